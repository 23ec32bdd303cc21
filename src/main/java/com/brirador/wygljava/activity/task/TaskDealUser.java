/*
 * Request bean that builds the data for API 6214, which fetches the default deal user for a
 * precinct; UserId and UserName hold a returned record.
 */
package com.brirador.wygljava.activity.task;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 房产责任人: 按项目取任务的默认处理人
 */
public class TaskDealUser extends BBase implements Serializable {
    public int UserId;
    public String UserName;

    public HashMap<String, String> getDealUser(long precinctID) {
        // APICode must be set before getReqData, in case the base data built there includes it.
        APICode = "6214";
        HashMap<String, String> data = super.getReqData();
        data.put("PrecinctID", "" + precinctID);
        return data;
    }
}
