/*
 * Holds one immutable point in degrees, latitude then longitude; toString prints both with labels.
 */
package com.hd.patrolsdk.base.bdlocation;

/**
 * 经纬度坐标 (degrees).
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
