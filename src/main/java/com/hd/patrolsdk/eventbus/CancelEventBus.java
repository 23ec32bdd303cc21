/*
 * Event object carrying a task id and a message id, each a plain string field; the empty
 * constructor leaves both null, and toString prints both quoted.
 */
package com.hd.patrolsdk.eventbus;

public class CancelEventBus {
    private String taskId;
    private String MessageId;

    public CancelEventBus() {
    }

    public CancelEventBus(String taskId, String MessageId) {
        this.taskId = taskId;
        this.MessageId = MessageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        // The field name is capitalised, so the lowercase parameter does not shadow it and no this
        // prefix is needed.
        MessageId = messageId;
    }

    @Override
    public String toString() {
        return "CancelEventBus{" +
                "taskId='" + taskId + '\'' +
                ", MessageId='" + MessageId + '\'' +
                '}';
    }
}
