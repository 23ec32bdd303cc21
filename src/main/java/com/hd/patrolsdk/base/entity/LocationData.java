/*
 * Carries one location fix to the location listeners: position, speed, heading, fix type,
 * satellite count, altitude and address, all set together through the full constructor. Only
 * latitude and longitude can be changed afterwards. The empty constructor leaves the numbers at
 * zero and the address null.
 */
package com.hd.patrolsdk.base.entity;

/**
 * 定位结果: one fix handed to the location listeners.
 */
public class LocationData {

    private double latitude;
    private double longitude;
    private float speed;
    private float direction;
    private int locType;
    private int satelliteNumber;
    private double altitude;
    private String address;

    public LocationData() {
    }

    public LocationData(double latitude, double longitude, float speed, float direction, int locType,
                        int satelliteNumber, double altitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.direction = direction;
        this.locType = locType;
        this.satelliteNumber = satelliteNumber;
        this.altitude = altitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        // Leaves out locType, satelliteNumber and address, so two fixes that print alike may still
        // differ in those.
        return "LocationData{latitude=" + latitude + ", longitude=" + longitude + ", speed=" + speed
                + ", direction=" + direction + ", altitude=" + altitude + "}";
    }
}
