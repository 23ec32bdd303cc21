/*
 * One close reason: ServiceCancelActivity shows reasonName in its picker and copies both
 * reasonType and reasonName into the close request.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class ServiceCloseReasonInfo {

    private String reasonType;
    private String reasonName;

    public String getReasonType() {
        return reasonType;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }
}
