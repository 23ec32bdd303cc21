// Stand-in for the Landi POS terminal SDK (not served by any registry). Holds bytes a request answers.
package com.landicorp.android.eptapi.utils;

public class BytesBuffer {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }
}
