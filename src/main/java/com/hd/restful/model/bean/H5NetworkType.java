/*
 * Holds a network-available flag and a network type name, set only through the two setters.
 */
package com.hd.restful.model.bean;

public class H5NetworkType {
    protected boolean networkAvailable;
    protected String networkType;

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
