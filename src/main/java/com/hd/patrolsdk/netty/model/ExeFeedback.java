/*
 * Holds a server's reply to one request as four strings: tag, result, error message and data. It
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the four fields in the same fixed order, and CREATOR rebuilds instances from
 * that stream.
 */
package com.hd.patrolsdk.netty.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 对服务器发送的请求的反馈
 */
public class ExeFeedback implements Parcelable {

    private String requestTag;

    private String serverResult;

    private String errMsg;

    private String data;

    public ExeFeedback() {
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ExeFeedback{" +
                "requestTag='" + requestTag + '\'' +
                ", serverResult='" + serverResult + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Returns 0 because the object writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order requestTag, serverResult, errMsg, data must match the read order in the
     * Parcel constructor; a new field has to be added at the same position in both. Null strings
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestTag);
        dest.writeString(this.serverResult);
        dest.writeString(this.errMsg);
        dest.writeString(this.data);
    }

    protected ExeFeedback(Parcel in) {
        this.requestTag = in.readString();
        this.serverResult = in.readString();
        this.errMsg = in.readString();
        this.data = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild single objects and arrays.
     */
    public static final Parcelable.Creator<ExeFeedback> CREATOR = new Parcelable.Creator<ExeFeedback>() {
        @Override
        public ExeFeedback createFromParcel(Parcel source) {
            return new ExeFeedback(source);
        }

        @Override
        public ExeFeedback[] newArray(int size) {
            return new ExeFeedback[size];
        }
    };
}
