/*
 * Builds a receipt for a hazard-event message. Each constructor takes the device id from
 * SystemUtil.getDeviceID(), sets serverResult to "0" and stores the message id. Depending on the
 * overload, it also stores the event id, the view status and the type. The class is Serializable,
 * and Gson keys rename deviceId, messageId and eventid to deviceID, messageID and eventID.
 */
package com.hd.patrolsdk.netty.model.request;

import com.google.gson.annotations.SerializedName;
import com.hd.patrolsdk.utils.network.SystemUtil;

import java.io.Serializable;

/**
 * 隐患事件处理回执
 */

public class SendMsg3ConfirmReq implements Serializable {
    @SerializedName("deviceID")
    private String deviceId;
    @SerializedName("messageID")
    private String messageId;
    private String serverResult; //服务器接收消息结果 0：成功 1：失败
    private String type;
    @SerializedName("eventID")
    private String eventid;
    private String msgStatus;  //1:未查看；2:已查看

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    private String errMsg;

    /**
     * Example: new SendMsg3ConfirmReq("m1") yields messageId m1, serverResult "0" and type "3",
     * with eventid and msgStatus left null.
     */
    public SendMsg3ConfirmReq(String messageId) {
        this.deviceId = SystemUtil.getDeviceID();
        this.messageId = messageId;
        this.serverResult = "0";
        this.type = "3";
    }

    public SendMsg3ConfirmReq(String messageId, String eventid, String msgStatus) {
        this.deviceId = SystemUtil.getDeviceID();
        this.messageId = messageId;
        this.serverResult = "0";
        this.type = "3";
        this.eventid = eventid;
        this.msgStatus = msgStatus;
    }

    /**
     * Same as the three-argument form, except that type comes from the caller instead of the fixed
     * "3".
     */
    public SendMsg3ConfirmReq(String messageId, String eventid, String msgStatus, String type) {
        this.deviceId = SystemUtil.getDeviceID();
        this.messageId = messageId;
        this.serverResult = "0";
        this.type = type;
        this.eventid = eventid;
        this.msgStatus = msgStatus;
    }

    /**
     * Prints deviceId, messageId, serverResult, type and errMsg; eventid and msgStatus are not
     * shown.
     */
    @Override
    public String toString() {
        return "SendMsg3ConfirmReq{" +
                ", deviceId='" + deviceId + '\'' +
                ", messageId=" + messageId +
                ", serverResult=" + serverResult +
                ", type=" + type +
                ", errMsg=" + errMsg +
                '}';
    }
}
