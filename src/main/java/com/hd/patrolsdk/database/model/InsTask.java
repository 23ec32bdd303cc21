/*
 * Holds one instruction or alarm message record, with its event details, media links, status,
 * handlers and finish results, and carries it between Android components through a Parcel.
 * writeToParcel and the Parcel constructor write and read the same fields in the same order, so
 * the two must always change together. Status values are strings, and the static finished and
 * notFinished helpers classify a status string without needing an instance. equals and hashCode
 * share one subset of 19 fields and leave eventType, title, subTitle, readFlag and logTime out of
 * identity.
 */
package com.hd.patrolsdk.database.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Objects;

/**
 * Instances are mutable because every one of the 24 fields has a public setter. A task kept in a
 * hash-based set or map must not have its compared fields changed afterwards, or later lookups
 * will miss it.
 */
public class InsTask implements Parcelable {
    public static final int QUERY_DAYS = 15;
    /**
     * Status codes are compared as strings. In finished(), "3" and "4" count as finished, while
     * "5" does not.
     */
    public static final String STATUS_FINISHED = "3";
    public static final String STATUS_FINISHED_FORCE_REMOVE = "5";
    public static final String STATUS_FINISHED_REMOVE = "4";
    public static final String STATUS_ONDUTY = "2";
    public static final String STATUS_RECEIVED = "1";
    /**
     * Held as an int, not as a String like the other status codes. It therefore only matches
     * msgStatus after one side has been converted to the other's type.
     */
    public static final int STATUS_UNRECEIVED = 0;
    /**
     * Boxed so that it can be null. The Parcel form records a null id with a marker value and no
     * number.
     */
    private Long id;
    /**
     * 指令id
     */
    private String messageId;
    /**
     * 报警内容
     */
    private String messageContent;
    /**
     * 设备编号
     */
    private String deviceId;
    /**
     * 事件地址
     */
    private String eventAddr;
    /**
     * 事件类型
     */
    private String eventType;
    /**
     * 图片地址
     */
    private String picUrl;
    /**
     * 视频地址
     */
    private String videoUrl;
    /**
     * 事件上报时间
     */
    private long sendTime;
    /**
     * 事件上报的时间戳
     */
    private long sendTimeMillis;
    /**
     * 上报用户id
     */
    private String userId;
    /**
     * 事件id
     */
    private String eventId;
    /**
     * 指令状态
     */
    private String msgStatus;
    /**
     * 参与人
     */
    private String joinPerson;
    /**
     * 协助人
     */
    private String assistPerson;
    /**
     * 办结时间
     */
    private long finishTime;
    /**
     * 办结图片
     */
    private String finishPicUrl;
    /**
     * 办结视频
     */
    private String finishVideoUrl;
    /**
     * 处置详情
     */
    private String handleDetail;

    /**
     * 消息标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subTitle;
    /**
     * 是否为已读
     */
    private String readFlag;
    /**
     * 新增日志时间
     */
    private long logTime;

    /**
     * 消息类型
     */
    private int msgType;

    /**
     * Assigns all 24 fields directly, with no checks or defaults. Null strings are stored as
     * given.
     */
    public InsTask(Long id, String messageId, String messageContent, String deviceId, String eventAddr,
                   String eventType, String picUrl, String videoUrl, long sendTime, long sendTimeMillis,
                   String userId, String eventId, String msgStatus, String joinPerson, String assistPerson,
                   long finishTime, String finishPicUrl, String finishVideoUrl, String handleDetail,
                   String title, String subTitle, String readFlag, long logTime, int msgType) {
        this.id = id;
        this.messageId = messageId;
        this.messageContent = messageContent;
        this.deviceId = deviceId;
        this.eventAddr = eventAddr;
        this.eventType = eventType;
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;
        this.sendTime = sendTime;
        this.sendTimeMillis = sendTimeMillis;
        this.userId = userId;
        this.eventId = eventId;
        this.msgStatus = msgStatus;
        this.joinPerson = joinPerson;
        this.assistPerson = assistPerson;
        this.finishTime = finishTime;
        this.finishPicUrl = finishPicUrl;
        this.finishVideoUrl = finishVideoUrl;
        this.handleDetail = handleDetail;
        this.title = title;
        this.subTitle = subTitle;
        this.readFlag = readFlag;
        this.logTime = logTime;
        this.msgType = msgType;
    }

