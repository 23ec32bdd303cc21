/*
 * Holds a login request's tag, user name, password and device id for Gson serialization and for
 * passing between Android components as a Parcel. The only public constructor takes all four
 * values, and the Parcel constructor restores them in the same order that writeToParcel writes
 * them.
 */
package com.hd.patrolsdk.netty.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserLoginReq implements Parcelable {


    @SerializedName("requestTag")
    private String requestTag ;
    @SerializedName("userName")
    private String userName ;
    /**
     * Gson uses the key passWord for this field. deviceId has no annotation, so its key is the
     * field name deviceId.
     */
    @SerializedName("passWord")
    private String password ;
    private String deviceId ;

    /**
     * Stores the four arguments exactly as given, nulls included, with no checks. All four are
     * Strings, so swapped arguments compile unnoticed.
     */
    public UserLoginReq(String requestTag, String userName, String password, String deviceId) {
        this.requestTag = requestTag;
        this.userName = userName;
        this.password = password;
        this.deviceId = deviceId;
    }


    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestTag);
        dest.writeString(this.userName);
        dest.writeString(this.password);
        dest.writeString(this.deviceId);
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them. Because all four share the
     * type String, swapping two lines here would silently exchange their values.
     */
    protected UserLoginReq(Parcel in) {
        this.requestTag = in.readString();
        this.userName = in.readString();
        this.password = in.readString();
        this.deviceId = in.readString();
    }

    @Override
    public String toString() {
        return "UserLoginReq{" +
                "requestTag='" + requestTag + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    /**
     * Android rebuilds the object through this field, which it finds by the name CREATOR. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<UserLoginReq> CREATOR = new Creator<UserLoginReq>() {
        @Override
        public UserLoginReq createFromParcel(Parcel source) {
            return new UserLoginReq(source);
        }

        @Override
        public UserLoginReq[] newArray(int size) {
            return new UserLoginReq[size];
        }
    };
}
