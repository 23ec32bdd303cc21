/*
 * Carries an emergency report raised from the device. It holds the ids of the device, task and
 * user, a position as longitude and latitude, the upload time, a text description, picture and
 * video addresses, a place, an event label with its uuid, and a record uuid. It implements both
 * Parcelable and Serializable, and the two paths cover different field sets. Java serialization
 * writes every non-transient field, while the Parcel methods carry the eleven fields listed below.
 * Instances start empty and are filled by setters.
 */
package com.hd.patrolsdk.netty.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 按下紧急情况时请求
 */

public class UploadEmergencyReq implements Parcelable, Serializable {

    private String requestTag;
    /**
     * The Gson keys for deviceId, taskId and userId are deviceID, taskID and userID; the other
     * fields keep their Java names.
     */
    @SerializedName("deviceID")
    private String deviceId;
    /**
     * Coordinates are doubles, so an unset position reads as 0.0, 0.0 rather than missing.
     */
    private double longitude;
    private double latitude;
    private String uploadTime;
    private String description;
    private String picUrl;
    private String videoUrl;
    private String place;
    @SerializedName("taskID")
    private String taskId;
    @SerializedName("userID")
    private String userId;
    private String eventLabel;
    private String eventLabelUuid;
    private String uuid;

    /**
     * Marked deprecated and has no accessor here. It is still a non-transient field of a
     * Serializable class, so Java serialization writes it.
     */
    @Deprecated
    private String eventType;

    public UploadEmergencyReq() {
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public String getEventLabelUuid() {
        return eventLabelUuid;
    }

    public void setEventLabelUuid(String eventLabelUuid) {
        this.eventLabelUuid = eventLabelUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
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


    /**
     * Prints the eleven parcelled fields; eventLabel, eventLabelUuid and uuid do not appear.
     */
    @Override
    public String toString() {
        return "UploadEmergencyReq{" +
                "requestTag='" + requestTag + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", uploadTime='" + uploadTime + '\'' +
                ", description='" + description + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", place='" + place + '\'' +
                ", taskId='" + taskId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    /**
     * createFromParcel passes the Parcel to the protected constructor; newArray returns an array
     * of nulls of the requested size.
     */
    public static final Creator<UploadEmergencyReq> CREATOR = new Creator<UploadEmergencyReq>() {
        @Override
        public UploadEmergencyReq createFromParcel(Parcel in) {
            return new UploadEmergencyReq(in);
        }

        @Override
        public UploadEmergencyReq[] newArray(int size) {
            return new UploadEmergencyReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes requestTag and deviceId as strings and longitude and latitude as doubles. It then
     * writes uploadTime, description, picUrl, videoUrl, place, taskId and userId as strings.
     * eventLabel, eventLabelUuid, uuid and eventType are not written, so an object rebuilt from a
     * parcel has them null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestTag);
        dest.writeString(deviceId);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(uploadTime);
        dest.writeString(description);
        dest.writeString(picUrl);
        dest.writeString(videoUrl);
        dest.writeString(place);
        dest.writeString(taskId);
        dest.writeString(userId);
    }

    /**
     * Reads the same eleven values in the same order and types as writeToParcel. Swapping a double
     * read with a string read would misplace every later field.
     */
    protected UploadEmergencyReq(Parcel in) {
        requestTag = in.readString();
        deviceId = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        uploadTime = in.readString();
        description = in.readString();
        picUrl = in.readString();
        videoUrl = in.readString();
        place = in.readString();
        taskId = in.readString();
        userId = in.readString();
    }
}
