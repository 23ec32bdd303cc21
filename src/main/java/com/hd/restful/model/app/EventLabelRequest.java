/*
 * Request holding a single label status, which stays 0 until it is set.
 */
package com.hd.restful.model.app;

public class EventLabelRequest {

    private int labelStatus;

    public int getLabelStatus() {
        return labelStatus;
    }

    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
    }
}
