/*
 * Requests one page of news items. The class also serves as the row shape of the result, with
 * IsRead as an int flag and Content carried alongside Summary.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 新闻公告列表(2504)
 */
public class BMatterNewsQueryList extends BBase {
    public String ID;
    public String PicFileID;
    public String Title;
    public String Summary;
    public int IsRead;
    public String CreateUserName;
    public String Content;
    public String CreateDateTime;

    /** keyword 为分类ID时按分类查询; queryFlag: 0 未读, 1 历史 */
    public HashMap<String, String> getReqData(int pageIndex, int pageSize, String keyword, int queryFlag) {
        APICode = "2504";
        HashMap<String, String> p = super.getReqData();
        p.put("PageIndex", String.valueOf(pageIndex));
        p.put("PageSize", String.valueOf(pageSize));
        // A null keyword becomes an empty string. The other three values are always sent as
        // decimal text, e.g. pageIndex 1 and pageSize 20 give "1" and "20".
        p.put("KeyWord", keyword == null ? "" : keyword);
        p.put("QueryFlag", String.valueOf(queryFlag));
        return p;
    }
}
