/*
 * Holds an owner's related records returned by API 2019: houses, parking spaces, service orders
 * with counts by kind, and unpaid charges with totals. It builds the request from the owner ID.
 * The nested HouseE and ParkingSpaceE are Serializable like the outer class, so the whole result
 * can be passed along as one object.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.work.OwnerChargeNeedPayListE;
import com.brirador.wygljava.agent.data.entity.work.OwnerServerListE;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 业主关联信息(2019): 房产、车位、工单与欠费
 */
public class BOwnerInfoOtherQuery extends BBase implements Serializable {
    public List<HouseE> HouseList;
    public List<ParkingSpaceE> ParkingSpaceList;
    public List<OwnerServerListE> ServiceList;
    public int ServiceRepaireCount;
    public int ServiceComplaintCount;
    public int ServiceConsultCount;
    public List<OwnerChargeNeedPayListE> ChargeNeedPayList;
    public double ChargeNeedPayGeneralTotal;
    public double ChargeNeedPayDelegateTotal;
    public double ChargeDepositTotal;

    public HashMap<String, String> getReqData(Integer ownerId) {
        APICode = "2019";
        HashMap<String, String> data = super.getReqData();
        // A null ownerId is sent as the text "null", because string concatenation does not fail on
        // null.
        data.put("CustomerID", "" + ownerId);
        return data;
    }

    /**
     * 房产; ResKind 5 至 8 为房屋, 9 与 13 为车位
     */
    public static class HouseE implements Serializable {
        public long HouseID;
        public String HouseName;
        public String ResKind;
        public String ChargeArea;
    }

    /**
     * 车位
     */
    public static class ParkingSpaceE implements Serializable {
        public String AutoID;
        public String AutoTypeName;
    }
}
