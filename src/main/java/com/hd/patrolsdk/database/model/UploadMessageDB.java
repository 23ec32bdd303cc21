/*
 * Holds one event report kept for upload. It records when the report was made, local and server
 * links for its picture and video, a text description, place and coordinates, the related task,
 * user and event label, and an upload flag. It is a plain mutable holder with only getters and
 * setters. With no equals or hashCode override, instances compare by identity.
 */
package com.hd.patrolsdk.database.model;

public class UploadMessageDB {
    /**
     * Boxed, so it can be null. timeMillis and the coordinates are primitives and start at 0 under
     * the no-argument constructor.
     */
    private Long id;
    /**
     * 上报毫秒时间戳
     */
    private long timeMillis;
    /**
     * 上报的时间
     */
    private String uploadTime;
    /**
     * 本地图片链接
     */
    private String picLocalUrl;
    /**
     * 本地视频链接
     */
    private String videoLocalUrl;
    /**
     * 描述内容
     */
    private String description;
    /**
     * 事件地点
     */
    private String place;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 任务id
     */
    private String taskId;
    /**
     * 上报用户id
     */
    private String userId;
    /**
     * 上传服务器图片链接
     */
    private String picServiceUrl;
    /**
     * 上传服务器视频链接
     */
    private String videoServiceUrl;
    /**
     * 唯一的uuid
     */
    private String uuid;
    /**
     * 事件标签
     */
    private String eventLabel;
    /**
     * 事件标签的uuid
     */
    private String eventLabelUuid;
    /**
     * 判断是否已经上传过
     */
    private boolean isUpload = false;

    /**
     * Assigns all 18 fields with no checks. Longitude comes before latitude and both are doubles,
     * so swapping them compiles but stores transposed coordinates. The isUpload argument replaces
     * the field's false initializer.
     */
    public UploadMessageDB(Long id,long timeMillis, String uploadTime, String picLocalUrl, String videoLocalUrl,
                           String description, String place, String deviceId,
                           double longitude, double latitude, String taskId, String userId,
                           String picServiceUrl, String videoServiceUrl, String uuid,
                           String eventLabel, String eventLabelUuid, boolean isUpload) {
        this.id = id;
        this.timeMillis = timeMillis;
        this.uploadTime = uploadTime;
        this.picLocalUrl = picLocalUrl;
        this.videoLocalUrl = videoLocalUrl;
        this.description = description;
        this.place = place;
        this.deviceId = deviceId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.taskId = taskId;
        this.userId = userId;
        this.picServiceUrl = picServiceUrl;
        this.videoServiceUrl = videoServiceUrl;
        this.uuid = uuid;
        this.eventLabel = eventLabel;
        this.eventLabelUuid = eventLabelUuid;
        this.isUpload = isUpload;
    }

    /**
     * Leaves isUpload at its initializer value of false and all other fields at their Java
     * defaults.
     */
    public UploadMessageDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * timeMillis and the String uploadTime are separate fields with independent setters. Nothing
     * here keeps the two in step, so callers must set both.
     */
    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getPicLocalUrl() {
        return picLocalUrl;
    }

    public void setPicLocalUrl(String picLocalUrl) {
        this.picLocalUrl = picLocalUrl;
    }

    public String getVideoLocalUrl() {
        return videoLocalUrl;
    }

    public void setVideoLocalUrl(String videoLocalUrl) {
        this.videoLocalUrl = videoLocalUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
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
     * The server links are separate from the local ones. Setting one never changes the other, so a
     * record can hold both at once.
     */
    public String getPicServiceUrl() {
        return picServiceUrl;
    }

    public void setPicServiceUrl(String picServiceUrl) {
        this.picServiceUrl = picServiceUrl;
    }

    public String getVideoServiceUrl() {
        return videoServiceUrl;
    }

    public void setVideoServiceUrl(String videoServiceUrl) {
        this.videoServiceUrl = videoServiceUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    /**
     * The boolean accessor pair is named getIsUpload and setIsUpload. Bean-style property lookup
     * therefore sees a property named isUpload.
     */
    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
