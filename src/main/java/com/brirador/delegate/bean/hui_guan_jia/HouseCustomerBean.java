/*
 * Read-only record of one binding request. It holds the request id and the house address, split
 * into community, building, unit and house name. It also holds the requester's name and phone, and
 * a status and a type that each pair a code with a display name.
 */
package com.brirador.delegate.bean.hui_guan_jia;

/**
 * 入住申请: a customer's request to be bound to a house, waiting for review.
 */
public class HouseCustomerBean {
    private int id;
    private HouseInfoBean houseInfo;
    private NameBean status;
    private NameBean type;
    private UserInfoBean userInfo;

    public int getId() {
        return id;
    }

    public HouseInfoBean getHouseInfo() {
        return houseInfo;
    }

    public NameBean getStatus() {
        return status;
    }

    public NameBean getType() {
        return type;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * The address parts are separate strings, so a caller has to join them for display.
     */
    public static class HouseInfoBean {
        private String communityName;
        private String buildingName;
        private String unitName;
        private String name;

        public String getCommunityName() {
            return communityName;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getName() {
            return name;
        }
    }

    /** A coded value with its display name (status, customer type). */
    public static class NameBean {
        /**
         * Only the name has a getter; the numeric id is kept but cannot be read from outside.
         */
        private int id;
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class UserInfoBean {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
