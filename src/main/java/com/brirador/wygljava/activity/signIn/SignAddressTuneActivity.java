/*
 * Lets the user pick a sign-in place from a Baidu map and a list of nearby places. A fix delivered
 * through the application's location callback sets the center point `buildloc` and animates the
 * map there. Each time map movement settles, the list is rebuilt: a reverse-geocoded or searched
 * entry goes at the top and pages of nearby places from the Baidu Place search are added after it.
 * Tapping a row moves the map without reloading, using the `isUpdateNearList` flag. The title
 * bar's right button returns the selected row's name, address and coordinates as the activity
 * result.
 */
package com.brirador.wygljava.activity.signIn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WorkSignBDSearchAddressListADapter;
import com.brirador.wygljava.agent.data.entity.work.SignSurround;
import com.brirador.wygljava.agent.data.entity.work.SignTuneSurround;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SignAddressTuneActivity extends BaseActivity implements
        GlobalApplication.MyLocationListenerCallBack {
    // module
    private HomeTitleBar homeTitleBar;
    private PullToRefreshListView address_list;
    private WorkSignBDSearchAddressListADapter addressListAdapter;
    private LinearLayout search_LL;
    private ImageView imvMyLocation;
    private LinearLayout lnlLoading;

    // data
    private Context context;

    // map
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private GeoCoder mSearch;
    /**
     * Center point for the nearby search and the search screen; set by a location fix, a tapped
     * row, a search result or the settled map center.
     */
    private LatLng buildloc = null;
    private String city = "";
    private String url = "";
    private List<SignTuneSurround> nearList = new ArrayList<>();
    private int page_num = 0;
    private int page_size = 15;
    private int total = 0;
    /**
     * Becomes true only after map movement has settled at least once; until then the search bar
     * click does nothing.
     */
    private boolean isLoc = false;
    /**
     * When false, the next settled map move skips the list reload and resets this flag to true, so
     * a move caused by tapping a row keeps the current list.
     */
    private boolean isUpdateNearList = true;
    private final int RequestCode = 1;
    /**
     * Entry chosen on the search screen; it is used once, as the top row after the next settled
     * map move, and then cleared.
     */
    SignTuneSurround searchResult = null;
    private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_work_sign_tune);
        context = this;
        initView();
    }

    void initView() {
        homeTitleBar = (HomeTitleBar) findViewById(R.id.hometitle);// 头
        homeTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        homeTitleBar.setCenterTitle("位置");
        homeTitleBar.setRightBtnVisibleBC(View.VISIBLE);
        homeTitleBar.setRightBtnBCText("确定");
        search_LL = (LinearLayout) findViewById(R.id.search_LL);

        address_list = (PullToRefreshListView) findViewById(R.id.address_list);
        imvMyLocation = (ImageView) findViewById(R.id.imvMyLocation);
        lnlLoading = (LinearLayout) findViewById(R.id.lnlLoading);
        lnlLoading.setVisibility(View.GONE);
        addressListAdapter = new WorkSignBDSearchAddressListADapter(this, nearList);
        address_list.setAdapter(addressListAdapter);

        initMap();
    }

    /**
     * Builds the map at zoom 19.5 with rotation and tilt gestures off, wires the map-move and
     * reverse-geocode listeners, and starts the location client so the first fix arrives through
     * myLocationCallBack.
     */
    private void initMap() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(this);
        mMapView = ((MapView) findViewById(R.id.bmapView));
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.zoomTo(19.5f);
        mBaiduMap.setMapStatus(mapstatusupdate);
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Reload path: the settled center becomes the new search point, paging restarts at
                // 0 and the old rows are dropped before new rows arrive.
                if (isUpdateNearList) {
                    buildloc = mapStatus.target;
                    isLoc = true;
                    page_num = 0;
                    nearList.clear();
                    addressListAdapter.notifyDataSetChanged();
                    // With no pending search result, the top row comes from an async reverse
                    // geocode of the center; otherwise the searched entry fills that slot right
                    // away.
                    if (null == searchResult) {
                        ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
                        mReverseGeoCodeOption.location(mapStatus.target);
                        mSearch.reverseGeoCode(mReverseGeoCodeOption);
                    } else {
                        nearList.add(0, searchResult);
                        addressListAdapter.setSelectedPosition(0);
                        addressListAdapter.notifyDataSetChanged();
                        searchResult = null;
                    }
                    lnlLoading.setVisibility(View.VISIBLE);
                    // The first page of nearby places is requested in parallel with the reverse
                    // geocode, so either reply may arrive first.
                    getSurround();
                } else {
                    // This move came from a tapped row, so the list and selection are kept and
                    // only the flag is re-armed.
                    isUpdateNearList = true;
                }
            }
        });

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On a null or failed reverse geocode the user is told and no top row is added,
                // but the nearby list still loads.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    toastShow("抱歉，未能找到结果！", Toast.LENGTH_SHORT);
                    return;
                }
                // The top row takes its name from the first POI and its address and coordinates
                // from the geocoded point itself. Because it is inserted at index 0 whenever it
                // arrives, it stays first even if nearby results came back earlier.
                if (result.getPoiList() != null && !result.getPoiList().isEmpty()) {
                    SignTuneSurround firstSign = new SignTuneSurround();
                    firstSign.name = result.getPoiList().get(0).name;
                    firstSign.address = result.getAddress();
                    LatLng location = result.getLocation();
                    firstSign.location = new SignSurround(location.latitude, location.longitude);
                    nearList.add(0, firstSign);
                    addressListAdapter.setSelectedPosition(0);
                    addressListAdapter.notifyDataSetChanged();
                }
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        // Forwards the lifecycle to the MapView so the map is resumed along with the activity.
        mMapView.onResume();
        super.onResume();

        // Listeners are set on every resume; each call replaces the previous listener on the same
        // view.
        address_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page_num is incremented before the check, so it keeps growing even when there
                // are no more records. Example with total 20 and page_size 15: the first pull
                // gives page 1 (20-15=5 > -15) and fetches it. The second gives page 2 (20-30=-10
                // > -15) and fetches again. The third gives page 3 (20-45=-25 <= -15) and shows
                // the end message.
                page_num++;
                if (total - page_num * page_size <= -page_size) {
                    toastShow("无更多记录", Toast.LENGTH_SHORT);
                    // The refresh spinner is closed after a short delay instead of at once.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            address_list.onRefreshComplete();
                        }
                    }, 500l);
                } else {
                    getSurround();
                }
            }
        });

        address_list
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // list positions are offset by one for the pull-to-refresh header
                        addressListAdapter
                                .setSelectedPosition(position - 1);
                        addressListAdapter.notifyDataSetChanged();
                        buildloc = new LatLng(nearList.get(position - 1).location.lat, nearList.get(position - 1).location.lng);
                        // The tapped row is already the selection, so the map animation that
                        // follows must not rebuild the list.
                        isUpdateNearList = false;
                        addOverlay();
                    }
                });

        search_LL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLoc) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(SignAddressTuneActivity.this, SignSearchActivity.class);
                // The search screen receives the current center and city, and its choice comes
                // back in onActivityResult under RequestCode.
                intent.putExtra("buildloc", buildloc);
                intent.putExtra("city", city);
                startActivityForResult(intent, RequestCode);


            }
        });

        homeTitleBar
                .setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
                    @Override
                    public void onAction() {
                        // Confirming needs a non-empty list and a selection index inside it;
                        // otherwise the user is told no location was found.
                        if (nearList != null && !nearList.isEmpty() && addressListAdapter.getSelectedPosition() >= 0
                                && addressListAdapter.getSelectedPosition() < nearList.size()) {
                            SignTuneSurround result = nearList.get(addressListAdapter.getSelectedPosition());
                            Intent intent = new Intent();
                            intent.putExtra("CheckPlace", result.name);
                            intent.putExtra("CheckAddress", result.address);
                            // Coordinates are returned as strings made by string concatenation,
                            // not as doubles.
                            intent.putExtra("CheckLat", result.location.lat + "");
                            intent.putExtra("CheckLng", result.location.lng + "");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            toastShow("没有获取到定位信息！", Toast.LENGTH_SHORT);
                        }
                    }
                });

        imvMyLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stopping a running client before starting it again asks for a fresh fix;
                // myLocationCallBack stops the client once a fix succeeds.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
                mLocationClient.start();
            }
        });
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and clears the application callback so no fix is delivered to
        // this activity after it is destroyed, then releases the MapView.
        mLocationClient.stop();
        mApplication.setMyLocationListenerCallBack(null);
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void myLocationCallBack(BDLocation location, String Longitude,
                                   String Latitude, String error) {
        // Any non-empty error message is shown and the fix is ignored; the client is not stopped,
        // so later fixes can still arrive.
        if (error != null && error.length() > 0) {
            toastShow(error, Toast.LENGTH_LONG);
            return;
        }
        mLocationClient.stop();
        Log.d("OMG", "location.getLongitude()=" + location.getLongitude() + " &location.getLatitude()=" + location.getLatitude());
        // The location marker uses a fixed accuracy of 20 and a fixed direction of 100 rather than
        // values from the fix.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(20.0f)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        buildloc = new LatLng(location.getLatitude(), location.getLongitude());
        city = location.getCity();
        // Animating to the fix ends in onMapStatusChangeFinish, which reloads the list for this
        // point.
        addOverlay();

    }

    /**
     * Only recenters the map on buildloc with an animation; reloading or skipping the list is left
     * to the map-move listener.
     */
    public void addOverlay() {
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newLatLng(buildloc);
        mBaiduMap.animateMapStatus(mapstatusupdate);
    }

    /**
     * Requests one page of places near buildloc within a 500 m radius, matching any of the query
     * words joined by "$", and adds them to the end of nearList. buildloc must be set before this
     * runs. The %f format writes coordinates with six decimals.
     */
    private void getSurround() {
        url = "https://api.map.baidu.com/place/v2/search?query=公司$银行$超市$酒店$大厦" +
                String.format("&page_size=%d&page_num=%d&scope=1&location=%f,%f" +
                                "&radius=500&output=json&ak=YOUR_BAIDU_AK",
                        page_size, page_num, buildloc.latitude, buildloc.longitude);
        Log.d("URL", url);
        UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                Log.d("OMg", " FileUploadHelper onStart");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.d("OMg", "FileUploadHelper total=" + total);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject json = JSON.parseObject(responseInfo.result);
                // A reply without "total" ends loading and refresh with no rows added and total
                // left unchanged.
                if (json.get("total") == null) {
                    lnlLoading.setVisibility(View.GONE);
                    address_list.onRefreshComplete();
                    return;
                }
                // total drives the end-of-list check in onPullUpToRefresh.
                total = Integer.valueOf(json.get("total").toString());
                for (int i = 0; i < json.getJSONArray("results").size(); i++) {
                    // Each result object is mapped by field name onto SignTuneSurround.
                    SignTuneSurround sign = JSONObject.toJavaObject(json.getJSONArray("results").getJSONObject(i), SignTuneSurround.class);
                    nearList.add(sign);
                    Log.d("OMg", nearList.get(i).toString());
                }
                addressListAdapter.notifyDataSetChanged();
                lnlLoading.setVisibility(View.GONE);
                address_list.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("OMg", " uploadImage mFileUploadHelper onFailture");
                toastShow(e.getMessage(), Toast.LENGTH_SHORT);
                lnlLoading.setVisibility(View.GONE);
                address_list.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the search request is used. The chosen entry is kept in
        // searchResult so the map-move listener puts it on top instead of reverse geocoding.
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            searchResult = (SignTuneSurround) data.getSerializableExtra("SignTuneSurround");
            buildloc = new LatLng(searchResult.location.lat, searchResult.location.lng);
            city = data.getStringExtra("City");
            // Moving the map here triggers the reload that consumes searchResult.
            addOverlay();
        }
    }
}
