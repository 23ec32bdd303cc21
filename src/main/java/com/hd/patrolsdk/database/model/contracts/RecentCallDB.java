/*
 * Plain data holder for one call record; callType holds CALL_IN or CALL_OUT.
 */
package com.hd.patrolsdk.database.model.contracts;

/**
 * 最近通话: one call with a contact, its time and direction.
 */
public class RecentCallDB {

    /**
     * Nothing here checks callType, so any other int is stored as given.
     */
    public static final int CALL_IN = 0;//呼入
    public static final int CALL_OUT = 1;//呼出

    private Long id;
    private String uuid;
    /**
     * callDate and callType are public, so callers can read and write them directly as well as
     * through the getters and setters.
     */
    public long callDate;
    public int callType;

    public RecentCallDB() {
    }

    public RecentCallDB(Long id, String uuid, long callDate, int callType) {
        this.id = id;
        this.uuid = uuid;
        this.callDate = callDate;
        this.callType = callType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getCallDate() {
        return callDate;
    }

    public void setCallDate(long callDate) {
        this.callDate = callDate;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

}
