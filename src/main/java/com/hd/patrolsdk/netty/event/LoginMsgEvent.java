/*
 * Wraps one server login reply, a LoginMsgRep, as a single event object; the constructor stores it
 * and the setter can later replace it with another reply or with null.
 */
package com.hd.patrolsdk.netty.event;

import com.hd.patrolsdk.netty.model.respond.LoginMsgRep;

/**
 * 登陆服务器的应答
 */
public class LoginMsgEvent {
    private LoginMsgRep loginMsg;

    public LoginMsgEvent(LoginMsgRep LoginMsg) {
        this.loginMsg = LoginMsg;
    }

    public LoginMsgRep getLoginMsg() {
        return loginMsg;
    }

    public void setLoginMsg(LoginMsgRep loginMsg) {
        this.loginMsg = loginMsg;
    }

}
