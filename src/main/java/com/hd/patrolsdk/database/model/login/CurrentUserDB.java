/*
 * Plain data holder for the logged-in account, with a getter and setter for each field.
 * CurrentUserManager keeps it as the single row of the per-user database, so saving through
 * insertCurrentUser replaces the stored row instead of updating it.
 */
package com.hd.patrolsdk.database.model.login;

/**
 * 当前登录用户: the account handed to the SDK at login; one row in the per-user database.
 */
public class CurrentUserDB {

    /**
     * id is the only boxed number and may be null; loginTime is a primitive long and reads 0 when
     * never set.
     */
    private Long id;
    private String token;
    private String userId;
    private String userName;
    private String uuid;
    private String facePic;
    private String name;
    private String deviceId;
    private String phone;
    private String status;
    private long loginTime;

    public CurrentUserDB() {
    }

    /**
     * Positional constructor in field order; most parameters are Strings, so swapping two of them,
     * for example userId and userName, still compiles but stores each in the other field.
     */
    public CurrentUserDB(Long id, String token, String userId, String userName, String uuid, String facePic, String name, String deviceId, String phone, String status, long loginTime) {
        this.id = id;
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.uuid = uuid;
        this.facePic = facePic;
        this.name = name;
        this.deviceId = deviceId;
        this.phone = phone;
        this.status = status;
        this.loginTime = loginTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFacePic() {
        return facePic;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

}
