/*
 * Getter and setter holder for two string fields, qrLength and qrBytesEncoder; both stay null
 * until set and are not parsed here.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class MiniProgramCodeInfo {

    private String qrLength;
    private String qrBytesEncoder;

    public String getQrLength() {
        return qrLength;
    }

    public void setQrLength(String qrLength) {
        this.qrLength = qrLength;
    }

    public String getQrBytesEncoder() {
        return qrBytesEncoder;
    }

    public void setQrBytesEncoder(String qrBytesEncoder) {
        this.qrBytesEncoder = qrBytesEncoder;
    }
}
