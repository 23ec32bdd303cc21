/*
 * Shows the check points passed in the intent on a Baidu map as a walking route. Each point
 * becomes a tagged marker, and the points with usable coordinates are joined by a grey line.
 * onCreate builds the views, then initData reads the "Points" extra; when the list has entries it
 * centres the map, wires the listeners, and adds the markers and the line in that order. A tap on
 * a marker or a bottom-list entry goes through selectMaker, which pans the map and, after the pan
 * time, shows a bubble and the matching detail item. A tap on empty map hides both.
 */
package com.brirador.wygljava.activity.quality;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckDetailMapPointE;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HXQualityCheckDetailMapPointListLay;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/*
*
* 品质检查明细-行走路线
* */
public class HXQualityCheckDetailMapActivity extends BaseActivity {

    private HomeTitleBar titleBar;
    private MapView mapView;
    private HXQualityCheckDetailMapPointListLay lnlDetail;

    /**
     * Indices into this list are stored on the markers and used by the bottom list, so both refer
     * to the same order.
     */
    private List<HxCheckDetailMapPointE> lstPoint;
    private BaiduMap baiduMap;

    /**
     * Length in milliseconds of each map pan, and also the delay before the bubble is shown, so
     * the bubble appears once the pan has had time to finish.
     */
    private final int MAP_STATUS_ANIMATE_DELAY = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_hx_quality_check_detail_map);
        // initView must run first, because initData and its listeners use baiduMap and lnlDetail,
        // which are set there.
        initView();
        initData();
    }

    private void initView() {
        titleBar = findViewById(R.id.title_lay);
        titleBar.setCenterTitle("行走路线");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mapView = findViewById(R.id.mapView);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(false);
        // Fixed close zoom. Later moves use newLatLng, which shifts only the centre and keeps this
        // zoom.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(20.5f));
        UiSettings uiSettings = baiduMap.getUiSettings();
        // With rotation and tilt gestures off, the map stays flat and north-up, and the user can
        // only pan and zoom.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        lnlDetail = (HXQualityCheckDetailMapPointListLay) findViewById(R.id.lnlDetail);
        // Starts with the bottom list hidden and no animation, so only a marker tap or a list tap
        // reveals it.
        hideOverlayWindow(false);
    }

    private void initData() {
        // A missing extra gives null, and an empty list is treated the same way; both go to the
        // error dialog.
        lstPoint = (List<HxCheckDetailMapPointE>) this.getIntent().getSerializableExtra("Points");
        if (lstPoint != null && !lstPoint.isEmpty()) {
            moveToFirstPoint();
            addMapListener();
            addOverlayMark();
            addOverlayLine();
        } else {
            showErrorDialog("无定位信息");
        }
    }

    /**
     * Centres on the first point that passes isLatLngRegular. For example, with points (0,0) and
     * (31.2,121.5) it centres on the second. If none pass, the error dialog is shown, but initData
     * still goes on to add listeners, markers and the line.
     */
    private void moveToFirstPoint() {  // 移动到第一个点
        LatLng latLng = null;
        for (HxCheckDetailMapPointE point : lstPoint) {
            LatLng temp = getLatLng(point);
            if (isLatLngRegular(temp)) {
                latLng = temp;
                break;
            }
        }
        if (latLng != null) {
            moveMap(latLng);
        } else {
            showErrorDialog("异常的定位信息");
        }
    }

    /**
     * Hides the map, then shows a dialog whose confirm closes the screen; cancel does nothing.
     */
    private void showErrorDialog(String errorTip) {
        mapView.setVisibility(View.GONE);
        showConfirmDialog("提醒", errorTip, "确定", null, true, new OnDialogListener() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Adds one marker per list entry, so marker i always matches lstPoint index i. For a point
     * with a zero coordinate the container is left empty, so that marker's bitmap shows no icon or
     * tag, but a marker still exists for that index.
     */
    private void addOverlayMark() {  // 添加默认标记
        for (int i = 0; i < lstPoint.size(); i++) {
            final HxCheckDetailMapPointE point = lstPoint.get(i);
            LatLng latLng = getLatLng(point);

            // The icon and tag text are stacked in a 45 x 42 dp layout and rendered to a bitmap,
            // because the marker takes an image rather than a live view.
            RelativeLayout content = new RelativeLayout(this);
            content.setLayoutParams(new ViewGroup.LayoutParams(Utils.dp2px(this, 45), Utils.dp2px(this, 42)));
            ImageView imvBackground = new ImageView(this);
            imvBackground.setLayoutParams(new ViewGroup.LayoutParams(Utils.dp2px(this, 45), Utils.dp2px(this, 42)));
            imvBackground.setScaleType(ImageView.ScaleType.FIT_XY);
            imvBackground.setImageResource(R.drawable.icon_gcoding);
            TextView txvTag = new TextView(this);
            txvTag.setLayoutParams(new ViewGroup.LayoutParams(Utils.dp2px(this, 45), Utils.dp2px(this, 42)));
            // The 5 dp bottom padding moves the centred tag text up within the icon area.
            txvTag.setPadding(0, 0, 0, Utils.dp2px(this, 5));
            txvTag.setGravity(Gravity.CENTER);
            txvTag.setTextColor(getResources().getColor(R.color.white));
            txvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            txvTag.setText(point.Tag);

            if (isLatLngRegular(latLng)) {
                content.addView(imvBackground);
                content.addView(txvTag);
            }

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmapFromView(content));
            OverlayOptions option = new MarkerOptions().icon(bitmapDescriptor).position(latLng).animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            Bundle markerBundle = new Bundle();
            // Stores the list index on the marker, so the click listener can find the point again
            // without searching by position.
            markerBundle.putInt("Position", i);
            marker.setExtraInfo(markerBundle);
            bitmapDescriptor.recycle();
        }
    }

    /**
     * Keeps only usable points, in list order, so the line skips zero-coordinate entries and joins
     * the usable points on either side directly. Any exception from building or adding the line is
     * only logged, and the map then has no line.
     */
    private void addOverlayLine() {  //添加线条
        List<LatLng> lstLatLngPoint = new ArrayList<>();
        for (HxCheckDetailMapPointE point : lstPoint) {
            if (isLatLngRegular(getLatLng(point))) {
                lstLatLngPoint.add(getLatLng(point));
            }
        }
        OverlayOptions option;
        try {  //这里可能抛出异常
            option = new PolylineOptions().width(Utils.dp2px(this, 4)).color(Color.GRAY).points(lstLatLngPoint);
            baiduMap.addOverlay(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bubble from a layout holding the point's name and check state, renders it to a
     * bitmap, and places it at the point with a -20 dp y offset.
     */
    private void addOverlayWindow(int position) {  // 添加气泡
        final HxCheckDetailMapPointE point = lstPoint.get(position);

        View content = LayoutInflater.from(this).inflate(R.layout.hx_quality_check_detail_map_window, null);
        TextView txvName = (TextView) content.findViewById(R.id.txvName);
        TextView txvInfo = (TextView) content.findViewById(R.id.txvInfo);
        txvName.setText(point.PointName);
        txvInfo.setText(point.CheckStateStr);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmapFromView(content));
        InfoWindow infoWindow = new InfoWindow(bitmapDescriptor, getLatLng(point), Utils.dp2px(this, -20), null);
        baiduMap.showInfoWindow(infoWindow);
        bitmapDescriptor.recycle();
    }

    private void showDetailWindow(int position) {  // 底部明细窗口
        // Sets the whole list as the adapter on every selection, then shows the chosen entry.
        lnlDetail.setAdapter(this, lstPoint);
        lnlDetail.showItem(position);
    }

    private void hideOverlayWindow(boolean animate) {  // 隐藏气泡
        baiduMap.hideInfoWindow();
        lnlDetail.hide(animate);
    }

    private void moveMap(LatLng latLng) {
        MapStatusUpdate latLngUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(latLngUpdate, MAP_STATUS_ANIMATE_DELAY);
    }

    /**
     * Shared by marker taps and list taps. It hides any open bubble, pans to the point, and only
     * after MAP_STATUS_ANIMATE_DELAY adds the new bubble and detail item. A point with a zero
     * coordinate only gets a toast, and the map and list stay as they are.
     */
    private void selectMaker(final int position) {
        LatLng latLng = getLatLng(lstPoint.get(position));
        if (isLatLngRegular(latLng)) {
            baiduMap.hideInfoWindow();
            moveMap(latLng);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addOverlayWindow(position);
                    showDetailWindow(position);
                }
            }, MAP_STATUS_ANIMATE_DELAY);
        } else {
            toastShow("异常的定位信息", Toast.LENGTH_SHORT);
        }
    }

    private LatLng getLatLng(HxCheckDetailMapPointE point) {
        return new LatLng(point.PointLat, point.PointLng);
    }

    /**
     * A point is usable only when both latitude and longitude are non-zero. For example, (31.2, 0)
     * is rejected just like (0, 0).
     */
    private boolean isLatLngRegular(LatLng latLng) {
        return (latLng.latitude != 0 && latLng.longitude != 0);
    }

    private void addMapListener() {
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {  // 点击地图
            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on empty map closes the bubble and hides the list with animation.
                hideOverlayWindow(true);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {  // 点击标记
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The "Position" extra is set for every marker in addOverlayMark, which is the
                // only place markers are added.
                int position = marker.getExtraInfo().getInt("Position");
                selectMaker(position);
                return false;
            }
        });
        lnlDetail.setOnItemClickListener(new HXQualityCheckDetailMapPointListLay.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectMaker(position);
            }
        });
    }

    @Override
    protected void onResume() {
        // The map view follows the activity lifecycle; onDestroy releases it and clears the field.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

}
