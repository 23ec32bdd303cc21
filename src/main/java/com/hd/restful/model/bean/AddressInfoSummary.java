/*
 * Snapshot of court, house and resident details for one H5 page: plain fields, each read and
 * written through its own accessor, with no logic linking them. Strings stay null until set, while
 * parkingSpace and carportType fall back to false and 0.
 */
package com.hd.restful.model.bean;

/**
 * 地址信息: the court, house and resident an H5 page is opened for, handed to the page as JSON.
 */
public class AddressInfoSummary {

    private String courtUuid;
    private String courtName;
    private String houseUuid;
    private String houseName;
    /**
     * Kept apart from houseUuid; neither is derived from the other here.
     */
    private String erpHouseUuid;
    private String userUuid;
    private String userName;
    private String phone;
    /**
     * Kept apart from userUuid; neither is derived from the other here.
     */
    private String erpUserUuid;
    /**
     * Text, not an enum, so any value given is kept as it is.
     */
    private String gender;
    /**
     * A primitive boolean, so missing data reads false, the same as no parking space.
     */
    private boolean parkingSpace;
    /**
     * Defaults to 0 when unset, which cannot be told apart from a real type 0.
     */
    private int carportType;
    /**
     * A separate id from userUuid and erpUserUuid; nothing here links the three.
     */
    private String accountId;

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public String getHouseUuid() {
        return houseUuid;
    }

    public void setHouseUuid(String houseUuid) {
        this.houseUuid = houseUuid;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getErpHouseUuid() {
        return erpHouseUuid;
    }

    public void setErpHouseUuid(String erpHouseUuid) {
        this.erpHouseUuid = erpHouseUuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getErpUserUuid() {
        return erpUserUuid;
    }

    public void setErpUserUuid(String erpUserUuid) {
        this.erpUserUuid = erpUserUuid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Named with is, so the bean property is parkingSpace.
     */
    public boolean isParkingSpace() {
        return parkingSpace;
    }

    public void setParkingSpace(boolean parkingSpace) {
        this.parkingSpace = parkingSpace;
    }

    public int getCarportType() {
        return carportType;
    }

    public void setCarportType(int carportType) {
        this.carportType = carportType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

}
