// Stand-in for the Baidu map SDK's GeoCoder (not served by Maven Central). There is no geocoding service on this machine:
// a reverse lookup answers with the address set by the location settings (location.address, location.poi - see
// com.baidu.location.LocationClient), or RESULT_NOT_FOUND without one. The answer is posted to the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Only reverse lookups exist in this stub. The SDK's forward geocode(GeoCodeOption) is absent, so
 * onGetGeoCodeResult is never called.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        String address = System.getProperty("location.address");
        if (address == null || option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<PoiInfo> pois = new ArrayList<>();
            String poiName = System.getProperty("location.poi");
            if (poiName != null) {
                PoiInfo poi = new PoiInfo();
                poi.name = poiName;
                poi.address = address;
                poi.location = option.location;
                pois.add(poi);
            }
            result.set(address, option.location, pois);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
