/*
 * Field layout of a task-cancellation push. The outer entity holds an event type id, a message id
 * and a payload, and the payload holds the id of the task being cancelled.
 */
package com.hd.patrolsdk.message.entity;

/**
 * 巡更任务取消消息: the push content names the message and, in its payload, the cancelled task.
 */
public class CancelMessage {

    /**
     * Fields start at 0 or null, so eventTypeID reads 0 and payload reads null when the push omits
     * them.
     */
    public static class MsgContentEntity {
        private int eventTypeID;
        private String messageId;
        private PayloadEntity payload;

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

        /**
         * Can return null, so readers must check it before calling getTaskId.
         */
        public PayloadEntity getPayload() {
            return payload;
        }

        public void setPayload(PayloadEntity payload) {
            this.payload = payload;
        }
    }

    /**
     * Holds only the task id; it is null when absent.
     */
    public static class PayloadEntity {
        private String taskId;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
