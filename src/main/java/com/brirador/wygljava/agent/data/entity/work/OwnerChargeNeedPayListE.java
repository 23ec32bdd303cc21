/*
 * Serializable holder for one unpaid charge row: a float amount, a date string, the charge item
 * and the customer, contract, house and precinct names.
 */
package com.brirador.wygljava.agent.data.entity.work;

import java.io.Serializable;
import java.util.List;

public class OwnerChargeNeedPayListE implements Serializable {
    public float BillAmount;
    public String BillDate;
    public String ChargeItemName;
    public long ChargeItemTypeID;
    public String ContractNo;
    public String CustomerName;
    public long HouseID;
    public String HouseName;
    public String PrecinctName;
    public String PrecinctShortName;
}
