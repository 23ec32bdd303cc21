/*
 * Serializable row for one house, carrying its name, its id and three state codes.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 房屋Bean
 */
public class RoomBean implements Serializable {
    public String houseName;        // 户号
    public int houseId;
    public int takeHouseState;      // 接收状态 是否接收(1是，2否)
    /**
     * checkstate and checkHouseState are separate ints with no meaning fixed in this class.
     */
    public int checkstate;
    public int checkHouseState;

    @Override
    public String toString() {
        return "RoomBean{" +
                "houseName='" + houseName + '\'' +
                ", houseId=" + houseId +
                ", takeHouseState=" + takeHouseState +
                ", checkstate=" + checkstate +
                ", checkHouseState=" + checkHouseState +
                '}';
    }
}
