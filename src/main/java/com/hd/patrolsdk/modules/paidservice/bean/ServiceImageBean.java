/*
 * Pairs a media url with a flag telling whether it is a video; both are public and the constructor
 * sets them, replacing the false default.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class ServiceImageBean {
    public String url;
    public boolean isVideo = false;

    public ServiceImageBean(String url, boolean video) {
        this.url = url;
        isVideo = video;
    }
}
