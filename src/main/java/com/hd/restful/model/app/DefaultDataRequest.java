/*
 * Request body pairing a push id with an account name; both are strings with getters and setters,
 * and either stays null until set.
 */
package com.hd.restful.model.app;

public class DefaultDataRequest {

    private String pushId;
    private String account;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
