/*
 * Holds one start-page image record (its file and display dates) and builds the request for it,
 * filtered by type, under API code 2544.
 */
package com.brirador.wygljava.agent.data.bean.system;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 启动页图片信息: 展示起止日期与图片文件
 */
public class B_StartHomePageInfo extends BBase {
    /**
     * Defaults to -1, so an unfilled record has no valid file ID.
     */
    public long FileID = -1;
    public String PID;
    public String StartDate;
    public String EndDate;

    public HashMap<String, String> getPageInfo(int type) {
        APICode = "2544";
        HashMap<String, String> map = super.getReqData();
        map.put("Type", "" + type);
        return map;
    }
}
