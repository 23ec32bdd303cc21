/*
 * Carries one task's fields through plain getters and setters, with getStatusText as the only
 * logic: it turns msgStatus into the label the lists show. Nothing here checks the values, so each
 * field holds whatever the JSON or the caller supplied. Fields have no initializers, so one never
 * set keeps its Java default of null, 0 or 0L.
 */
package com.hd.patrolsdk.modules.instructions.task.bean;

/**
 * One task (instruction) as the task list and detail calls return it; also posted on the EventBus
 * to make task lists refresh.
 */
public class TaskDetailBean {
    private String eventId; // 任务id
    private String eventType; // 事件类型
    private String eventAddr; // 事件地点
    /**
     * Stored as a raw long; the class does no unit or time-zone conversion, so callers format it
     * themselves.
     */
    private long eventTime; // 事件时间
    private String picUrl; // 事件图片
    private String videoUrl; // 事件视频
    private int msgStatus; // 1 待处理, 2 处理中, 3/4 已完成
    private String userId; // 处理人id
    private String userName; // 处理人
    private String joinPerson;
    private String handleDetail; // 处理描述
    /**
     * A raw long like eventTime; it stays 0 until set, since it has no initializer.
     */
    private long finishTime;
    /**
     * The finish picture and video are kept apart from picUrl and videoUrl, so one task can carry
     * both the reported media and the media of its completion.
     */
    private String finishPicUrl;
    private String finishVideoUrl;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventAddr() {
        return eventAddr;
    }

    public void setEventAddr(String eventAddr) {
        this.eventAddr = eventAddr;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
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

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getJoinPerson() {
        return joinPerson;
    }

    public void setJoinPerson(String joinPerson) {
        this.joinPerson = joinPerson;
    }

    public String getHandleDetail() {
        return handleDetail;
    }

    public void setHandleDetail(String handleDetail) {
        this.handleDetail = handleDetail;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getFinishPicUrl() {
        return finishPicUrl;
    }

    public void setFinishPicUrl(String finishPicUrl) {
        this.finishPicUrl = finishPicUrl;
    }

    public String getFinishVideoUrl() {
        return finishVideoUrl;
    }

    public void setFinishVideoUrl(String finishVideoUrl) {
        this.finishVideoUrl = finishVideoUrl;
    }

    /** 状态文字 */
    public String getStatusText() {
        // Maps the status code to its label: 1 gives 待处理, 2 gives 处理中, and 3 and 4 both fall
        // through to 已完成. Any other value, including the default 0 of a bean whose status was
        // never set, returns an empty string rather than null, so the result can be set on a view
        // without a null check.
        switch (msgStatus) {
            case 1:
                return "待处理";
            case 2:
                return "处理中";
            case 3:
            case 4:
                return "已完成";
            default:
                return "";
        }
    }

}
