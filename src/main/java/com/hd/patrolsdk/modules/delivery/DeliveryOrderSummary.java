/*
 * One row of the paged order list, delivered inside BaseListBean by the list query. Its orderNo is
 * the key the detail request takes.
 */
package com.hd.patrolsdk.modules.delivery;

public class DeliveryOrderSummary {

    public String accourtUuid;
    public String addr;
    public String courtName;
    public String courtUuid;
    public long createTime;
    public String createUser;
    public int deleteFlag;
    public String houseId;
    public String name;
    public String orderKeyword;
    public String orderNo;
    public String phone;
    public String status;
    public String totalNum;
    public String totalPrice;
    public long updateTime;
    public String updateUser;
    public String uuid;
}
