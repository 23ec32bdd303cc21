/*
 * Serializable latitude/longitude pair. The no-argument constructor leaves both at 0.0, and the
 * other sets both directly.
 */
package com.brirador.wygljava.agent.data.entity.work;

import java.io.Serializable;

/**
 * 坐标(百度地图坐标系)
 */
public class SignSurround implements Serializable {
    public double lat;
    public double lng;

    public SignSurround() {
    }

    public SignSurround(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
