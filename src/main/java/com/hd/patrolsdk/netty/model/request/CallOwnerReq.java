/*
 * Carries a request to call a resident: six string fields for command type, sender, recipient,
 * voice data, house id and call id. The fields are plain state, and the class is Serializable, so
 * standard Java serialization writes all six. Instances come from the implicit no-argument
 * constructor and are filled through the setters or the all-fields method below. toString prints
 * every field for logging.
 */
package com.hd.patrolsdk.netty.model.request;

import java.io.Serializable;

/**
 * 隐患呼叫住户定点佩戴对讲终端请求
 */

public class CallOwnerReq implements Serializable {

    private String cmdType;//指令
    private String from;//我
    private String to;//住户身份证号
    private String sdp;//语音信息
    private String houseId;
    private String callId;

    /**
     * Declared void, so this is an ordinary method, not a constructor. It overwrites all six
     * fields of an existing instance in one call, and it stores null arguments as given.
     */
    public void CallOwnerReq(String cmdType, String from, String to, String sdp, String houseId, String callId) {
        this.cmdType = cmdType;
        this.from = from;
        this.to = to;
        this.sdp = sdp;
        this.houseId = houseId;
        this.callId = callId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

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

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    @Override
    public String toString() {
        return "CallOwnerReq{" +
                "cmdType='" + cmdType + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", sdp='" + sdp + '\'' +
                ", houseId='" + houseId + '\'' +
                ", callId='" + callId + '\'' +
                '}';
    }

    public void CallOwnerReq() {
    }
}
