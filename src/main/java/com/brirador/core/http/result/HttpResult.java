/*
 * Gson model of a reply envelope that accepts two spellings of each field through SerializedName
 * alternates. One class therefore parses both servers' replies, and isSuccess knows both success
 * codes.
 */
package com.brirador.core.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * A server reply: its code, message and data. The check-house server sends resultCode ("200" for success),
 * resultMsg and resultData; the netApiCode server's unwrapped Data sends NWRespCode ("0000" for success) and Record.
 */
public class HttpResult<T> {
    /**
     * Gson fills the field from whichever name appears; if both appear, the last one read wins.
     */
    @SerializedName(value = "resultCode", alternate = {"NWRespCode"})
    private String resultCode;
    @SerializedName(value = "resultMsg", alternate = {"NWErrMsg"})
    private String resultMsg;
    @SerializedName(value = "resultData", alternate = {"Record"})
    private T resultData;

    public boolean isSuccess() {
        // A null code, or any code other than these two, counts as failure.
        return "200".equals(resultCode) || "0000".equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public T getResultData() {
        return resultData;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }
}
