/*
 * Reads positions from the platform LocationManager and fans each fix out to a shared list of
 * listeners. initLocation must run first: it stores the list and fetches the LocationManager that
 * start, resetMinTime and the provider lookup use. start builds one listener that rounds latitude
 * and longitude to 11 decimals. It wraps them with speed, bearing and altitude in a LocationData
 * and calls every registered HdLocationListener; stop unregisters it. A single instance is created
 * lazily through a holder class.
 */
package com.hd.patrolsdk.base.bdlocation;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.entity.LocationData;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

import java.math.BigDecimal;
import java.util.concurrent.CopyOnWriteArrayList;

public class GpsLocation extends AbsLocation {
    private LocationManager locationManager;
    private LocationData locationData;
    /**
     * The same list object owned by LocationUtils, so listeners added there later still receive
     * fixes.
     */
    private CopyOnWriteArrayList<HdLocationListener> locationListenerList;
    private LocationListener locationListener;

    private GpsLocation() {
    }

    public static GpsLocation getInstance() {
        return Inner.instance;
    }

    @Override
    void stop() {
        if (this.locationListener != null && this.locationManager != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }
    }

    @Override
    void start() {
        // A new listener replaces the field on every call, so the one registered before is removed
        // only if stop ran first; LocationUtils stops any source it already holds before starting.
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    float speed = location.getSpeed();
                    float direction = location.getBearing();
                    double height = location.getAltitude();

                    BigDecimal data1 = new BigDecimal(latitude);
                    // new BigDecimal(double) takes the exact binary value, then rounds HALF_UP at
                    // 11 places, e.g. 31.123456789012345 becomes 31.12345678901.
                    latitude = data1.setScale(11, BigDecimal.ROUND_HALF_UP).doubleValue();

                    BigDecimal data2 = new BigDecimal(longitude);
                    longitude = data2.setScale(11, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Logs the unrounded values, not the ones passed on to listeners.
                    L.v(location.getLatitude() + "#经度纬度##" + location.getLongitude());
                    locationData = new LocationData(latitude, longitude, speed, direction, 1,
                            0, height, "");

                    if (locationListenerList != null) {
                        L.v("原生sdk");
                        // CopyOnWriteArrayList iterates a snapshot, so a listener may add or
                        // remove listeners inside its callback without breaking this loop.
                        for (HdLocationListener hdLocationListener : locationListenerList) {
                            hdLocationListener.locCallback(locationData);
                        }
                    }
                } else {
                    // A null fix only shows a short toast; no listener is called.
                    ToastUtils.showShort("定位失败");
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                L.i("onStatusChanged:" + status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                L.i("onProviderEnabled:" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                L.i("onProviderDisabled:" + provider);
            }
        };
        if (getProvider() != null) {
            // Asks for updates at least 5000 ms apart with no minimum distance; when no enabled
            // provider meets the criteria, nothing is requested and no fixes arrive.
            locationManager.requestLocationUpdates(getProvider(), 5 * 1000, 0, locationListener);
        }

    }

    /**
     * 设置定位时间间隔
     *
     * @param minTime 时间间隔
     */
    void resetMinTime(int minTime) {
        // Does nothing when start has not yet created the listener, when minTime is 0 or negative,
        // or when no provider is available; otherwise the listener is registered again with the
        // new interval in milliseconds.
        if (this.locationListener != null && minTime > 0 && getProvider() != null) {
            locationManager.requestLocationUpdates(getProvider(), minTime, 0, locationListener);
        }
    }

    void initLocation(CopyOnWriteArrayList<HdLocationListener> locationListenerList) {
        this.locationListenerList = locationListenerList;
        locationManager = (LocationManager) ApplicationProxy.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    public enum ErrorType {NOT_SERVICE, GPS_DISABLE, PERMISSION_DENY}

    private GpsStatus.Listener gpsListener;

    /**
     * Picks the best enabled provider for high accuracy with altitude, bearing and speed, or null
     * when none qualifies; needs initLocation to have set locationManager.
     */
    private String getProvider() {
        // 构建位置查询条件
        Criteria criteria = new Criteria();
        // 查询精度：高
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 是否查询海拨：是
        criteria.setAltitudeRequired(true);
        // 是否查询方位角 : 是
        criteria.setBearingRequired(true);
        // 是否查询速度：是
        criteria.setSpeedRequired(true);
        // 是否允许付费：是
        criteria.setCostAllowed(true);
        // 电量要求：高
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        // 返回最合适的符合条件的provider，第2个参数为true说明只返回当前可用的provider
        return locationManager.getBestProvider(criteria, true);
    }

    private static class Inner {
        private static GpsLocation instance = new GpsLocation();
    }
}
