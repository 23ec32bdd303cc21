/*
 * Holds per-status order counts as plain ints, each 0 until set; the first five counts each have a
 * getter and a setter.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class DealAmountBean {

    private int toAcceptCount;
    private int toConfirmCount;
    private int toPayCount;
    private int toAuditCount;
    private int auditedCount;
    private int toFeedbackCount;
    private int toHandleCount;

    public int getToAcceptCount() {
        return toAcceptCount;
    }

    public void setToAcceptCount(int toAcceptCount) {
        this.toAcceptCount = toAcceptCount;
    }

    public int getToConfirmCount() {
        return toConfirmCount;
    }

    public void setToConfirmCount(int toConfirmCount) {
        this.toConfirmCount = toConfirmCount;
    }

    public int getToPayCount() {
        return toPayCount;
    }

    public void setToPayCount(int toPayCount) {
        this.toPayCount = toPayCount;
    }

    public int getToAuditCount() {
        return toAuditCount;
    }

    public void setToAuditCount(int toAuditCount) {
        this.toAuditCount = toAuditCount;
    }

    public int getAuditedCount() {
        return auditedCount;
    }

    public void setAuditedCount(int auditedCount) {
        this.auditedCount = auditedCount;
    }

    /**
     * toFeedbackCount and toHandleCount have getters but no setters in this class, so they stay 0
     * unless the field is written directly.
     */
    public int getToFeedbackCount() {
        return toFeedbackCount;
    }

    public int getToHandleCount() {
        return toHandleCount;
    }
}
