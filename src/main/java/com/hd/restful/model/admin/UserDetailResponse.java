/*
 * Profile of one user as returned by the detail call: ids, names, phone, organisation and avatar
 * link, each a string with a getter and setter.
 */
package com.hd.restful.model.admin;

public class UserDetailResponse {

    private String userId;
    /**
     * userName and realName are separate fields, so a screen must pick which one it shows.
     */
    private String userName;
    private String realName;
    private String phone;
    private String orgName;
    /**
     * A link to the avatar kept as text; it stays null when never set.
     */
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
