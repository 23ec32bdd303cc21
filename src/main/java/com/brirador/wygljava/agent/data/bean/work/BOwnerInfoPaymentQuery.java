/*
 * Carries one paid-charge row from the response; it adds no request method of its own.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;

/**
 * 业主已缴费用的一条(5008); ChargeItemTypeID 为 1 的是物业费, 其余为代收费
 */
public class BOwnerInfoPaymentQuery extends BBase implements Serializable {
    public long ChargeDetailID;
    public Integer ChargeItemTypeID;
    public String ChargeItemName;
    public String HouseName;
    public String PayDate;
    public double ChargePaid;
}
