/*
 * Carries a status update for one task as four strings: carry status, abnormal reason, uuid and
 * task status; the no-argument constructor leaves all four null for the setters to fill.
 */
package com.hd.restful.model.app;

public class PatTaskStatusRequest {

    private String carryStatus;
    private String abnormalReason;
    private String uuid;
    private String taskStatus;

    /**
     * All four parameters are Strings, so passing them out of order still compiles; the order is
     * carry status, abnormal reason, uuid, task status.
     */
    public PatTaskStatusRequest(String carryStatus, String abnormalReason, String uuid, String taskStatus) {
        this.carryStatus = carryStatus;
        this.abnormalReason = abnormalReason;
        this.uuid = uuid;
        this.taskStatus = taskStatus;

    }

    public PatTaskStatusRequest() {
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }
}
