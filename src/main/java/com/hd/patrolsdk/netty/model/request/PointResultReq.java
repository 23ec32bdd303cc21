/*
 * Reports the state of one patrol point. It holds the device and user ids, the task id, the task
 * point id sent as uuid, the point and planned times as longs, and a status string. Instances are
 * created empty or with only a user id, then filled through setters. The class is Parcelable and
 * writes eight fields in one fixed order, which the Parcel constructor reads back the same way.
 */
package com.hd.patrolsdk.netty.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 点位信息状态上传请求
 */

public class PointResultReq implements Parcelable {

    private String requestTag;
    @SerializedName("deviceID")
    private String deviceId;
    private String taskId;
    /**
     * Gson writes this field under the key uuid rather than taskPointId.
     */
    @SerializedName("uuid")
    private String taskPointId;
    private long pointTime;
    private long planTime;
    private String historyPointStatus; //记录状态为已扫:1; 2：表示存在异常
    /**
     * The Gson key here is userId, unlike GetTaskReq and UploadEmergencyReq in this package, which
     * use userID.
     */
    @SerializedName("userId")
    private String userid;

    /**
     * Sets only userid; every other String stays null and both times stay 0 until the setters run.
     */
    public PointResultReq(String userid) {
        this.userid = userid;
    }

    public PointResultReq() {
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskPointId() {
        return taskPointId;
    }

    public void setTaskPointId(String taskPointId) {
        this.taskPointId = taskPointId;
    }

    public long getPointTime() {
        return pointTime;
    }

    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public String getHistoryPointStatus() {
        return historyPointStatus;
    }

    public void setHistoryPointStatus(String historyPointStatus) {
        this.historyPointStatus = historyPointStatus;
    }


    /**
     * Wraps the two long times in quotes, so an unset time prints as pointTime='0'. userid is left
     * out.
     */
    @Override
    public String toString() {
        return "PointResultReq{" +
                "requestTag='" + requestTag + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskPointId='" + taskPointId + '\'' +
                ", pointTime='" + pointTime + '\'' +
                ", planTime='" + planTime + '\'' +
                ", historyPointStatus='" + historyPointStatus + '\'' +
                '}';
    }

    public static final Creator<PointResultReq> CREATOR = new Creator<PointResultReq>() {
        @Override
        public PointResultReq createFromParcel(Parcel in) {
            return new PointResultReq(in);
        }

        @Override
        public PointResultReq[] newArray(int size) {
            return new PointResultReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes requestTag, deviceId, taskId and taskPointId as strings, then pointTime and planTime
     * as longs, then historyPointStatus and userid. The Parcel constructor must read the same
     * types in the same order, because reading a long where a string was written shifts every
     * later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestTag);
        dest.writeString(deviceId);
        dest.writeString(taskId);
        dest.writeString(taskPointId);
        dest.writeLong(pointTime);
        dest.writeLong(planTime);
        dest.writeString(historyPointStatus);
        dest.writeString(userid);
    }

    protected PointResultReq(Parcel in) {
        requestTag = in.readString();
        deviceId = in.readString();
        taskId = in.readString();
        taskPointId = in.readString();
        pointTime = in.readLong();
        planTime = in.readLong();
        historyPointStatus = in.readString();
        userid = in.readString();
    }
}
