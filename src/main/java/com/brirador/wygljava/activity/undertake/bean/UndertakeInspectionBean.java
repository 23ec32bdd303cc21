/*
 * Builds the request data for API 6908, which takes only the user id.
 */
package com.brirador.wygljava.activity.undertake.bean;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 承接查验统计(6908): 本人待核查、待整改、待复查、已核查数与核查率
 */
public class UndertakeInspectionBean extends BBase implements Serializable {

    public HashMap<String, String> getUndertakeInspectionCount(long userID) {
        // APICode is set before super.getReqData so that the data built there belongs to 6908.
        APICode = "6908";
        HashMap<String, String> data = super.getReqData();
        data.put("UserID", "" + userID);
        return data;
    }
}
