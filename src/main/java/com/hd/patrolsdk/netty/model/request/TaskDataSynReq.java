/*
 * Plain request holder with no checks or defaults: every field stays null or 0 until its setter
 * runs, and the getters return exactly what was set, so a receiver must handle unset fields
 * itself.
 */
package com.hd.patrolsdk.netty.model.request;

import com.hd.patrolsdk.netty.model.PatrolHistoryPoint;
import java.util.List;

/**
 * 任务数据同步请求: a task's final state and its points, uploaded when the task ends.
 */
public class TaskDataSynReq {

    private String uuid;
    private long stopTime;
    private String taskStatus;
    private String carryStatus;
    private String abnormalReason;
    /**
     * The setter keeps the caller's list itself, not a copy, so changes the caller makes to that
     * list afterwards are part of this request; a list never set stays null.
     */
    private List<PatrolHistoryPoint> patrolHistoryPoints;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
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

    public List<PatrolHistoryPoint> getPatrolHistoryPoints() {
        return patrolHistoryPoints;
    }

    public void setPatrolHistoryPoints(List<PatrolHistoryPoint> patrolHistoryPoints) {
        this.patrolHistoryPoints = patrolHistoryPoints;
    }
}
