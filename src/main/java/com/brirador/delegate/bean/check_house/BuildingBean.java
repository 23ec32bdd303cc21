/*
 * Serializable holder for one building, keyed by houseId with houseName as its label; toString
 * prints both fields for logging.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 楼栋Bean
 */
public class BuildingBean implements Serializable {

    public int houseId;

    public String houseName;

    @Override
    public String toString() {
        return "BuildingBean{" +
                "houseId=" + houseId +
                ", houseName='" + houseName + '\'' +
                '}';
    }
}
