/*
 * Records the outcome of a call to a resident for upload. It holds who called whom, when the call
 * was placed and answered, the device or camera id, the answer and lock codes, and picture and
 * recording addresses. All nine fields are plain mutable state with paired getters and setters and
 * no checks. The class is Serializable, so every field goes through standard Java serialization.
 */
package com.hd.patrolsdk.netty.model.request;

import java.io.Serializable;

/**
 * 呼叫住户
 */

public class CallOwnerUploadReq implements Serializable {

    private String from;//我
    private String to;//住户身份证号

    private String inviteTime;//呼叫时间
    private String talkTime;//接通时间
    private String callId;//呼叫设备or摄像机ID
    /**
     * answer and lock are ints, so an instance that was never filled in reports 0 for both rather
     * than a missing value.
     */
    private int answer;//挂断原因
    private int lock;//上锁
    private String picUrl;//图片地址
    private String recUrl;//录音地址

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getRecUrl() {
        return recUrl;
    }

    public void setRecUrl(String recUrl) {
        this.recUrl = recUrl;
    }
}
