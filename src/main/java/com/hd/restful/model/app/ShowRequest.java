/*
 * Query body with an event type id and a position; the three-argument constructor fills all at
 * once, while the empty one leaves lon and lat at 0.0 until set.
 */
package com.hd.restful.model.app;

/**
 * Asks whether a notice shows for the event type at the given position.
 */
public class ShowRequest {

    private String typeId;
    private double lon;
    private double lat;

    public ShowRequest() {
    }

    /**
     * Order is type, longitude, latitude; both coordinates are doubles, so swapping them compiles
     * and gives a wrong position.
     */
    public ShowRequest(String typeId, double lon, double lat) {
        this.typeId = typeId;
        this.lon = lon;
        this.lat = lat;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
