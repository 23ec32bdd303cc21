/*
 * Position report for one user, with the coordinates as strings.
 */
package com.hd.restful.model.message;

public class GpsRequest {

    private String userId;
    /**
     * Text rather than doubles, so the caller picks the format and precision, e.g. "30.5" or
     * "30.500000".
     */
    private String lat;
    private String lng;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
