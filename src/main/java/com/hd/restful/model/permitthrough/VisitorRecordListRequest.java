/*
 * Carries the filter for a visitor-record list query: a user name and a time range held as two
 * long values. It stores them unchecked, so nothing here puts startTime before endTime or rejects
 * a null name.
 */
package com.hd.restful.model.permitthrough;

public class VisitorRecordListRequest {

    private String userName;
    private long startTime;
    private long endTime;

    /**
     * Leaves the name null and both times 0 until the setters fill them.
     */
    public VisitorRecordListRequest() {
    }

    public VisitorRecordListRequest(String userName, long startTime, long endTime) {
        this.userName = userName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
}
