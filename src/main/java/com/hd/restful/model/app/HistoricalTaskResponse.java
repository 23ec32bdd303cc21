/*
 * One past patrol task: ids of the task, device and user, its name and status, start and end
 * times, a reason when it went wrong, and the list of points visited, each with a getter and
 * setter.
 */
package com.hd.restful.model.app;

import com.hd.patrolsdk.netty.model.PatrolHistoryPoint;
import java.util.List;

public class HistoricalTaskResponse {

    private String uuid;
    private String deviceId;
    private String userId;
    private String taskName;
    private String taskStatus;
    /**
     * startTime and endTime are longs, unlike the text dates of HistoricalTaskRequest; an unset
     * value reads as 0, not null.
     */
    private long startTime;
    private long endTime;
    /**
     * Free text kept beside taskStatus; nothing here ties the two together.
     */
    private String abnormalReason;
    /**
     * The point type comes from the netty model package, so this reply shares it with that side of
     * the SDK.
     */
    private List<PatrolHistoryPoint> patrolHistoryPoints;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public List<PatrolHistoryPoint> getPatrolHistoryPoints() {
        return patrolHistoryPoints;
    }

    public void setPatrolHistoryPoints(List<PatrolHistoryPoint> patrolHistoryPoints) {
        this.patrolHistoryPoints = patrolHistoryPoints;
    }
}
