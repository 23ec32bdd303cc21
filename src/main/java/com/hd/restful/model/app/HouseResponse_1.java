/*
 * Holds one page of house records together with paging figures: page size, current page number and
 * total count sit beside a list of HouseEntity items. Each HouseEntity carries tracing and routing
 * identifiers, an ExtAttributesEntity object and the house's own details, such as certificates,
 * area, floor and linked user. Both classes are mutable beans whose setters store values without
 * checks, so an instance can hold any mix of set and unset fields. The outer toString prints the
 * list through each entity's own toString.
 */
package com.hd.restful.model.app;

import java.util.List;

public class HouseResponse_1 {
    /**
     * The three paging figures are primitive ints, so an unset value reads as 0 rather than null,
     * and no code here checks that the current page or total count fits the page size.
     */
    private int pageSize;
    private int currentPage;
    private int totalCount;
    /**
     * Null until setResult is called; the setter keeps the caller's list reference and getResult
     * returns that same list, so edits made through either side are seen by both.
     */
    private List<HouseEntity> result;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<HouseEntity> getResult() {
        return result;
    }

    public void setResult(List<HouseEntity> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // A null result prints as null, while a filled list prints each entity through
        // HouseEntity.toString, so a page of ten houses yields ten nested blocks.
        return "HouseResponse_1{" +
                "pageSize=" + pageSize +
                ", currentPage=" + currentPage +
                ", totalCount=" + totalCount +
                ", result=" + result +
                '}';
    }

    /**
     * Declared static, so entities can be created on their own without an enclosing
     * HouseResponse_1 instance.
     */
    public static class HouseEntity {

        /**
         * Tracing and routing identifiers kept apart from the house details below; all are plain
         * strings with no format enforced.
         */
        private String traceId;
        private String spanId;
        private String businessId;
        private String sourceSysId;
        private String targetSysId;
        /**
         * ExtAttributesEntity declares no fields, so a value here carries no data beyond being
         * null or non-null.
         */
        private ExtAttributesEntity extAttributes;

        /**
         * House details start here; the string fields stay null when never set.
         */
        private String uuid;
        private String houseNum;
        private String orgUuid;
        private String houseCertificate;
        private String landCertificate;
        private String courtUuid;
        /**
         * residentNum, buildingArea and floor are ints, so they default to 0 and an absent value
         * cannot be told apart from a real zero; buildingArea holds only whole numbers, so an area
         * such as 85.5 cannot be stored.
         */
        private int residentNum;
        private String houseUseFor;
        private int buildingArea;
        private int floor;
        private String emergencyPhone;
        private String payment;
        private String courtName;
        private String houseAddress;
        private String userUuid;
        private String userType;

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getSpanId() {
            return spanId;
        }

        public void setSpanId(String spanId) {
            this.spanId = spanId;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getSourceSysId() {
            return sourceSysId;
        }

        public void setSourceSysId(String sourceSysId) {
            this.sourceSysId = sourceSysId;
        }

        public String getTargetSysId() {
            return targetSysId;
        }

        public void setTargetSysId(String targetSysId) {
            this.targetSysId = targetSysId;
        }

        public void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public ExtAttributesEntity getExtAttributes() {
            return extAttributes;
        }

        public void setExtAttributes(ExtAttributesEntity extAttributes) {
            this.extAttributes = extAttributes;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }

        public String getOrgUuid() {
            return orgUuid;
        }

        public void setOrgUuid(String orgUuid) {
            this.orgUuid = orgUuid;
        }

        public String getHouseCertificate() {
            return houseCertificate;
        }

        public void setHouseCertificate(String houseCertificate) {
            this.houseCertificate = houseCertificate;
        }

        public String getLandCertificate() {
            return landCertificate;
        }

        public void setLandCertificate(String landCertificate) {
            this.landCertificate = landCertificate;
        }

        public String getCourtUuid() {
            return courtUuid;
        }

        public void setCourtUuid(String courtUuid) {
            this.courtUuid = courtUuid;
        }

        public int getResidentNum() {
            return residentNum;
        }

        public void setResidentNum(int residentNum) {
            this.residentNum = residentNum;
        }

        public String getHouseUseFor() {
            return houseUseFor;
        }

        public void setHouseUseFor(String houseUseFor) {
            this.houseUseFor = houseUseFor;
        }

        public int getBuildingArea() {
            return buildingArea;
        }

        public void setBuildingArea(int buildingArea) {
            this.buildingArea = buildingArea;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public String getEmergencyPhone() {
            return emergencyPhone;
        }

        public void setEmergencyPhone(String emergencyPhone) {
            this.emergencyPhone = emergencyPhone;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getCourtName() {
            return courtName;
        }

        public void setCourtName(String courtName) {
            this.courtName = courtName;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public void setHouseAddress(String houseAddress) {
            this.houseAddress = houseAddress;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public String getUserType() {
            return userType;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and int fields are not, so an unset house
            // number prints as houseNum='null' while an unset floor prints as floor=0;
            // extAttributes prints through its inherited toString.
            return "HouseEntity{" +
                    "traceId='" + traceId + '\'' +
                    ", spanId='" + spanId + '\'' +
                    ", businessId='" + businessId + '\'' +
                    ", sourceSysId='" + sourceSysId + '\'' +
                    ", targetSysId='" + targetSysId + '\'' +
                    ", extAttributes=" + extAttributes +
                    ", uuid='" + uuid + '\'' +
                    ", houseNum='" + houseNum + '\'' +
                    ", orgUuid='" + orgUuid + '\'' +
                    ", houseCertificate='" + houseCertificate + '\'' +
                    ", landCertificate='" + landCertificate + '\'' +
                    ", courtUuid='" + courtUuid + '\'' +
                    ", residentNum=" + residentNum +
                    ", houseUseFor='" + houseUseFor + '\'' +
                    ", buildingArea=" + buildingArea +
                    ", floor=" + floor +
                    ", emergencyPhone='" + emergencyPhone + '\'' +
                    ", payment='" + payment + '\'' +
                    ", courtName='" + courtName + '\'' +
                    ", houseAddress='" + houseAddress + '\'' +
                    ", userUuid='" + userUuid + '\'' +
                    ", userType='" + userType + '\'' +
                    '}';
        }

        /**
         * Declares no members, so it inherits Object's equals, hashCode and toString, and prints
         * as its class name followed by an identity hash code.
         */
        public static class ExtAttributesEntity {
        }
    }
}
