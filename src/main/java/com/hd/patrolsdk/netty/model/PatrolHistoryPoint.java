/*
 * Plain data record for one checkpoint in a patrol task's history: identifiers, planned and actual
 * times, status, late reason, scene and location values. It has only getters, setters and
 * toString, with no validation. MsgManager reads historyPointStatus and writes lateReason on these
 * objects before they are uploaded.
 */
package com.hd.patrolsdk.netty.model;

/**
 * 巡更历史的点位实体
 */
public class PatrolHistoryPoint {
    private String uuid;
    private String pointId;
    /**
     * orderNo and interval are short, so values outside -32768 to 32767 cannot be stored;
     * narrowing an int wraps silently, for example 40000 becomes -25536.
     */
    private short orderNo;
    private short interval;
    private String cardNumber;
    /**
     * planTime and pointTime are long and stay 0 when never set.
     */
    private long planTime;
    private String taskId;
    private long pointTime;
    /**
     * Status code kept as a string; MsgManager matches "2", "3" and "5" exactly with equals, so a
     * value such as " 2" gets no late reason.
     */
    private String historyPointStatus;
    /**
     * MsgManager.synTaskRequest overwrites this before upload for the three matched statuses; for
     * other statuses any earlier value is kept.
     */
    private String lateReason;
    private String pointName;
    private String sceneId;
    /**
     * lng, lat, xValue and yValue default to 0.0 when never set, so an unset position cannot be
     * told apart from a real zero.
     */
    private double lng;
    private double lat;
    private double xValue;
    private double yValue;
    /**
     * timeOut is a String, unlike the long time fields above.
     */
    private String timeOut;
    private int gpsPrecision;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public short getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(short orderNo) {
        this.orderNo = orderNo;
    }

    public short getInterval() {
        return interval;
    }

    public void setInterval(short interval) {
        this.interval = interval;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getPointTime() {
        return pointTime;
    }

    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
    }

    public String getHistoryPointStatus() {
        return historyPointStatus;
    }

    public void setHistoryPointStatus(String historyPointStatus) {
        this.historyPointStatus = historyPointStatus;
    }

    public String getLateReason() {
        return lateReason;
    }

    public void setLateReason(String lateReason) {
        this.lateReason = lateReason;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getxValue() {
        return xValue;
    }

    public void setxValue(double xValue) {
        this.xValue = xValue;
    }

    public double getyValue() {
        return yValue;
    }

    public void setyValue(double yValue) {
        this.yValue = yValue;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public int getGpsPrecision() {
        return gpsPrecision;
    }

    public void setGpsPrecision(int gpsPrecision) {
        this.gpsPrecision = gpsPrecision;
    }

    /**
     * Quotes the numeric planTime, pointTime and gpsPrecision as if they were strings, while
     * orderNo, interval and the coordinates are printed bare.
     */
    @Override
    public String toString() {
        return "PatrolHistoryPoint{" +
                "uuid='" + uuid + '\'' +
                ", pointId='" + pointId + '\'' +
                ", orderNo=" + orderNo +
                ", interval=" + interval +
                ", cardNumber='" + cardNumber + '\'' +
                ", planTime='" + planTime + '\'' +
                ", taskId='" + taskId + '\'' +
                ", pointTime='" + pointTime + '\'' +
                ", historyPointStatus='" + historyPointStatus + '\'' +
                ", lateReason='" + lateReason + '\'' +
                ", pointName='" + pointName + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", lng=" + lng +
                ", lat=" + lat +
                ", xValue=" + xValue +
                ", yValue=" + yValue +
                ", timeOut='" + timeOut + '\'' +
                ", gpsPrecision='" + gpsPrecision + '\'' +
                '}';
    }
}
