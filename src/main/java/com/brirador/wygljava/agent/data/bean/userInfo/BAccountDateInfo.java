package com.brirador.wygljava.agent.data.bean.userInfo;

public class BAccountDateInfo {
    public String MailRank;
    public String BMPRank;
    public String DocumentRank;
    public String MailRankPer;
    public String BMPRankPer;
    public String DocumentRankPer;
}
