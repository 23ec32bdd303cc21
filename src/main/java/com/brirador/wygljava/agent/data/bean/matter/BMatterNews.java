/*
 * Requests the news category list. Each returned category fills KindName and KindId.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 新闻公告的分类(2505)
 */
public class BMatterNews extends BBase {
    public String KindName;
    public String KindId;

    /**
     * Overriding the no-argument getReqData() means that simply building the map sets this class's
     * code first.
     */
    @Override
    public HashMap<String, String> getReqData() {
        APICode = "2505";
        return super.getReqData();
    }
}
