/*
 * Holds the expected upgrade time and the reminder text, and builds a request under code 100000
 * that sends the given query text unchanged as Sql.
 */
package com.brirador.wygljava.agent.data.bean.system;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 系统升级提示: 预计升级时间与提示内容
 */
public class B_GetUpdateInfo extends BBase {
    /** yyyy/MM/dd HH:mm:ss */
    public String estimateUPDate;
    public String RemindMessage;

    /** 100000: 按给定查询取记录 */
    public HashMap<String, String> getUpdateInfo(String sql) {
        APICode = "100000";
        HashMap<String, String> map = super.getReqData();
        map.put("Sql", sql);
        return map;
    }
}
