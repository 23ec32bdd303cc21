/*
 * Single sign-on result: the session token plus the signed-in user's account and numeric id.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description SSO 登录结果
 */
public class SSOBean implements Serializable {
    public String token;
    public String userAccount;
    public long userId;
}
