// Stand-in for the Baidu location SDK's LocationClient (not served by Maven Central). There is no positioning service on
// this machine: the fix it reports comes from settings (Java system properties) -
//   location.latitude, location.longitude (both needed), location.altitude, location.address, location.province,
//   location.city, location.cityCode, location.district, location.street, location.streetNumber, location.describe,
//   location.poi (the name of a nearby place).
// Without latitude and longitude it reports BDLocation.TypeCriteriaException (no basis for a fix).
// Fixes are posted to the main thread; with a scan span of 1000 ms or more they repeat while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    /**
     * The context is ignored here, while the SDK's client needs it to reach its positioning
     * service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix now. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(report);
        handler.post(report);
        return 0;
    }

    static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        String lat = System.getProperty("location.latitude");
        String lng = System.getProperty("location.longitude");
        if (lat == null || lng == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            location.setLocTypeDescription("no location source: location.latitude/location.longitude are not set");
            return location;
        }
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setAltitude(Double.parseDouble(System.getProperty("location.altitude", "0")));
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLocTypeDescription("location from settings");
        // The address is filled whether or not setIsNeedAddress asked for it, and the coordinates
        // are passed on as given whatever setCoorType names. The SDK returns an address only on
        // request and converts to the chosen coordinate type.
        location.setAddr(new Address.Builder()
                .address(System.getProperty("location.address"))
                .province(System.getProperty("location.province"))
                .city(System.getProperty("location.city"))
                .district(System.getProperty("location.district"))
                .street(System.getProperty("location.street"))
                .streetNumber(System.getProperty("location.streetNumber"))
                .build());
        location.setCityCode(System.getProperty("location.cityCode"));
        location.setLocationDescribe(System.getProperty("location.describe"));
        List<Poi> pois = new ArrayList<>();
        String poi = System.getProperty("location.poi");
        if (poi != null) {
            pois.add(new Poi("0", poi, 1.0));
        }
        location.setPoiList(pois);
        return location;
    }
}
