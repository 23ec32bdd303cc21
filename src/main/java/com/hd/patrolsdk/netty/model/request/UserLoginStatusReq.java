/*
 * Holds a login-status request made up of a tag, user id, device id and login type, for Gson and
 * Parcel transport. Each field has an explicit Gson key: the field userid is sent as userID and
 * deviceId as deviceID, while the other two keep their own names. writeToParcel and the Parcel
 * constructor move the four strings in one fixed order.
 */
package com.hd.patrolsdk.netty.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserLoginStatusReq implements Parcelable {

    @SerializedName("requestTag")
    private String requestTag;
    @SerializedName("userID")
    private String userid;
    @SerializedName("deviceID")
    private String deviceId;
    @SerializedName("loginType")
    private String loginType;

    /**
     * Arguments are stored unchanged. The second is the user id and the third the device id, and
     * both are plain strings, so a call with the two swapped compiles without any warning.
     */
    public UserLoginStatusReq(String requestTag, String userid, String deviceId, String loginType) {
        this.requestTag = requestTag;
        this.userid = userid;
        this.deviceId = deviceId;
        this.loginType = loginType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is requestTag, userid, deviceId, loginType. It differs from the order
     * toString prints, but only the reader below has to match it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestTag);
        dest.writeString(this.userid);
        dest.writeString(this.deviceId);
        dest.writeString(this.loginType);
    }

    /**
     * Must read in the same order as writeToParcel. All four values are strings, so a mismatch
     * would go undetected and simply put values into the wrong fields.
     */
    protected UserLoginStatusReq(Parcel in) {
        this.requestTag = in.readString();
        this.userid = in.readString();
        this.deviceId = in.readString();
        this.loginType = in.readString();
    }

    @Override
    public String toString() {
        return "UserLoginReq{" +
                "requestTag='" + requestTag + '\'' +
                ", userid='" + userid + '\'' +
                ", loginType='" + loginType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    /**
     * Entry point Android uses to rebuild instances from a Parcel. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<UserLoginStatusReq> CREATOR = new Creator<UserLoginStatusReq>() {
        @Override
        public UserLoginStatusReq createFromParcel(Parcel source) {
            return new UserLoginStatusReq(source);
        }

        @Override
        public UserLoginStatusReq[] newArray(int size) {
            return new UserLoginStatusReq[size];
        }
    };
}
