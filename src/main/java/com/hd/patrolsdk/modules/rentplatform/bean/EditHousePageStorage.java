/*
 * Holds the text of a house-editing form as fourteen strings. Each string is written through its
 * own setter, and only isEqual reads the strings back. Comparing two instances with isEqual tells
 * whether any of the fourteen values differ. There are no getters, so the values are reachable
 * only from this package or from a subclass.
 */
package com.hd.patrolsdk.modules.rentplatform.bean;

import android.text.TextUtils;

/**
 * Desc:用于编辑保存
 */

public class EditHousePageStorage {
    protected String rental; //租金
    protected String area; //建筑面积
    protected String houseType; //户型
    protected String houseSource; //房源
    protected String orientation; //朝向
    protected String floorLevel; //所在楼层
    protected String floorTotal; //总楼层
    protected String date; //入住时间
    protected String lift; //有无电梯
    protected String live; //有无居住
    /**
     * Key starts with a capital letter, and both setKey and isEqual use it under that name.
     */
    protected String Key; //有无钥匙
    protected String furniture; //有无家电
    protected String detail; //房源详情
    protected String title; //标题


    public void setRental(String rental) {
        this.rental = rental;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setHouseSource(String houseSource) {
        this.houseSource = houseSource;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setFloorLevel(String floorLevel) {
        this.floorLevel = floorLevel;
    }

    public void setFloorTotal(String floorTotal) {
        this.floorTotal = floorTotal;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLift(String lift) {
        this.lift = lift;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setFurniture(String furniture) {
        this.furniture = furniture;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns false for a null argument, and otherwise true only if all fourteen fields match.
     * TextUtils.equals treats two nulls as equal but a null and "" as different, so a field that
     * was never set does not match one set to "". Adding or removing a field means updating this
     * chain as well.
     */
    public boolean isEqual(EditHousePageStorage object){

        if(object == null){
            return false;
        }


        return TextUtils.equals(rental,object.rental)&&
                TextUtils.equals(area,object.area)&&
                TextUtils.equals(houseType,object.houseType)&&
                TextUtils.equals(houseSource,object.houseSource)&&
                TextUtils.equals(orientation,object.orientation)&&
                TextUtils.equals(floorLevel,object.floorLevel)&&
                TextUtils.equals(floorTotal,object.floorTotal)&&
                TextUtils.equals(date,object.date)&&
                TextUtils.equals(lift,object.lift)&&
                TextUtils.equals(live,object.live)&&
                TextUtils.equals(Key,object.Key)&&
                TextUtils.equals(furniture,object.furniture)&&
                TextUtils.equals(detail,object.detail)&&
                TextUtils.equals(title,object.title);


    }
}
