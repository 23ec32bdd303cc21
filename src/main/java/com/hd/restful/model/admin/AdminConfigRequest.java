/*
 * Request body holding a user id and an account name, each a string with a getter and setter; a
 * field never set stays null.
 */
package com.hd.restful.model.admin;

/**
 * Body of the logout and refresh-token calls; the token itself travels in the header.
 */
public class AdminConfigRequest {

    private String userId;
    private String account;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
