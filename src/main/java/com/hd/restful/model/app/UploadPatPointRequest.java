/*
 * Reports one point of a task: planned and actual times, a status string, its uuid, the owning
 * task id and an optional late reason. The five-argument constructor leaves lateReason null and
 * the six-argument one sets it as well; setters can change any field afterwards.
 */
package com.hd.restful.model.app;

public class UploadPatPointRequest {

    /**
     * Both time fields are longs that read 0 until assigned.
     */
    private long planTime;
    private String historyPointStatus;
    private String uuid;
    private String taskId;
    private long pointTime;
    private String lateReason;

    public UploadPatPointRequest() {
    }

    /**
     * planTime comes first and pointTime last; both are longs, so passing them in swapped
     * positions still compiles.
     */
    public UploadPatPointRequest(long planTime, String historyPointStatus, String uuid, String taskId, long pointTime) {
        this.planTime = planTime;
        this.historyPointStatus = historyPointStatus;
        this.uuid = uuid;
        this.taskId = taskId;
        this.pointTime = pointTime;
    }

    public UploadPatPointRequest(long planTime, String historyPointStatus, String uuid, String taskId, long pointTime, String lateReason) {
        this.planTime = planTime;
        this.historyPointStatus = historyPointStatus;
        this.uuid = uuid;
        this.taskId = taskId;
        this.pointTime = pointTime;
        this.lateReason = lateReason;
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

    public long getPointTime() {
        return pointTime;
    }

    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getLateReason() {
        return lateReason;
    }

    public void setLateReason(String lateReason) {
        this.lateReason = lateReason;
    }

    @Override
    public String toString() {
        // Times print unquoted and strings in single quotes, so an object built with the
        // five-argument constructor shows lateReason='null'.
        return "UploadPatPointRequest{" +
                "planTime=" + planTime +
                ", historyPointStatus='" + historyPointStatus + '\'' +
                ", uuid='" + uuid + '\'' +
                ", taskId='" + taskId + '\'' +
                ", pointTime=" + pointTime +
                ", lateReason='" + lateReason + '\'' +
                '}';
    }
}
