/*
 * Reuses the charge payment bean and adds a request for the owner's fee list; the caller chooses
 * the API code, so the same method serves both the paid and the unpaid list.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;

import java.util.HashMap;

/**
 * 业主缴费: 未缴(5001)与已缴(5008)列表, 下单付款同收费模块
 */
public class BCharge extends B_ChargePay {

    public HashMap<String, String> getPaidList(String appCode, int ownerID, long houseID) {
        APICode = appCode;
        HashMap<String, String> data = super.getReqData();
        data.put("CustomerID", "" + ownerID);
        data.put("HouseID", "" + houseID);
        return data;
    }
}
