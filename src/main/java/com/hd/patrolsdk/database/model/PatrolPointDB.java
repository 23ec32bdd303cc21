/*
 * Plain data holder for one patrol point, with a getter and setter for each field. The no-arg
 * constructor leaves everything at Java defaults, and the full constructor sets all eighteen
 * fields in declaration order. Its taskId is the value PatrolTaskDB passes when it loads a task's
 * points, which is what ties a point to its task.
 */
package com.hd.patrolsdk.database.model;

/**
 * 巡更点: one point of a patrol task, in route order (orderNo), with its plan and sign times and result.
 */
public class PatrolPointDB {

    /**
     * Only id is a boxed Long and may be null; every other number and flag is a primitive and
     * reads 0, 0.0 or false when never set.
     */
    private Long id;
    private String taskId;
    private String taskPointId;
    private String pointName;
    private int interval;
    private int orderNo;
    private double longitude;
    private double latitude;
    private String cardNumber;
    private String resultType;
    private long pointTime;
    private long planTime;
    private boolean isSign;
    private boolean isBeLate;
    private boolean isNFC;
    private String pointNameM;
    private int uploadStatusTag;
    private int gpsPrecision;

    public PatrolPointDB() {
    }

    /**
     * Arguments are positional in field order; swapping two of the same type, for example interval
     * and orderNo or pointTime and planTime, still compiles but stores each value in the other
     * field.
     */
    public PatrolPointDB(Long id, String taskId, String taskPointId, String pointName, int interval, int orderNo, double longitude, double latitude, String cardNumber, String resultType, long pointTime, long planTime, boolean isSign, boolean isBeLate, boolean isNFC, String pointNameM, int uploadStatusTag, int gpsPrecision) {
        this.id = id;
        this.taskId = taskId;
        this.taskPointId = taskPointId;
        this.pointName = pointName;
        this.interval = interval;
        this.orderNo = orderNo;
        this.longitude = longitude;
        this.latitude = latitude;
        this.cardNumber = cardNumber;
        this.resultType = resultType;
        this.pointTime = pointTime;
        this.planTime = planTime;
        this.isSign = isSign;
        this.isBeLate = isBeLate;
        this.isNFC = isNFC;
        this.pointNameM = pointNameM;
        this.uploadStatusTag = uploadStatusTag;
        this.gpsPrecision = gpsPrecision;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskPointId() {
        return taskPointId;
    }

    public void setTaskPointId(String taskPointId) {
        this.taskPointId = taskPointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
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

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public long getPointTime() {
        return pointTime;
    }

    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    /**
     * Boolean accessors keep the is-prefix of the field name, so isSign is read with getIsSign and
     * written with setIsSign, and the same holds for isBeLate and isNFC.
     */
    public boolean getIsSign() {
        return isSign;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }

    public boolean getIsBeLate() {
        return isBeLate;
    }

    public void setIsBeLate(boolean isBeLate) {
        this.isBeLate = isBeLate;
    }

    public boolean getIsNFC() {
        return isNFC;
    }

    public void setIsNFC(boolean isNFC) {
        this.isNFC = isNFC;
    }

    public String getPointNameM() {
        return pointNameM;
    }

    public void setPointNameM(String pointNameM) {
        this.pointNameM = pointNameM;
    }

    public int getUploadStatusTag() {
        return uploadStatusTag;
    }

    public void setUploadStatusTag(int uploadStatusTag) {
        this.uploadStatusTag = uploadStatusTag;
    }

    public int getGpsPrecision() {
        return gpsPrecision;
    }

    public void setGpsPrecision(int gpsPrecision) {
        this.gpsPrecision = gpsPrecision;
    }

}
