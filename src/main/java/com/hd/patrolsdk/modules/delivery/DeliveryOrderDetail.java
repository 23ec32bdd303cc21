/*
 * Holds one delivery order's full data: buyer, address and house, totals, status, its line items
 * in childOrderList and an evaluation. The presenter's detail query returns it and hands it
 * unchanged to the view.
 */
package com.hd.patrolsdk.modules.delivery;

import java.math.BigDecimal;
import java.util.List;

public class DeliveryOrderDetail {

    public List<OnmChildOrder> childOrderList;
    /**
     * Only money field typed as BigDecimal; totalPrice and totalNum arrive as strings.
     */
    public BigDecimal couponPrice;
    public String accountUuid;
    public String addr;
    public String courtUuid;
    public long createTime;
    public String createUser;
    public OnmEvaluation evaluation;
    public String houseId;
    public String name;
    public String orderKeyword;
    public String orderNo;
    public String phone;
    public String remark;
    public String status;
    public String totalNum;
    public String totalPrice;
    public String uuid;

}
