/*
 * Reply of a login: who the user is, their phone, and the pair of tokens the session uses, each a
 * string with a getter and setter.
 */
package com.hd.restful.model.admin;

public class LoginResponse {

    private String userId;
    private String userName;
    /**
     * Later calls such as logout and refresh carry this token in a header, not in their body, so
     * it has to be kept after login.
     */
    private String token;
    private String refreshToken;
    private String phone;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
