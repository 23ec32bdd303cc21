/*
 * Account name, integer user ID and display name.
 */
package com.brirador.wygljava.agent.data.entity.common;

/**
 * 本机登录过的账号
 */
public class AccountE {
    public String Account;
    public int UserID;
    public String UserName;
}
