/*
 * Holds the user's rank in mail, process and document handling, with the matching Per values, and
 * requests them under API 9013 by overriding getReqData.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 邮件/流程/公文处理排名(9013)
 */
public class BAccountDateInfo extends BBase {
    public Integer MailRank;
    public Integer BMPRank;
    public Integer DocumentRank;
    public float MailRankPer;
    public float BMPRankPer;
    public float DocumentRankPer;

    @Override
    public HashMap<String, String> getReqData() {
        APICode = "9013";
        return super.getReqData();
    }
}