    /**
     * Shorter form that omits title, subTitle, readFlag and logTime. It sets title and subTitle to
     * empty strings and readFlag to "0", while logTime keeps its default of 0.
     */
    public InsTask(Long id, String messageId, String messageContent, String deviceId,
                   String eventAddr, String eventType, String picUrl,
                   String videoUrl, long sendTime, long sendTimeMillis,
                   String userId, String eventId, String msgStatus, String joinPerson,
                   String assistPerson, long finishTime, String finishPicUrl,
                   String finishVideoUrl, String handleDetail, int msgType) {
        this.id = id;
        this.messageId = messageId;
        this.messageContent = messageContent;
        this.deviceId = deviceId;
        this.eventAddr = eventAddr;
        this.eventType = eventType;
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;
        this.sendTime = sendTime;
        this.sendTimeMillis = sendTimeMillis;
        this.userId = userId;
        this.eventId = eventId;
        this.msgStatus = msgStatus;
        this.joinPerson = joinPerson;
        this.assistPerson = assistPerson;
        this.finishTime = finishTime;
        this.finishPicUrl = finishPicUrl;
        this.finishVideoUrl = finishVideoUrl;
        this.handleDetail = handleDetail;
        this.title = "";
        this.subTitle = "";
        this.readFlag = "0";
        this.msgType = msgType;
    }

    /**
     * Rebuilds a task from a Parcel written by writeToParcel. Reads must follow the exact write
     * order and types, because a Parcel carries no field names, and a mismatch shifts every later
     * field.
     */
    protected InsTask(Parcel in) {
        // The marker comes first: 0 means id was null and no long follows, and any other value
        // means a long id follows. For example, a null id is written as marker 0 alone, and id 42
        // is written as marker 1 followed by 42.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        messageId = in.readString();
        messageContent = in.readString();
        deviceId = in.readString();
        eventAddr = in.readString();
        eventType = in.readString();
        picUrl = in.readString();
        videoUrl = in.readString();
        sendTime = in.readLong();
        sendTimeMillis = in.readLong();
        userId = in.readString();
        eventId = in.readString();
        msgStatus = in.readString();
        joinPerson = in.readString();
        assistPerson = in.readString();
        finishTime = in.readLong();
        finishPicUrl = in.readString();
        finishVideoUrl = in.readString();
        handleDetail = in.readString();
        title = in.readString();
        subTitle = in.readString();
        readFlag = in.readString();
        logTime = in.readLong();
        msgType = in.readInt();
    }

    /**
     * Android finds the unmarshalling factory through this static field named CREATOR, so it must
     * stay public, static and keep that name.
     */
    public static final Creator<InsTask> CREATOR = new Creator<InsTask>() {
        @Override
        public InsTask createFromParcel(Parcel in) {
            return new InsTask(in);
        }

        @Override
        public InsTask[] newArray(int size) {
            return new InsTask[size];
        }
    };

    /**
     * Returning 0 declares that the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(messageId);
        dest.writeString(messageContent);
        dest.writeString(deviceId);
        dest.writeString(eventAddr);
        dest.writeString(eventType);
        dest.writeString(picUrl);
        dest.writeString(videoUrl);
        dest.writeLong(sendTime);
        dest.writeLong(sendTimeMillis);
        dest.writeString(userId);
        dest.writeString(eventId);
        dest.writeString(msgStatus);
        dest.writeString(joinPerson);
        dest.writeString(assistPerson);
        dest.writeLong(finishTime);
        dest.writeString(finishPicUrl);
        dest.writeString(finishVideoUrl);
        dest.writeString(handleDetail);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(readFlag);
        dest.writeLong(logTime);
        dest.writeInt(msgType);
    }

    /**
     * True only for "3" or "4"; null, "5" and any other value give false. The constant is the
     * receiver of equals, so a null status cannot throw.
     */
    public static boolean finished(String msgStatus) {
        return STATUS_FINISHED.equals(msgStatus) || STATUS_FINISHED_REMOVE.equals(msgStatus);
    }

    /**
     * Exact negation of finished, so a null or unknown status counts as not finished.
     */
    public static boolean notFinished(String msgStatus) {
        return !finished(msgStatus);
    }

    /**
     * Leaves every field at its Java default: null references and 0 numbers. This includes
     * readFlag as null, not "0" as in the shorter constructor.
     */
    public InsTask() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEventAddr() {
        return eventAddr;
    }

