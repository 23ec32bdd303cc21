/*
 * Mutable row model for the account list: nothing is set at creation, so account and token start
 * null and selected starts false until setSelected(true) marks the row.
 */
package com.hd.patrolsdk.ui;

/**
 * 测试账号: an account, its token and whether it is picked in the list.
 */
public class AccountEntity {

    private String account;
    private String token;
    private boolean selected;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
