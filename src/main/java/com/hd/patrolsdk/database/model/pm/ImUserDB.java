/*
 * Stores one instant-messaging user as a plain mutable record with no logic. The record holds
 * identifiers (uuid, userId, imUuid), the user type, names, a password, an activation flag, the
 * linked court and house, a phone number and a project. Values enter through the 15-argument
 * constructor or the setters and leave unchanged through the getters.
 */
package com.hd.patrolsdk.database.model.pm;

/**
 * The stored form of an ImUser, in the order ImUser.transferToImUserDB passes the fields.
 */
public class ImUserDB {

    /**
     * Boxed Long, so it can be null; the no-argument constructor leaves it null.
     */
    private Long id;
    private String uuid;
    private String userId;
    private String imUuid;
    private String userType;
    private String userName;
    private String nickName;
    private String password;
    /**
     * A primitive boolean, so it starts false on the no-argument path and can never be null.
     */
    private boolean activated;
    /**
     * The court uuid and house uuid are plain strings. This class does not check that they match
     * any stored court or house record.
     */
    private String courtUuid;
    private String facePic;
    private String houseUuid;
    private String houseAddress;
    private String phone;
    private String project;

    public ImUserDB() {
    }

    /**
     * Takes the values in field declaration order. The ninth argument is the boolean activated,
     * and every other argument after id is a String, so a swap between two string positions
     * compiles unnoticed.
     */
    public ImUserDB(Long id, String uuid, String userId, String imUuid, String userType, String userName, String nickName, String password, boolean activated, String courtUuid, String facePic, String houseUuid, String houseAddress, String phone, String project) {
        this.id = id;
        this.uuid = uuid;
        this.userId = userId;
        this.imUuid = imUuid;
        this.userType = userType;
        this.userName = userName;
        this.nickName = nickName;
        this.password = password;
        this.activated = activated;
        this.courtUuid = courtUuid;
        this.facePic = facePic;
        this.houseUuid = houseUuid;
        this.houseAddress = houseAddress;
        this.phone = phone;
        this.project = project;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImUuid() {
        return imUuid;
    }

    public void setImUuid(String imUuid) {
        this.imUuid = imUuid;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Uses the get prefix rather than is for the boolean, so callers use getActivated.
     */
    public boolean getActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getFacePic() {
        return facePic;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }

    public String getHouseUuid() {
        return houseUuid;
    }

    public void setHouseUuid(String houseUuid) {
        this.houseUuid = houseUuid;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }
}
