/*
 * Periodically uploads the device's last known position to the server. The constructor subscribes
 * to LocationUtils so locCallback keeps the latest fix in mLocationData, and run, driven by the
 * ReportTask schedule, throttles, validates and sends that fix with the current user's id and
 * token. When no fix has arrived yet, run substitutes the default center coordinates from
 * DefaultDataManager and keeps them until a real fix replaces them.
 */
package com.hd.patrolsdk.message;

import com.hd.patrolsdk.base.bdlocation.HdLocationListener;
import com.hd.patrolsdk.base.bdlocation.LocationUtils;
import com.hd.patrolsdk.base.entity.LocationData;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.message.report.ReportTask;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.message.GpsRequest;

public class GpsReport extends ReportTask implements HdLocationListener {

    /**
     * Captured once when the report is built; later runs use this user id but read the token
     * afresh at send time.
     */
    CurrentUserDB mUserDb = CurrentUserManager.get().getCurrentUser();
    private LocationData mLocationData;
    /**
     * Time of the last run that passed the throttle; starting at 0 lets the first run through.
     */
    private long timeMillis;

    public GpsReport() {
        LocationUtils.addLocationListener(this);
        // Both values are 10000 ms, handed to the ReportTask base as the repeat interval and the
        // first trigger time.
        setIntervalMillis(10000);
        setTriggerAtMillis(10000);
    }


    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // skip reports less than a second apart
        if (currentTimeMillis - timeMillis < 1000) {
            return;
        }
        // Only accepted runs move this mark: a run at 5400 ms after one accepted at 5000 ms has
        // already returned above and left it at 5000.
        timeMillis = currentTimeMillis;
        if (mUserDb == null) {
            L.i("mUserDb is" + mUserDb + "   mLocationData is:" + mLocationData);
            return;
        }

        // fall back to the default center coordinates when no location was received yet
        if (mLocationData == null) {
            double lat = DefaultDataManager.getsInstance().getCenterLat();
            double lon = DefaultDataManager.getsInstance().getCenterLon();
            if (lat > 0.00001 && lon > 0.00001) {
                mLocationData = new LocationData();
                mLocationData.setLatitude(lat);
                mLocationData.setLongitude(lon);
            } else {
                return;
            }
        }


        // Rejects coordinates at or near zero, so a fix with a negative latitude or longitude is
        // never sent.
        if (mLocationData.getLongitude() < 0.00001 || mLocationData.getLatitude() <= 0.0001) {
            return;
        }

        L.d(mLocationData.getAddress() + "###" + mLocationData.getLatitude());
        // The position is stored on the application proxy before the request is built, even if the
        // user check below then returns.
        PatrolSDK.sApplicationProxy.mLat = mLocationData.getLatitude();
        PatrolSDK.sApplicationProxy.mLon = mLocationData.getLongitude();
        GpsRequest gpsRequest = new GpsRequest();
        gpsRequest.setLat(mLocationData.getLatitude() + "");
        gpsRequest.setLng(mLocationData.getLongitude() + "");
        gpsRequest.setUserId(mUserDb.getUserId());
        if (CurrentUserManager.get().getCurrentUser() == null) {
            return;
        }
        // The result is only logged; a failed upload is not retried here.
        RestfulClient.api().getDeviceGps(CurrentUserManager.get().getCurrentUser().getToken(), gpsRequest)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        L.i("getDeviceGps onSuccess:" + s);
                    }

                    @Override
                    protected void onFailure(String failure) {
                        L.i("getDeviceGps onFailure:" + failure);
                    }
                });
    }

    @Override
    public void locCallback(LocationData mLocationData) {
        // Logs the fix being replaced, then keeps the new one for the next run.
        L.i("locCallback   mLocationData is:" + this.mLocationData);
        this.mLocationData = mLocationData;
    }

}
