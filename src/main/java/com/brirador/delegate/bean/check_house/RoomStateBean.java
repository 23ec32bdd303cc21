/*
 * Serializable count of houses in one check state.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 房屋状态列表Bean
 */
public class RoomStateBean implements Serializable {

    /**
     * The state code is a String here, unlike the int states in the other beans, so compare it as
     * text.
     */
    public String checkHouseState; // 1 待查房 2 整改中 3 已合格
    public int stateNum;// 状态数量
    public String checkHouseStateName;

    @Override
    public String toString() {
        return "RoomStateBean{" +
                "checkHouseState='" + checkHouseState + '\'' +
                ", stateNum=" + stateNum +
                ", checkHouseStateName='" + checkHouseStateName + '\'' +
                '}';
    }
}
