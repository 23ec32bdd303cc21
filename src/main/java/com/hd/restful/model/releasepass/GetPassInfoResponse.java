/*
 * Describes one pass and the items on it: who applied, for which house, court and unit, when, and
 * a list of ItemInfo entries. The fields are plain state behind unchecked getters and setters;
 * passDate and applyTime are longs, and the names are strings. itemList is stored by reference, so
 * edits to an ItemInfo inside it, such as its per-visit check count, are seen by every holder of
 * this response.
 */
package com.hd.restful.model.releasepass;

import java.util.List;

/**
 * One pass, as loaded by uuid or from a scanned QR code.
 */
public class GetPassInfoResponse {

    /**
     * passInfoUuid and uuid are two separate ids; neither is derived from the other, and both stay
     * null unless set.
     */
    private String passInfoUuid;
    private String uuid;
    private long passDate;
    private String houseUuid;
    private String passName;
    private String passPhone;
    /**
     * An int count, 0 when never set, kept apart from itemList and not computed from it.
     */
    private int passRecords;
    private String houseNum;
    private String courtName;
    private String unitName;
    private long applyTime;
    /** the pass's items, with how many of each are still to be let through */
    private List<ItemInfo> itemList;

    public String getPassInfoUuid() {
        return passInfoUuid;
    }

    public void setPassInfoUuid(String passInfoUuid) {
        this.passInfoUuid = passInfoUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getPassDate() {
        return passDate;
    }

    public void setPassDate(long passDate) {
        this.passDate = passDate;
    }

    public String getHouseUuid() {
        return houseUuid;
    }

    public void setHouseUuid(String houseUuid) {
        this.houseUuid = houseUuid;
    }

    public String getPassName() {
        return passName;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }

    public String getPassPhone() {
        return passPhone;
    }

    public void setPassPhone(String passPhone) {
        this.passPhone = passPhone;
    }

    public int getPassRecords() {
        return passRecords;
    }

    public void setPassRecords(int passRecords) {
        this.passRecords = passRecords;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public List<ItemInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemInfo> itemList) {
        this.itemList = itemList;
    }
}
