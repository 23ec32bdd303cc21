/*
 * Holds one page of visitor records: a total count and a list of Row objects, each a flat set of
 * fields describing one visit. Every member is a plain field behind a getter and setter with no
 * checks, so whatever a caller or deserializer puts in comes back unchanged. The total and the
 * list are set independently. Nothing here keeps total equal to the size of rows, so total can
 * describe more records than the page holds.
 */
package com.hd.restful.model.permitthrough;

import java.util.List;

public class VisitorRecordResponse {

    /**
     * Set on its own rather than computed from rows, and 0 if never set.
     */
    private int total;
    /**
     * Null until setRows is called; the setter keeps the list it is given, so later changes to
     * that list show through getRows.
     */
    private List<Row> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * One visit record. Strings stay null and numbers stay 0 when nothing sets them, and 0 is also
     * a legal int or long, so callers must tell an unset number from a real one themselves.
     */
    public static class Row {
        /**
         * uuid identifies the row itself; visitorUuid, postUuid and courtUuid are separate
         * strings, and none is derived from another.
         */
        private String uuid;
        private String postAddress;
        private String postUuid;
        private String houseAddr;
        private String houseId;
        private String deviceId;
        private String trackGateType;
        private String name;
        private String visitorPhone;
        private String picUrl;
        /**
         * An int count that defaults to 0, not null, when absent.
         */
        private int visitorCnt;
        private String personId;
        private String personName;
        /**
         * audioclipUrl and picUrl are plain strings; nothing here checks that they are well-formed
         * URLs.
         */
        private String audioclipUrl;
        private String callid;
        /**
         * A String rather than a boolean, so its values are matched as text.
         */
        private String personConfirm;
        private String visitorUuid;
        private String courtUuid;
        /**
         * openTime and closeTime are longs while createTime is a String, so the three times need
         * different handling when compared or shown.
         */
        private long openTime;
        private long closeTime;
        private String createUser;
        private String createTime;
        private String visitorType;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getPostAddress() {
            return postAddress;
        }

        public void setPostAddress(String postAddress) {
            this.postAddress = postAddress;
        }

        public String getPostUuid() {
            return postUuid;
        }

        public void setPostUuid(String postUuid) {
            this.postUuid = postUuid;
        }

        public String getHouseAddr() {
            return houseAddr;
        }

        public void setHouseAddr(String houseAddr) {
            this.houseAddr = houseAddr;
        }

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getTrackGateType() {
            return trackGateType;
        }

        public void setTrackGateType(String trackGateType) {
            this.trackGateType = trackGateType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVisitorPhone() {
            return visitorPhone;
        }

        public void setVisitorPhone(String visitorPhone) {
            this.visitorPhone = visitorPhone;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getVisitorCnt() {
            return visitorCnt;
        }

        public void setVisitorCnt(int visitorCnt) {
            this.visitorCnt = visitorCnt;
        }

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getAudioclipUrl() {
            return audioclipUrl;
        }

        public void setAudioclipUrl(String audioclipUrl) {
            this.audioclipUrl = audioclipUrl;
        }

        public String getCallid() {
            return callid;
        }

        public void setCallid(String callid) {
            this.callid = callid;
        }

        public String getPersonConfirm() {
            return personConfirm;
        }

        public void setPersonConfirm(String personConfirm) {
            this.personConfirm = personConfirm;
        }

        public String getVisitorUuid() {
            return visitorUuid;
        }

        public void setVisitorUuid(String visitorUuid) {
            this.visitorUuid = visitorUuid;
        }

        public String getCourtUuid() {
            return courtUuid;
        }

        public void setCourtUuid(String courtUuid) {
            this.courtUuid = courtUuid;
        }

        public long getOpenTime() {
            return openTime;
        }

        public void setOpenTime(long openTime) {
            this.openTime = openTime;
        }

        public long getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getVisitorType() {
            return visitorType;
        }

        public void setVisitorType(String visitorType) {
            this.visitorType = visitorType;
        }
    }
}
