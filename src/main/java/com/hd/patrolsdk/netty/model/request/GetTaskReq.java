/*
 * Builds the request for fetching the user's plans: a request tag, a device id and a user id, sent
 * under the Gson keys deviceID and userID. One constructor takes all three values. The other fills
 * deviceId from SystemUtil.getDeviceID(), so callers pass only the tag and the user. The class is
 * Parcelable, using the same three-field order on write and read.
 */
package com.hd.patrolsdk.netty.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hd.patrolsdk.utils.network.SystemUtil;

/**
 * 获取我的预案请求
 */

public class GetTaskReq implements Parcelable {

    private String requestTag;
    @SerializedName("deviceID")
    private String deviceId;
    @SerializedName("userID")
    private String userid;


    /**
     * Stores the three arguments as given, nulls included. Use this form when the device id must
     * come from the caller rather than from SystemUtil.
     */
    public GetTaskReq(String requestTag,String deviceId,String userid) {
        this.requestTag = requestTag;
        this.deviceId = deviceId;
        this.userid = userid;
    }

    public GetTaskReq(String requestTag,String userid) {
        this.requestTag = requestTag;
        this.userid = userid;
        //获取设备ID
        this.deviceId = SystemUtil.getDeviceID();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Prints requestTag and deviceId only; userid is left out of the log text.
     */
    @Override
    public String toString() {
        return "GetTaskReq{" +
                "requestTag='" + requestTag + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor; newArray returns an array of
     * nulls.
     */
    public static final Creator<GetTaskReq> CREATOR = new Creator<GetTaskReq>() {
        @Override
        public GetTaskReq createFromParcel(Parcel in) {
            return new GetTaskReq(in);
        }

        @Override
        public GetTaskReq[] newArray(int size) {
            return new GetTaskReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel output is requestTag, then deviceId, then userid. The Parcel constructor must read them back
        // in the same order.
        dest.writeString(requestTag);
        dest.writeString(deviceId);
        dest.writeString(userid);
    }

    /**
     * Sets requestTag, deviceId and userid, in the order they were written.
     */
    protected GetTaskReq(Parcel in) {
        requestTag = in.readString();
        deviceId = in.readString();
        userid = in.readString();
    }
}
