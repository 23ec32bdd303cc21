/*
 * Serializable holder for two strings, outTime and userID. It declares no serialVersionUID, so the
 * JVM derives one from the class structure.
 */
package com.hd.patrolsdk.netty.model.respond;

import java.io.Serializable;

public class LogoutMsgRep implements Serializable {

    private String outTime ;
    private String userID ;

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
