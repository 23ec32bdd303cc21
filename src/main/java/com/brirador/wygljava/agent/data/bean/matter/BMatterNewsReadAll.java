/*
 * Builds the request that marks all news items as read.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 新闻公告全部标为已读(2543)
 */
public class BMatterNewsReadAll extends BBase {

    /**
     * Overriding getReqData() ties this code to every map the class builds.
     */
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "2543";
        return super.getReqData();
    }
}
