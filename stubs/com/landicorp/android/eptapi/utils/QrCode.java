// Stand-in for the Landi POS terminal SDK's printer (not served by any registry). A QR code to print:
// its text and error-correction level.
package com.landicorp.android.eptapi.utils;

public class QrCode {
    private final String data;
    private final int ecLevel;

    public QrCode(String data, int ecLevel) {
        this.data = data;
        this.ecLevel = ecLevel;
    }

    public String getData() {
        return data;
    }

    public int getEcLevel() {
        return ecLevel;
    }
}
