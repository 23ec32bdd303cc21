/*
 * Serializable message envelope: an integer event type and a message id wrap a nested Payload that
 * carries the event's text, people, evidence and completion media URLs, times, status and address.
 * The outer fields are public and also have getter and setter pairs, while Payload fields are
 * public only. Both levels hold a messageId, and nothing here keeps the two in step.
 */
package com.hd.patrolsdk.message.entity;

import java.io.Serializable;

/**
 * Outer eventTypeID is an int, while Payload keeps both an int msgType and a String eventType, so
 * readers must pick the right one.
 */
public class WMessage implements Serializable {

    /**
     * 消息类型
     */
    public int eventTypeID;
    /**
     * 消息ID
     */
    public String messageId;
    /**
     * 消息的具体信息内容
     */
    public Payload payload;

    public int getEventTypeID() {
        return eventTypeID;
    }

    public void setEventTypeID(int eventTypeID) {
        this.eventTypeID = eventTypeID;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * Plain field bag with no methods; eventTime, finishTime and sendTime are bare long values
     * whose unit and time zone nothing here fixes, and msgStatus follows the 0 unfinished, 1
     * finished rule from its comment.
     */
    public static class Payload implements Serializable {
        /**
         * 消息ID
         */
        public String messageId;
        /**
         * 消息类型
         */
        public int msgType;
        /**
         * 消息内容
         */
        public String content;
        /**
         * 申报人员工号
         */
        public String userId;
        /**
         * 用户名
         */
        public String userName;
        /**
         * 关联的协助人员（该字段只在小区运营活动情况中使用）
         */
        public String assistPerson;
        /**
         * 发起人，申请人，所报对象（该字段只在营销活动中使用）
         */
        public String joinPerson;
        /**
         * 发生还是结束时间,施工开始还是结束时间
         */
        public long eventTime;
        /**
         * 取证图片
         */
        public String picUrl;
        /**
         * 取证视频
         */
        public String videoUrl;
        /**
         * 事件场景
         */
        public String eventType;
        /**
         * 事件状态(0未完成 1已完成)
         */
        public int msgStatus;
        /**
         * 完成图片
         */
        public String finishPicUrl;
        /**
         * 完成视频
         */
        public String finishVideoUrl;
        /**
         * 完成时间,施工开始还是结束时间
         */
        public long finishTime;
        /**
         * 消息发送时间
         */
        public long sendTime;
        /**
         * 处理详情
         */
        public String handleDetail;
        /**
         * 事件id
         */
        public String eventId;
        /**
         * 取证地址
         */
        public String eventAddr;
    }


}
