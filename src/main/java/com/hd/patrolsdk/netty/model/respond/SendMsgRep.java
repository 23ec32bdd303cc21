/*
 * Serializable, so it can travel in an Intent or Bundle extra; both fields are plain strings with
 * no checks and stay null until set.
 */
package com.hd.patrolsdk.netty.model.respond;

import java.io.Serializable;

/**
 * Pushed task message; eventid names the task it is about.
 */
public class SendMsgRep implements Serializable {
    private String eventid; // 任务id
    private String content;

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