    public void setEventAddr(String eventAddr) {
        this.eventAddr = eventAddr;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSendTimeMillis() {
        return sendTimeMillis;
    }

    public void setSendTimeMillis(long sendTimeMillis) {
        this.sendTimeMillis = sendTimeMillis;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getJoinPerson() {
        return joinPerson;
    }

    public void setJoinPerson(String joinPerson) {
        this.joinPerson = joinPerson;
    }

    public String getAssistPerson() {
        return assistPerson;
    }

    public void setAssistPerson(String assistPerson) {
        this.assistPerson = assistPerson;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getFinishPicUrl() {
        return finishPicUrl;
    }

    public void setFinishPicUrl(String finishPicUrl) {
        this.finishPicUrl = finishPicUrl;
    }

    public String getFinishVideoUrl() {
        return finishVideoUrl;
    }

    public void setFinishVideoUrl(String finishVideoUrl) {
        this.finishVideoUrl = finishVideoUrl;
    }

    public String getHandleDetail() {
        return handleDetail;
    }

    public void setHandleDetail(String handleDetail) {
        this.handleDetail = handleDetail;
    }

    public String getEventType() {
        return eventType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Prints all 24 fields, including those equals ignores. Two tasks that are equal can therefore
     * print differently.
     */
    @Override
    public String toString() {
        return "SystemInstructionDB{" +
                "id=" + id +
                ", messageId='" + messageId + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", eventAddr='" + eventAddr + '\'' +
                ", eventType='" + eventType + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", sendTime=" + sendTime +
                ", sendTimeMillis=" + sendTimeMillis +
                ", userId='" + userId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", msgStatus='" + msgStatus + '\'' +
                ", joinPerson='" + joinPerson + '\'' +
                ", assistPerson='" + assistPerson + '\'' +
                ", finishTime=" + finishTime +
                ", finishPicUrl='" + finishPicUrl + '\'' +
                ", finishVideoUrl='" + finishVideoUrl + '\'' +
                ", handleDetail='" + handleDetail + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", readFlag='" + readFlag + '\'' +
                ", logTime=" + logTime +
                ", msgType=" + msgType +
                '}';
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Compares 19 fields in turn and returns at the first difference. eventType, title, subTitle,
     * readFlag and logTime are not compared. TextUtils.equals treats two nulls as equal, so two
     * tasks that both have a null messageId match on that field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // InsTask.
        if (o == null || getClass() != o.getClass()) return false;

        InsTask insTask = (InsTask) o;

        if (sendTimeMillis != insTask.sendTimeMillis) {
            return false;
        }
        // Objects.equals handles a null id on either side: both null match, and one null does not.
        if (!Objects.equals(id, insTask.id)) {
            return false;
        }
        if (!TextUtils.equals(messageId, insTask.messageId)) {
            return false;
        }
        if (!TextUtils.equals(messageContent, insTask.messageContent)) {
            return false;
        }
        if (!TextUtils.equals(deviceId, insTask.deviceId)) {
            return false;
        }
        if (!TextUtils.equals(eventAddr, insTask.eventAddr)) {
            return false;
        }
        if (!TextUtils.equals(picUrl, insTask.picUrl)) {
            return false;
        }
        if (!TextUtils.equals(videoUrl, insTask.videoUrl)) {
            return false;
        }
        if (sendTime != insTask.sendTime) {
            return false;
        }
        if (!TextUtils.equals(userId, insTask.userId)) {
            return false;
        }
        if (!TextUtils.equals(eventId, insTask.eventId)) {
            return false;
        }
        if (!TextUtils.equals(msgStatus, insTask.msgStatus)) {
            return false;
        }
        if (!TextUtils.equals(joinPerson, insTask.joinPerson)) {
            return false;
        }
        if (!TextUtils.equals(assistPerson, insTask.assistPerson)) {
            return false;
        }
        if (finishTime != insTask.finishTime) {
            return false;
        }
        if (!TextUtils.equals(finishPicUrl, insTask.finishPicUrl)) {
            return false;
        }
        if (!TextUtils.equals(finishVideoUrl, insTask.finishVideoUrl)) {
            return false;
        }
        if (!TextUtils.equals(handleDetail, insTask.handleDetail)) {
            return false;
        }
        return msgType == insTask.msgType;
    }

    /**
     * Hashes exactly the 19 fields that equals compares, so equal tasks get equal hashes. The long
     * and int fields are boxed into the array first, and their order in the array affects the
     * result.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, messageId, messageContent, deviceId, eventAddr, picUrl, videoUrl, sendTime, sendTimeMillis,
                userId, eventId, msgStatus, joinPerson, assistPerson, finishTime, finishPicUrl, finishVideoUrl, handleDetail, msgType});
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    /**
     * Compares the given account only with joinPerson, not with assistPerson or userId.
     * TextUtils.equals returns true when both are null, so a null account matches a task that has
     * no joinPerson.
     */
    public boolean isMyTask(String accountId) {
        return TextUtils.equals(accountId, joinPerson);
    }
}
