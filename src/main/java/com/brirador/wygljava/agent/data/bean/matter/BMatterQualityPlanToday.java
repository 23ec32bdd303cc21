/*
 * Builds the request for today's count of pending check sheets. The count comes back in
 * RecordCount.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 今日"我的待办检查单"数量(253202): 结果在 RecordCount
 */
public class BMatterQualityPlanToday extends BBase {

    /**
     * The plain getReqData() call is overridden, so building the map also sets the code.
     */
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "253202";
        return super.getReqData();
    }
}
