/*
 * Reports a change in a patrol task's state for one user and device: the task id, status, stop
 * time, carry status and abnormal reason. The three-argument constructor fills deviceId from
 * SystemUtil.getDeviceID(), and the remaining fields come from setters. Gson keys rename deviceId
 * and taskId to deviceID and taskID. The class is Parcelable, with a fixed write and read order of
 * seven strings.
 */
package com.hd.patrolsdk.netty.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hd.patrolsdk.utils.network.SystemUtil;

public class TaskStatusReq implements Parcelable {

    /**
     * taskStatus : 当前看执行状态：1）未执行、2）执行中、3）暂停
     * carryStatus :携带状态:1携带，2不携带
     * abnormalReason：异常原因:1）巡更触发报警，2）无法到达，3）巡更人员发现事件，4）其他原因
     */

    private String requestTag;
    @SerializedName("deviceID")
    private String deviceId;
    private String userId;
    @SerializedName("taskID")
    private String taskId;
    /**
     * Status values are strings, not numbers, so they are stored and sent as text such as "2".
     */
    private String taskStatus;
    private String stopTime;
    private String carryStatus;
    private String abnormalReason;

    /**
     * Example: new TaskStatusReq("u1", "t1", "2") sets deviceId from SystemUtil, taskId to t1,
     * taskStatus to "2" and userId to u1. requestTag, stopTime, carryStatus and abnormalReason
     * stay null.
     */
    public TaskStatusReq(String userId, String taskId, String taskStatus){
        this.deviceId = SystemUtil.getDeviceID();
        this.taskId = taskId;
        this.taskStatus = taskStatus;
        this.userId = userId;
    }


    /**
     * Empty constructor: all eight fields start null until set.
     */
    public TaskStatusReq() {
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getCarryStatus() {
        return carryStatus;
    }

    public void setCarryStatus(String carryStatus) {
        this.carryStatus = carryStatus;
    }

    public String getAbnormalReason() {
        return abnormalReason;
    }

    public void setAbnormalReason(String abnormalReason) {
        this.abnormalReason = abnormalReason;
    }

    @Override
    public String toString() {
        return "TaskStatusReq{" +
                "requestTag='" + requestTag + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", carryStatus='" + carryStatus + '\'' +
                ", abnormalReason='" + abnormalReason + '\'' +
                '}';
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates an array of
     * nulls.
     */
    public static final Creator<TaskStatusReq> CREATOR = new Creator<TaskStatusReq>() {
        @Override
        public TaskStatusReq createFromParcel(Parcel in) {
            return new TaskStatusReq(in);
        }

        @Override
        public TaskStatusReq[] newArray(int size) {
            return new TaskStatusReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes requestTag, deviceId, userId, taskId, taskStatus, carryStatus and abnormalReason in
     * that order, and the Parcel constructor reads them back in the same sequence. Any new field
     * must be added at matching positions in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestTag);
        dest.writeString(deviceId);
        dest.writeString(userId);
        dest.writeString(taskId);
        dest.writeString(taskStatus);
        dest.writeString(carryStatus);
        dest.writeString(abnormalReason);
    }

    protected TaskStatusReq(Parcel in) {
        requestTag = in.readString();
        deviceId = in.readString();
        userId = in.readString();
        taskId = in.readString();
        taskStatus = in.readString();
        carryStatus = in.readString();
        abnormalReason = in.readString();
    }
}
