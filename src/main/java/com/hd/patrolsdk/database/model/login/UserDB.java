/*
 * Holds one account that signed in, as a plain mutable record with no logic of its own. The record
 * is an id plus fifteen strings covering login credentials, personal contact details, employer,
 * location and a free-form remark. Values go in through the all-field constructor or the setters
 * and come out unchanged through the getters, so any checking or formatting is left to the
 * callers.
 */
package com.hd.patrolsdk.database.model.login;

/**
 * 用户: an account that signed in on this device, kept in the base database.
 */
public class UserDB {

    /**
     * Boxed Long, so it can be null. The no-argument constructor leaves it null until setId or the
     * full constructor supplies a value.
     */
    private Long id;
    private String userName;
    private String password;
    private String token;
    private String realName;
    private String phone;
    private String email;
    private String avatar;
    private String department;
    private String position;
    private String companyId;
    private String companyName;
    private String province;
    private String city;
    private String address;
    private String remark;

    /**
     * Leaves every field null, for callers that fill the record one field at a time through the
     * setters.
     */
    public UserDB() {
    }

    /**
     * Takes the sixteen values in the exact order the fields are declared. All but id are Strings,
     * so swapping two string arguments still compiles and silently stores each value in the wrong
     * field; callers must keep this order.
     */
    public UserDB(Long id, String userName, String password, String token, String realName, String phone, String email, String avatar, String department, String position, String companyId, String companyName, String province, String city, String address, String remark) {
        this.id = id;
        this.userName = userName;
        this.password = password;
        this.token = token;
        this.realName = realName;
        this.phone = phone;
        this.email = email;
        this.avatar = avatar;
        this.department = department;
        this.position = position;
        this.companyId = companyId;
        this.companyName = companyName;
        this.province = province;
        this.city = city;
        this.address = address;
        this.remark = remark;
    }

    /**
     * The getters and setters read and write the fields directly, with no copying, trimming or
     * null checks. A setter overwrites whatever the constructor stored.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
