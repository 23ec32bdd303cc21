/*
 * Query for one user's past patrol tasks in a time window given by begin and end date strings.
 */
package com.hd.restful.model.app;

/**
 * Dates are in the "yyyy-MM-dd HH:mm:ss" form of TimeUtils.millis2String.
 */
public class HistoricalTaskRequest {

    private String userId;
    /**
     * Held as text rather than millis: a date in another layout is not converted here.
     */
    private String beginDate;
    private String endDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
