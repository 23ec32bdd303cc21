/*
 * Front end that callers use to run location updates and to check check-in distances. A static
 * copy-on-write listener list is handed to GpsLocation, so listeners can be added or removed at
 * any time, before or after start. initLocation must be called before changeSdk, since only it
 * binds the list and LocationManager into GpsLocation. The distance helpers are static and do not
 * depend on the running source.
 */
package com.hd.patrolsdk.base.bdlocation;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.utils.app.SPUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationUtils {
    public static final int LOCATION_DURATION_HIGH = 5000;      //定位间隔5s

    public static final boolean DEFAULT_USE_BIDU = false;

    //默认打卡距离（米）
    public static final String LIMIT_DISTANCE_DEFAULT = "20";

    private int locationDuration;

    private AbsLocation locationManager;

    private static CopyOnWriteArrayList<HdLocationListener> mLocationListenerList = new CopyOnWriteArrayList<HdLocationListener>();

    private static class Factory {
        private static final LocationUtils instance = new LocationUtils();
    }

    public static LocationUtils getInstance() {
        return Factory.instance;
    }

    /**
     * Stops any running source first so its listener is unregistered before a new one is started.
     */
    public synchronized void initLocation() {
        if (this.locationManager != null) {
            this.locationManager.stop();
        }
        GpsLocation.getInstance().initLocation(mLocationListenerList);      //用原生sdk定位
        this.locationManager = GpsLocation.getInstance();
        this.locationDuration = LOCATION_DURATION_HIGH;
        this.locationManager.start();
    }

    public static void addLocationListener(HdLocationListener hdLocationListener) {
        LocationUtils.mLocationListenerList.add(hdLocationListener);
    }

    public static void removeLocationListener(HdLocationListener hdLocationListener) {
        LocationUtils.mLocationListenerList.remove(hdLocationListener);
    }

    /**
     * Restarts the GPS source without rebinding it, relying on an earlier initLocation.
     */
    public synchronized void changeSdk() {
        if (this.locationManager != null) {
            this.locationManager.stop();
        }

        this.locationManager = GpsLocation.getInstance();
        if (this.locationManager != null) {
            this.locationDuration = LOCATION_DURATION_HIGH;
            this.locationManager.start();
        }
    }

    public synchronized void stop() {
        if (this.locationManager != null) {
            this.locationManager.stop();
        }
    }

    public void destory() {
    }

    public static double getDistance(LatLng la, LatLng lb) {
        // Spherical law of cosines on a 6371 km sphere, result in kilometres; e.g. two equator
        // points one degree of longitude apart give acos(cos 1°) ≈ 0.017453 rad, about 111.19 km.
        double m = Math.PI / 180;
        double lat1 = la.latitude * m;
        double lon1 = la.longitude * m;
        double lat2 = lb.latitude * m;
        double lon2 = lb.longitude * m;
        double R = 6371;// 地球半径
        // 浮点误差可能使参数略大于1，限制在acos定义域内
        double d = Math.acos(Math.min(1.0, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos((lon2 - lon1))));
        return R * d;
    }

    /****
     * 判断两点之间的距离是否在打卡范围内
     *
     * @param la 第一个点
     * @param lb 第二个点
     * @param limitDistance 限制距离（米），不大于0时使用设定的打卡距离
     * @return 距离是否不超过限制距离
     */
    public static boolean isRightDistance(LatLng la, LatLng lb, double limitDistance) {
        // Stored as a string (default 20) and parsed as an integer; it is read on every call, even
        // when a positive limit is passed in.
        int savedLimitDistance = Integer.valueOf(String.valueOf(SPUtils.get(ApplicationProxy.getInstance(),
                "patrol_hit_limit_distance", LIMIT_DISTANCE_DEFAULT)));
        if (limitDistance <= 0) {
            limitDistance = savedLimitDistance;
        }

        // Kilometres times 1000 gives metres, e.g. 0.015 km is 15 m, which passes the default 20 m
        // limit.
        return getDistance(la, lb) * 1000 <= limitDistance;
    }
}
