/*
 * Holds account, password, phone and smsCode as plain strings with getters and setters; the class
 * does no checking, and any field never set stays null.
 */
package com.hd.restful.model.admin;

/**
 * Login, SMS-code and phone-check body.
 */
public class LoginRequest {

    private String account;
    /**
     * Kept exactly as given, with no trimming or length check here.
     */
    private String password;
    private String phone;
    private String smsCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
