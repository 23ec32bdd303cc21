/*
 * Holds a callback payload object and an integer code, both public fields set together by the
 * single constructor.
 */
package com.hd.patrolsdk.modules.h5service;

/**
 * @Description: Js回调
 */
public class H5CallBackData {
    public Object data;
    public int code;

    public H5CallBackData(Object data, int code) {
        this.data = data;
        this.code = code;
    }
}
