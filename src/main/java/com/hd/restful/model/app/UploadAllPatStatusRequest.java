/*
 * Bundles one task's status for upload: its uuid, stop time, task and carry statuses, an abnormal
 * reason and the list of PatrolHistoryPoint records gathered for it. Values come either all at
 * once through the six-argument constructor or one by one through setters after the no-argument
 * constructor, and no value is checked on the way in.
 */
package com.hd.restful.model.app;

import com.hd.patrolsdk.netty.model.PatrolHistoryPoint;

import java.util.List;

public class UploadAllPatStatusRequest {

    private String uuid;
    private long stopTime;
    private String taskStatus;
    private String carryStatus;
    private String abnormalReason;
    /**
     * The constructor and setter keep the caller's list reference, so changes made to that list
     * afterwards show up in this request and in its toString output.
     */
    private List<PatrolHistoryPoint> patrolHistoryPoints;

    public UploadAllPatStatusRequest() {
    }

    /**
     * taskStatus, carryStatus and abnormalReason are adjacent String parameters, so swapping them
     * compiles without complaint.
     */
    public UploadAllPatStatusRequest(String uuid, long stopTime, String taskStatus, String carryStatus, String abnormalReason, List<PatrolHistoryPoint> patrolHistoryPoints) {
        this.uuid = uuid;
        this.stopTime = stopTime;
        this.taskStatus = taskStatus;
        this.carryStatus = carryStatus;
        this.abnormalReason = abnormalReason;
        this.patrolHistoryPoints = patrolHistoryPoints;
    }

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

    @Override
    public String toString() {
        // stopTime is printed inside quotes although it is a long, and the point list prints
        // through each element's toString.
        return "UploadAllPatStatusReq{" +
                "uuid='" + uuid + '\'' +
                ", stopTime='" + stopTime + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", carryStatus='" + carryStatus + '\'' +
                ", abnormalReason='" + abnormalReason + '\'' +
                ", patrolHistoryPoints=" + patrolHistoryPoints +
                '}';
    }
}
