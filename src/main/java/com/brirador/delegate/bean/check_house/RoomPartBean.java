/*
 * Serializable pair of a house part code and its display name.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 房屋部位Bean
 */
public class RoomPartBean implements Serializable {
    public int position;
    public String positionName;

    /**
     * Leaves position at 0 and positionName null until they are set.
     */
    public RoomPartBean() {
    }

    public RoomPartBean(int position, String positionName) {
        this.position = position;
        this.positionName = positionName;
    }

    @Override
    public String toString() {
        return "RoomPartBean{" +
                "position=" + position +
                ", positionName='" + positionName + '\'' +
                '}';
    }
}
