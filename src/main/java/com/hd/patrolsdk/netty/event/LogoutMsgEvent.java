/*
 * Each constructor fills one field and leaves the other null, so a receiver checks which getter
 * returns non-null to tell a server reply from a local reason.
 */
package com.hd.patrolsdk.netty.event;

import com.hd.patrolsdk.netty.model.respond.LogoutMsgRep;

/**
 * 登出: posted with the server's logout reply, or with a reason text when a request finds the
 * token no longer valid.
 */
public class LogoutMsgEvent {

    private LogoutMsgRep logoutMsg;
    private String reason;

    public LogoutMsgEvent(LogoutMsgRep logoutMsg) {
        this.logoutMsg = logoutMsg;
    }

    public LogoutMsgEvent(String reason) {
        this.reason = reason;
    }

    public LogoutMsgRep getLogoutMsg() {
        return logoutMsg;
    }

    public String getReason() {
        return reason;
    }
}
