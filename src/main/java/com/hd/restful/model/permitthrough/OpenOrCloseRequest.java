/*
 * Command body for a gate device: which device, open or close, who asked, and a free-text remark.
 * Build it with the four-argument constructor or with setters after the empty one.
 */
package com.hd.restful.model.permitthrough;

/**
 * Opens or closes the gate device; openType is "1" to open.
 */
public class OpenOrCloseRequest {

    private String deviceUuid;
    /**
     * Text, so pass "1" as a string rather than the number 1.
     */
    private String openType;
    private String userUuid;
    private String remark;

    public OpenOrCloseRequest() {
    }

    /**
     * All four arguments are strings, so swapping deviceUuid and userUuid compiles without error;
     * keep this order.
     */
    public OpenOrCloseRequest(String deviceUuid, String openType, String userUuid, String remark) {
        this.deviceUuid = deviceUuid;
        this.openType = openType;
        this.userUuid = userUuid;
        this.remark = remark;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
