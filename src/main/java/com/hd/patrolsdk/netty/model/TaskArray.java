/*
 * Describes one patrol task: owner, device, name, status, start and end times, abnormal reason and
 * checkpoint list, plus more string fields for plan, court, audit and filter values. Gson fills it
 * from JSON, mapping "deviceID" and "patrolHistoryPoints" through @SerializedName. It can travel
 * as a Serializable or as a Parcelable. The Parcel path carries only the nine fields deviceId
 * through pointArray, in an order shared by writeToParcel and the Parcel constructor. Every field
 * from planId on comes back null after unparceling, while Java serialization writes them.
 */
package com.hd.patrolsdk.netty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 任务实体
 */
public class TaskArray implements Parcelable, Serializable {
    /**
     * The JSON key is "deviceID" with a capital ID; Gson maps it through this annotation, so
     * renaming the Java field leaves the JSON mapping unchanged as long as the annotation stays.
     */
    @SerializedName("deviceID")
    private String deviceId;

    private String userId;

    private String uuid;

    private String taskName;

    private String taskStatus;

    /**
     * startTime and endTime are long and stay 0 when the JSON lacks them, unlike stopTime below,
     * which is a String and stays null.
     */
    private long startTime;

    private long endTime;

    private String abnormalReason;

    /**
     * Filled from the JSON key "patrolHistoryPoints"; the element type is PointArray, whose
     * Parcelable CREATOR is used when unparceling.
     */
    @SerializedName("patrolHistoryPoints")
    private List<PointArray> pointArray;


    /**
     * None of the fields from here to exceptionPointNum are written to or read from a Parcel; any
     * of them that must survive a Parcel round trip needs a matching write and read at the same
     * position in both methods.
     */
    private String planId;
    private String paramId;
    private String stopTime;
    private String carryStatus;
    private String courtUuid;
    private String createTime;
    private String updateTime;
    private String createUser;
    private String updateUser;
    private String deleteFlag;
    private String patrolParam;
    private String status;
    private String notInStatus;
    private String beginDate;
    private String endDate;
    private String sceneId;
    private String userName;
    private String deviceName;
    private String orderByClause;
    private String deviceIds;
    /**
     * Counts are stored as strings, so callers must parse totalPointNum and exceptionPointNum
     * before any arithmetic.
     */
    private String totalPointNum;
    private String exceptionPointNum;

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getAbnormalReason() {
        return abnormalReason;
    }

    public void setAbnormalReason(String abnormalReason) {
        this.abnormalReason = abnormalReason;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this task; null when the
     * JSON had no points or the parcel held none.
     */
    public List<PointArray> getPointArray() {
        return pointArray;
    }

    public void setPointArray(List<PointArray> pointArray) {
        this.pointArray = pointArray;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getCarryStatus() {
        return carryStatus;
    }

    public void setCarryStatus(String carryStatus) {
        this.carryStatus = carryStatus;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getPatrolParam() {
        return patrolParam;
    }

    public void setPatrolParam(String patrolParam) {
        this.patrolParam = patrolParam;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotInStatus() {
        return notInStatus;
    }

    public void setNotInStatus(String notInStatus) {
        this.notInStatus = notInStatus;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public String getTotalPointNum() {
        return totalPointNum;
    }

    public void setTotalPointNum(String totalPointNum) {
        this.totalPointNum = totalPointNum;
    }

    public String getExceptionPointNum() {
        return exceptionPointNum;
    }

    public void setExceptionPointNum(String exceptionPointNum) {
        this.exceptionPointNum = exceptionPointNum;
    }

    /**
     * Prints the extra fields first and the parcelled ones after, with startTime and endTime
     * quoted as if they were strings.
     */
    @Override
    public String toString() {
        return "TaskArray{" +
                "planId='" + planId + '\'' +
                ", paramId='" + paramId + '\'' +
                ", stopTime='" + stopTime + '\'' +
                ", carryStatus='" + carryStatus + '\'' +
                ", courtUuid='" + courtUuid + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", createUser='" + createUser + '\'' +
                ", updateUser='" + updateUser + '\'' +
                ", deleteFlag='" + deleteFlag + '\'' +
                ", patrolParam='" + patrolParam + '\'' +
                ", status='" + status + '\'' +
                ", notInStatus='" + notInStatus + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", userName='" + userName + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", orderByClause='" + orderByClause + '\'' +
                ", deviceIds='" + deviceIds + '\'' +
                ", totalPointNum='" + totalPointNum + '\'' +
                ", exceptionPointNum='" + exceptionPointNum + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", abnormalReason='" + abnormalReason + '\'' +
                ", pointArray=" + pointArray +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with the Parcel constructor: nine values in sequence, so
     * inserting, removing or reordering a line on one side without the other makes every later
     * read pick up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.userId);
        dest.writeString(this.uuid);
        dest.writeString(this.taskName);
        dest.writeString(this.taskStatus);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.abnormalReason);
        // writeTypedList records a null list as a marker that createTypedArrayList turns back into
        // null, so a missing point list stays null rather than becoming empty.
        dest.writeTypedList(this.pointArray);
    }

    /**
     * Public no-argument constructor; every field starts as null or 0.
     */
    public TaskArray() {
    }

    /**
     * Reads back exactly the values written by writeToParcel, in the same order; every other field
     * keeps its default null.
     */
    protected TaskArray(Parcel in) {
        this.deviceId = in.readString();
        this.userId = in.readString();
        this.uuid = in.readString();
        this.taskName = in.readString();
        this.taskStatus = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.abnormalReason = in.readString();
        this.pointArray = in.createTypedArrayList(PointArray.CREATOR);
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild single tasks and arrays of them,
     * and PointArray must offer its own CREATOR for the list read above.
     */
    public static final Creator<TaskArray> CREATOR = new Creator<TaskArray>() {
        @Override
        public TaskArray createFromParcel(Parcel source) {
            return new TaskArray(source);
        }

        @Override
        public TaskArray[] newArray(int size) {
            return new TaskArray[size];
        }
    };

}
