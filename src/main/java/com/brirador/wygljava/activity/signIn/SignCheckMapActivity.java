/*
 * Opens a map of the allowed check-in places and the user's current position. Each place passed in
 * the CheckPlaceList extra gets a range circle, a place pin and a rendered text label. The user's
 * position comes from the application's shared location client. Its callback stops the client
 * after each result, then moves or creates the single "me" marker and centers the map on it. The
 * map view's lifecycle calls are forwarded from the activity's own. The location client is stopped
 * on finish.
 */
package com.brirador.wygljava.activity.signIn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.signIn.PlaceE;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

/**
 * 查看签到地点
 */
public class SignCheckMapActivity extends BaseActivity {

    private HomeTitleBar titleBar;
    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageView imvMyLocation;

    private Marker markerMe;//我的位置mark

    private List<PlaceE> lstCheckPlace;//签到地点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sign_check_map);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mapView = (MapView) findViewById(R.id.mapView);
        imvMyLocation = (ImageView) findViewById(R.id.imvMyLocation);

        titleBar.setCenterTitle("我的位置");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        mapView.showZoomControls(false);// 隐藏缩放控件
        mapView.showScaleControl(true);//显示比例尺
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);//logo在左下方

        baiduMap = mapView.getMap();
        // The map's built-in location layer is off, so the position is shown only by the markerMe
        // overlay drawn here.
        baiduMap.setMyLocationEnabled(false);//我的位置设置为{false}

        // Zoom level 19.5 is set before any location arrives, so later centering keeps this
        // street-level scale.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(19.5f); //显示范围地图范围
        baiduMap.setMapStatus(mapStatusUpdate);

        //地图控件设置
        UiSettings settings = baiduMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);//是否允许旋转地图 - 设为false
        settings.setOverlookingGesturesEnabled(false);//3D地图时,是否允许俯仰角变化


    }

    private void initData() {
        Intent intent = getIntent();
        // May be null when the extra is missing, in which case setCheckPlaceView draws nothing.
        lstCheckPlace = (List<PlaceE>) intent.getSerializableExtra("CheckPlaceList");

        // The location request only starts here; the marker and centering happen later in the
        // callback, while the place overlays are drawn immediately below.
        getNowLocation();//第一次进入 - 要移动到我的位置
        setCheckPlaceView();//显示签到地点
    }

    private void initListener() {

        imvMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新 要求 获取我的位置
                getNowLocation();
            }
        });
    }

    @Override
    protected void onResume() {
        // MapView must get onResume, onPause and onDestroy from the activity, or the map keeps
        // rendering and holding resources while hidden.
        mapView.onResume();//注意生命周期
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();//注意生命周期
        super.onPause();
    }

    @Override
    public void finish() {
        // Stops the shared client on every exit path that calls finish, including the title-bar
        // back button's default handling in the base class if it finishes.
        if (locationClient.isStarted()) {//注意生命周期 - 停止定位
            locationClient.stop();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();//注意生命周期
        mapView = null;
        super.onDestroy();
    }

    //定位监听
    private LocationClient locationClient;

    private void getNowLocation() {

        // The shared client is fetched and the application callback registered only once per
        // activity instance; later calls just restart it.
        if (locationClient == null) {

            locationClient = mApplication.getLocationClient();
            // A 5000 ms scan span would repeat fixes, but the callback stops the client on its
            // first result, so each call yields one fix.
            locationClient.getLocOption().setScanSpan(5000);//定位时间
            mApplication
                    .setMyLocationListenerCallBack(new GlobalApplication.MyLocationListenerCallBack() {
                        @Override
                        public void myLocationCallBack(BDLocation bdLocation, String city, String district, String errorMsg) {

                            locationClient.stop();

                            // An empty errorMsg means the fix succeeded; otherwise only a short
                            // toast is shown and no marker moves.
                            if (TextUtils.isEmpty(errorMsg)) {

                                setMyLocationView(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                                moveToMyPosition();

                            } else {
                                toastShow(errorMsg, Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }

        // Stopping before starting turns a tap during a running request into a fresh request
        // rather than a no-op.
        if (locationClient.isStarted()) {//注意生命周期，先停
            locationClient.stop();
        }

        //开始定位
        locationClient.start();
    }

    //移动地图位置到我的位置
    private void moveToMyPosition() {

        // Before the first successful fix there is no marker, so there is nothing to center on.
        if (markerMe != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(markerMe.getPosition());
            baiduMap.animateMapStatus(update);
        }
    }

    //设置我的位置的图案标注
    private void setMyLocationView(LatLng latLng) {

        // Only one "me" marker ever exists: the first fix creates it, and later fixes just move
        // it.
        if (markerMe == null) {

            markerMe = addOverlayOptions(latLng, BitmapUtils.decodeSampledBitmapFromResource
                    (getResources(), R.drawable.icon_location_sign_me, Utils.dp2px(this, 35), Utils.dp2px(this, 45)));
        } else {
            markerMe.setPosition(latLng);
        }
    }

    //设置签到地点的 图案与文字 网点
    private void setCheckPlaceView() {

        //绘制打卡范围图 - 及 签到地点标注
        if (lstCheckPlace != null) {
            for (PlaceE placeE : lstCheckPlace) {
                //签到范围标注
                LatLng latLng = new LatLng(Double.valueOf(placeE.CheckLat), Double.valueOf(placeE.CheckLng));

                OverlayOptions ooCircle = new CircleOptions()
                        .center(latLng)
                        .radius(placeE.Offset)//半径
                        .fillColor(Color.parseColor("#3373aaf7"))//背景颜色 - 第1/2 ARGB
                        .stroke(new Stroke(1, Color.parseColor("#73aaf7")));//圆边框 边框粗细 - 颜色
                baiduMap.addOverlay(ooCircle);


                // 签到标注
                addOverlayOptions(latLng, BitmapUtils.decodeSampledBitmapFromResource
                        (getResources(), R.drawable.icon_location_sign_place, Utils.dp2px(this, 35), Utils.dp2px(this, 45)));

                //签到地点文字
                LinearLayout lnlContainer = new LinearLayout(this);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lnlContainer.setLayoutParams(ll);

                // Markers sit on their point, so 48dp of empty bottom padding lifts the label
                // bubble above the 45dp-tall place pin drawn at the same coordinate.
                int h = Utils.dp2px(this, 48);//向下移动素材
                lnlContainer.setPadding(0, 0, 0, h);
                lnlContainer.setOrientation(LinearLayout.VERTICAL);
                lnlContainer.setGravity(Gravity.CENTER);

                TextView txvPlace = new TextView(this);
                txvPlace.setLayoutParams(ll);
                int p = Utils.dp2px(this, 8);
                txvPlace.setPadding(p, p, p, p);
                txvPlace.setBackgroundResource(R.drawable.corner_bg);// 设置圆角背景shape
                txvPlace.setTextColor(Color.parseColor("#333333"));
                txvPlace.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                txvPlace.setText("办公地点：" + placeE.CheckPlace);
                lnlContainer.addView(txvPlace);


                ImageView imvArrow = new ImageView(this);
                LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(Utils.dp2px(this, 14), Utils.dp2px(this, 9));
                // A negative top margin pulls the arrow 2dp up into the bubble, so the two read as
                // one callout.
                ll2.topMargin = Utils.dp2px(this,-2);
                imvArrow.setLayoutParams(ll2);
                imvArrow.setScaleType(ImageView.ScaleType.FIT_XY); //设置该属性标签
                imvArrow.setImageResource(R.drawable.equip_top_down);
                lnlContainer.addView(imvArrow);

                // The label views are never attached to a window; they are rendered to a bitmap
                // and added as a third overlay at the place's coordinate.
                addOverlayOptions(latLng, BitmapUtils.getBitmapFromView(lnlContainer));

            }
        }
    }

    //向地图添加标注
    private Marker addOverlayOptions(LatLng latLng, Bitmap bitmap) {

        //画标注
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

        // Each marker grows in when added; the returned overlay is cast to Marker so callers such
        // as setMyLocationView can move it later.
        OverlayOptions ob = new MarkerOptions()
                .icon(bitmapDescriptor)//显示的图片
                .animateType(MarkerOptions.MarkerAnimateType.grow)//显示的动画 - 生长
                .position(latLng);//位置
        return (Marker) baiduMap.addOverlay(ob);
    }

}
