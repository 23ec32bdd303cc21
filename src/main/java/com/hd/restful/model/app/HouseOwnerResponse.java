/*
 * Reply of the house-owner lookup with only getters, so nothing in this class sets its fields and
 * any not filled stay null. One person can carry several plate numbers, car ports and houses, each
 * list read as a whole.
 */
package com.hd.restful.model.app;

import java.util.List;

/**
 * An owner or tenant found for a house, with the houses, cars and car ports on record.
 */
public class HouseOwnerResponse {
    private String name;
    private String phone;
    private String idenType;
    private String idenNum;
    /**
     * Plate numbers as plain strings, kept apart from carportList.
     */
    private List<String> carNumList;
    private List<CarportInfoDtos> carportList;
    /**
     * One person can be tied to several houses, one HouseListEntity each.
     */
    private List<HouseListEntity> houseList;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdenType() {
        return idenType;
    }

    public String getIdenNum() {
        return idenNum;
    }

    public List<String> getCarNumList() {
        return carNumList;
    }

    public List<CarportInfoDtos> getCarportList() {
        return carportList;
    }

    public List<HouseListEntity> getHouseList() {
        return houseList;
    }

    /**
     * One house of the person; userType "1", "2", "3" or "31" says how they are tied to it.
     */
    public static class HouseListEntity {
        private String houseUuid;
        private String houseName;
        /**
         * Compare as text, e.g. "31".equals(userType); it is never parsed to a number here.
         */
        private String userType;

        public String getHouseUuid() {
            return houseUuid;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getUserType() {
            return userType;
        }
    }
}
