/*
 * Acts as the application object. On start it stores itself as the static instance, loads local
 * settings, and prepares the HTTP helper with an interceptor, the image loader and the patrol SDK.
 * It also keeps the open activities that finish() closes, and lazily builds one Baidu
 * LocationClient whose listener hands each fix to a single registered callback. Package variants
 * are told apart by a suffix or prefix of the package name.
 */
package com.brirador.wygljava.application;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.wygljava.http.interceptor.ReqResWrapperInterceptor;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.weex.core.WeexApplication;
import com.hd.patrolsdk.sdk.PatrolCallBack;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 初始化本地设置与公共组件, 记录打开的界面, 提供定位与定制包判断
 */
public class GlobalApplication extends WeexApplication {

    private static GlobalApplication instance;

    /** 已打开的界面, 各 BaseActivity 在 onCreate/onDestroy 中登记与移除 */
    public List<Activity> mActivityList = new ArrayList<Activity>();

    private LocationClient mLocationClient;
    private MyLocationListenerCallBack myLocationListenerCallBack;

    /**
     * Returns null if called before onCreate has run.
     */
    public static GlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored first, so code run by the steps below can already reach
        // getInstance.
        instance = this;
        LocalStoreSingleton.getInstance().perLoadInfo(this);
        ApplicationHelper.getInstance().init(this);
        // The interceptor is added only after the helper has been initialised with this
        // application.
        ApplicationHelper.getInstance().addInterceptor(new ReqResWrapperInterceptor());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The patrol SDK is set going with the app; when it reports that the account was taken over or
        // refused, the app logs out.
        PatrolSDK.initPatrolSDK(this, new PatrolCallBack() {
            @Override
            public void onAccountError(String accountType, String account, String password) {
                // Logout runs with a new HttpTask bound to the application rather than to any
                // screen.
                BaseActivity.logout(false, new HttpTask(GlobalApplication.this));
            }

            @Override
            public void handleMessageFromSDK(int type, int topic, Object data) {
            }
        });
    }

    /** 关闭所有界面 */
    public void finish() {
        // Loops over a copy, so mActivityList can change during the loop without a
        // ConcurrentModificationException; activities already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(mActivityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared even of skipped entries, so it is always empty afterwards.
        mActivityList.clear();
    }

    /**
     * 定位回调: 成功时 errMsg 为空, 失败时 errMsg 为失败说明
     */
    public interface MyLocationListenerCallBack {
        /**
         * Latitude and longitude arrive as decimal strings built from the location's double
         * values.
         */
        void myLocationCallBack(BDLocation location, String latitude, String longitude, String errMsg);
    }

    public void setMyLocationListenerCallBack(MyLocationListenerCallBack callBack) {
        // Only one callback is kept: a new one replaces the old, and null stops delivery.
        this.myLocationListenerCallBack = callBack;
    }

    public LocationClient getLocationClient() {
        // The client is created once, on first use, with the application context, so the same
        // client and listener serve every caller.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Fixes are dropped silently while no callback is set.
                    if (myLocationListenerCallBack == null || location == null) {
                        return;
                    }
                    int type = location.getLocType();
                    // GPS, network and offline fixes count as success and give an empty errMsg;
                    // any other type code n gives 定位失败(n).
                    String errMsg = (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                            || type == BDLocation.TypeOffLineLocation) ? "" : "定位失败(" + type + ")";
                    // Coordinates are passed even on failure, so callers must check errMsg before
                    // using them.
                    myLocationListenerCallBack.myLocationCallBack(location, "" + location.getLatitude(),
                            "" + location.getLongitude(), errMsg);
                }
            });
        }
        return mLocationClient;
    }

    private boolean isPackage(Context context, String suffix) {
        // This is a plain suffix test: a name ending in .ygctest does not end in .ygc, and .hdly
        // does not match .hd, so each variant needs its own check.
        return context.getPackageName().endsWith(suffix);
    }

    public boolean isPackageYaZhuShou(Context context) {
        return isPackage(context, ".yzs");
    }

    public boolean isPackageLvCheng(Context context) {
        return isPackage(context, ".lc");
    }

    public boolean isPackageChargeEasy(Context context) {
        // Unlike the other checks, this one tests a prefix, so any package starting with
        // com.brirador.chargeeasy matches.
        return context.getPackageName().startsWith("com.brirador.chargeeasy");
    }

    public boolean isPackageHengDa(Context context) {
        return isPackage(context, ".hd");
    }

    public boolean isPackageHengDaLvYou(Context context) {
        return isPackage(context, ".hdly");
    }

    public boolean isPackagePH(Context context) {
        return isPackage(context, ".ph");
    }

    public boolean isPackageMD(Context context) {
        return isPackage(context, ".md");
    }

    public boolean isPackageZM(Context context) {
        return isPackage(context, ".zm");
    }

    public boolean isPackageYangGuangCheng(Context context) {
        return isPackage(context, ".ygc");
    }

    public boolean isPackageYangGuangChengTest(Context context) {
        return isPackage(context, ".ygctest");
    }

    /** 阳光城正式包或测试包 */
    public boolean isYangGuangCheng(Context context) {
        return isPackageYangGuangCheng(context) || isPackageYangGuangChengTest(context);
    }
}
