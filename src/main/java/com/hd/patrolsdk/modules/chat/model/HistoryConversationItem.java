package com.hd.patrolsdk.modules.chat.model;

/**
 * One conversation entry uploaded to the server: the peer's uuid and the time of its last message.
 */
public class HistoryConversationItem {

    private String imUuid;
    private long lastTimestamp;

    public String getImUuid() {
        return imUuid;
    }

    public void setImUuid(String imUuid) {
        this.imUuid = imUuid;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }
}
