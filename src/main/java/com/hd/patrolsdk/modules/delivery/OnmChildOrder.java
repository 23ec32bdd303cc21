/*
 * One line item of a delivery order, held in DeliveryOrderDetail.childOrderList. orderNo links it
 * to its parent, and quantity and prices arrive as strings rather than numbers.
 */
package com.hd.patrolsdk.modules.delivery;

public class OnmChildOrder {

    public String childOrderNo;
    public long createTime;
    public String createUser;
    public int deleteFlag;
    public String img;
    public String num;
    public String orderNo;
    public String price;
    public String productId;
    public String productName;
    public String specsInfo;
    public String supplier;
    public String supplyTel;
    public String totalPrice;
    public String unit;
    public long updateTime;
    public String updateUser;
    public String uuid;

}
