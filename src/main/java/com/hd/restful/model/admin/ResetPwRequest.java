/*
 * Password-change body: the account plus old and new password, each a plain string with a getter
 * and setter.
 */
package com.hd.restful.model.admin;

public class ResetPwRequest {

    private String account;
    /**
     * Nothing in this class checks that the two passwords differ or follow any rule.
     */
    private String oldPassword;
    private String newPassword;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
