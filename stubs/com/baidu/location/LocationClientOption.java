// Stand-in for the Baidu location SDK's LocationClientOption (not served by Maven Central): how often and with what detail
// LocationClient reports.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private int scanSpan;
    private boolean needAddress;
    private boolean openGps;
    private String coorType = "gcj02";
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private boolean needLocationDescribe;
    private boolean needPoiList;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        scanSpan = other.scanSpan;
        needAddress = other.needAddress;
        openGps = other.openGps;
        coorType = other.coorType;
        locationMode = other.locationMode;
        needLocationDescribe = other.needLocationDescribe;
        needPoiList = other.needPoiList;
    }

    /** Milliseconds between fixes; under 1000 means a single fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /**
     * This stub's LocationClient reads only the scan span. This setting and the others below are
     * stored and never used, whereas the SDK shapes each fix by them.
     */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }
}
