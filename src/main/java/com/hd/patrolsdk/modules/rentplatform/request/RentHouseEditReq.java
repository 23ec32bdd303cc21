/*
 * Holds the fields for editing an existing rental listing and is filled through the nested
 * Builder. Each Builder setter writes straight into one shared instance and returns the builder
 * for chaining, and build() hands back that same instance rather than a copy. Count setters turn
 * ints into strings: roomNum and floorTotal become an empty string for non-positive input, while
 * parlorNum and toiletNum keep their previous value. After building, only poster can be changed,
 * through setPoster, and localPoster can be read.
 */
package com.hd.patrolsdk.modules.rentplatform.request;

import java.util.List;

/**
 * <pre>
 *      desc  : 发布出租房的实体类，只用于编辑，即出租房已经存在「相当于草稿」
 * </pre>
 */

public class RentHouseEditReq {


    /** 根据详情怎么生成的，还怎么写入 */
    protected String       uuid;
    /** 房源id */
    protected String       houseUuid;
    /** 用户ID */
    protected String       userUuid;
    /** 房屋地址 */
    protected String       houseAddress;
    /** 栋座单元号门牌号详细信息,e.g. 3栋101室 */
    protected String       houseNo;
    /** 发布人名称 */
    protected String       contactName;
    /** 发布人电话 */
    protected String       contactPhone;
    /** 出租价格 */
    protected int          rentPrice;
    /** 最早入住日期 */
    protected long       checkinDate;
    /** 海报url */
    protected String       poster;
    /** 标题 */
    protected String       title;
    /** 面积 */
    protected float        areaSize;
    /** 房间数 */
    protected String       roomNum;
    /** 朝向 北-NORTH 南=SOUTH 西=WEST 东=EAST 西北=NORTH_WEST 东北=NORTH_EAST 西南=SOUTH_WEST 东南=SOUTH_EAST */
    protected String       orientation;
    /** 楼层 */
    protected String       floorTotal;
    /** 楼层等级，HIGH=高楼层，MIDDLE=中楼层,LOW=低楼层 */
    protected String       floorLevel;
    /** 楼盘id */
    protected String       courtUuid;
    /** 是否有电梯,1:有电梯,0:没有电梯 */
    protected int          elevatorFlag;
    /** 是否可居住,1:是,0:否 */
    protected int          liveFlag;
    /** 是否有钥匙,1:是,0:否 */
    protected int          keysFlag;
    /** 房屋信息:有锁 有空调 */
    protected String       info;
    /** 客厅数量 */
    protected String       parlorNum;
    /** 卫生间数量 */
    protected String       toiletNum;
    /** 配置 */
    protected String       furniture;
    /** 本地的海报url地址 */
    protected List<String> localPoster;

    public List<String> getLocalPoster() {
        return localPoster;
    }

    public String getPoster() {
        return poster;
    }

    /**
     * The only public setter on the built object, so poster is the one field that can change after
     * build() without keeping the Builder.
     */
    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * Holds one RentHouseEditReq created with the builder. Because build() returns that object
     * itself, a setter called after build() still changes the returned request, and calling
     * build() twice yields the same instance.
     */
    public static class Builder {
        RentHouseEditReq editorParameter = new RentHouseEditReq();

        public Builder setUuid(String uuid) {
            editorParameter.uuid = uuid;
            return this;
        }

        public Builder setHouseUuid(String houseUuid) {
            editorParameter.houseUuid = houseUuid;
            return this;
        }

        public Builder setUserUuid(String userUuid) {
            editorParameter.userUuid = userUuid;
            return this;
        }

        public Builder setHouseAddress(String houseAddress) {
            editorParameter.houseAddress = houseAddress;
            return this;
        }

        public Builder setHouseNo(String houseNo) {
            editorParameter.houseNo = houseNo;
            return this;
        }

        public Builder setContactName(String contactName) {
            editorParameter.contactName = contactName;
            return this;
        }

        public Builder setContactPhone(String contactPhone) {
            editorParameter.contactPhone = contactPhone;
            return this;
        }

        public Builder setRentPrice(int rentPrice) {
            editorParameter.rentPrice = rentPrice;
            return this;
        }

        public Builder setCheckinDate(long checkinDate) {
            editorParameter.checkinDate = checkinDate;
            return this;
        }

        public Builder setPoster(String poster) {
            editorParameter.poster = poster;
            return this;
        }

        public Builder setTitle(String title) {
            editorParameter.title = title;
            return this;
        }

        public Builder setAreaSize(float areaSize) {
            editorParameter.areaSize = areaSize;
            return this;
        }

        /**
         * Example: 3 stores "3", while 0 or -2 stores an empty string and overwrites any earlier
         * value, so the field is never left null after this call.
         */
        public Builder setRoomNum(int roomNum) {
            if (roomNum > 0) {
                editorParameter.roomNum = String.valueOf(roomNum);
            } else {
                editorParameter.roomNum = "";
            }
            return this;
        }

        public Builder setOrientation(String orientation) {
            editorParameter.orientation = orientation;
            return this;
        }

        /**
         * Same rule as setRoomNum: 12 becomes "12", and any count of 0 or less is stored as an
         * empty string.
         */
        public Builder setFloorTotal(int floorTotal) {
            if (floorTotal > 0) {
                editorParameter.floorTotal = String.valueOf(floorTotal);
            } else {
                editorParameter.floorTotal = "";
            }
            return this;
        }

        public Builder setFloorLevel(String floorLevel) {
            editorParameter.floorLevel = floorLevel;
            return this;
        }

        public Builder setCourtUuid(String courtUuid) {
            editorParameter.courtUuid = courtUuid;
            return this;
        }

        public Builder setElevatorFlag(int elevatorFlag) {
            editorParameter.elevatorFlag = elevatorFlag;
            return this;
        }

        public Builder setLiveFlag(int liveFlag) {
            editorParameter.liveFlag = liveFlag;
            return this;
        }

        public Builder setKeysFlag(int keysFlag) {
            editorParameter.keysFlag = keysFlag;
            return this;
        }

        public Builder setInfo(String info) {
            editorParameter.info = info;
            return this;
        }

        /**
         * Only a positive count is written, so 2 becomes "2". A count of 0 or less leaves
         * parlorNum untouched, so it stays null unless set earlier, unlike the empty string
         * setRoomNum stores.
         */
        public Builder setParlorNum(int parlorNum) {
            if (parlorNum > 0) {
                editorParameter.parlorNum = String.valueOf(parlorNum);
            }
            return this;
        }

        /**
         * Same positive-only rule as setParlorNum: 0 or less leaves toiletNum as it was.
         */
        public Builder setToiletNum(int toiletNum) {
            if (toiletNum > 0) {
                editorParameter.toiletNum = String.valueOf(toiletNum);
            }
            return this;
        }

        public Builder setFurniture(String furniture) {
            editorParameter.furniture = furniture;
            return this;
        }

        /**
         * Keeps the caller's list reference as given, so later changes to that list show through
         * getLocalPoster.
         */
        public Builder setLocalPoster(List<String> localPoster) {
            editorParameter.localPoster = localPoster;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy; use a fresh Builder for each independent
         * request.
         */
        public RentHouseEditReq build() {
            return editorParameter;
        }
    }
}
