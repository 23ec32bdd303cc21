/*
 * Carries a single QR-code string for a request, set through either constructor or the setter.
 */
package com.hd.restful.model.idcard;

public class IdCardRequest {

    private String qrCode;  //二维码

    public IdCardRequest(String qrCode) {
        this.qrCode = qrCode;
    }

    public IdCardRequest() {
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
