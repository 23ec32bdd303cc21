/*
 * Carries one GPS position report, along with the device, user and task it belongs to, in a form
 * that Gson can turn into JSON and Android can pass between components as a Parcel. The
 * convenience constructors fill the device id from SystemUtil, and two of them also stamp a
 * current time string from TimeUtils. Every other field starts at its Java default and is set
 * through setters. The Parcel constructor and writeToParcel mirror each other, so a written object
 * reads back with every field equal, and CREATOR is the entry point Android uses to rebuild it.
 */
package com.hd.patrolsdk.netty.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.network.SystemUtil;

public class UploadGpsReq implements Parcelable {

    /**
     * Every constructor except the Parcel one leaves this null, so callers set it with
     * setRequestTag.
     */
    private String requestTag;
    /**
     * Gson writes and reads this under the key deviceID instead of the field name. Fields without
     * the annotation, such as uploadTime or retransFlag, use their Java names as keys.
     */
    @SerializedName("deviceID")
    private String deviceId;
    private String uploadTime;
    private double longitude;
    private double latitude;
    private double direction;
    private int speed;
    /**
     * No constructor sets satellites, precision, retransFlag, needsResponse or remark, so they
     * stay 0 or null until their setters run.
     */
    private int satellites;
    private int precision;
    private int height;
    private int retransFlag;
    private int needsResponse;
    private String remark;
    @SerializedName("taskID")
    private String taskId;
    @SerializedName("userID")
    private String userId;

    /**
     * Builds an object with every field at its default, to be filled through setters or by
     * deserialization.
     */
    public UploadGpsReq() {
    }

    /**
     * Captures the device id and the current time string at construction, so uploadTime records
     * when the object was built, not when it is sent. The id argument becomes userId.
     */
    public UploadGpsReq(String id, double longitude, double latitude, double direction, int speed, int height) {
        this.deviceId = SystemUtil.getDeviceID();
        this.uploadTime = TimeUtils.getNowString();
        this.longitude = longitude;
        this.latitude = latitude;
        this.direction = direction;
        this.speed = speed;
        this.height = height;
        this.userId = id;
    }

    /**
     * Sets only the device id, userId and both coordinates (999 each). uploadTime stays null and
     * direction, speed and height stay 0.
     */
    public UploadGpsReq(String id) {
        this.deviceId = SystemUtil.getDeviceID();
        this.userId = id;
        this.longitude = 999;
        this.latitude = 999;
    }

    /**
     * Same as the constructor above that takes an id, except that userId stays null.
     */
    public UploadGpsReq(double longitude, double latitude, double direction, int speed, int height) {
        this.deviceId = SystemUtil.getDeviceID();
        this.uploadTime = TimeUtils.getNowString();
        this.longitude = longitude;
        this.latitude = latitude;
        this.direction = direction;
        this.speed = speed;
        this.height = height;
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

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRetransFlag() {
        return retransFlag;
    }

    public void setRetransFlag(int retransFlag) {
        this.retransFlag = retransFlag;
    }

    public int getNeedsResponse() {
        return needsResponse;
    }

    public void setNeedsResponse(int needsResponse) {
        this.needsResponse = needsResponse;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UploadGpsReq{" +
                "requestTag='" + requestTag + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", direction=" + direction +
                ", speed=" + speed +
                ", satellites=" + satellites +
                ", precision=" + precision +
                ", height=" + height +
                ", retransFlag=" + retransFlag +
                ", needsResponse=" + needsResponse +
                ", remark='" + remark + '\'' +
                ", taskId='" + taskId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors, which matches the content since
        // every field written is a string or a number.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // reordering or adding a field on one side only shifts every later value.
        dest.writeString(this.requestTag);
        dest.writeString(this.deviceId);
        dest.writeString(this.uploadTime);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.direction);
        dest.writeInt(this.speed);
        dest.writeInt(this.satellites);
        dest.writeInt(this.precision);
        dest.writeInt(this.height);
        dest.writeInt(this.retransFlag);
        dest.writeInt(this.needsResponse);
        dest.writeString(this.remark);
        dest.writeString(this.taskId);
        dest.writeString(this.userId);
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, three doubles, six ints,
     * then three strings. It is protected, so outside code rebuilds instances through CREATOR.
     */
    protected UploadGpsReq(Parcel in) {
        this.requestTag = in.readString();
        this.deviceId = in.readString();
        this.uploadTime = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.direction = in.readDouble();
        this.speed = in.readInt();
        this.satellites = in.readInt();
        this.precision = in.readInt();
        this.height = in.readInt();
        this.retransFlag = in.readInt();
        this.needsResponse = in.readInt();
        this.remark = in.readString();
        this.taskId = in.readString();
        this.userId = in.readString();
    }

    /**
     * Android looks up this public static field by name when unmarshalling UploadGpsReq, so it
     * must keep the name CREATOR.
     */
    public static final Parcelable.Creator<UploadGpsReq> CREATOR = new Parcelable.Creator<UploadGpsReq>() {
        @Override
        public UploadGpsReq createFromParcel(Parcel source) {
            return new UploadGpsReq(source);
        }

        @Override
        public UploadGpsReq[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new UploadGpsReq[size];
        }
    };
}
