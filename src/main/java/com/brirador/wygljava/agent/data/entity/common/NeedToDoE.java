/*
 * All display fields are strings, including DateTime and URL; TodayNum is the only numeric field.
 */
package com.brirador.wygljava.agent.data.entity.common;

/**
 * 待办列表的一行: 各类待办(公文、邮件、提醒、任务、工单、流程、新闻)统一后的显示内容
 */
public class NeedToDoE {
    public String Title;
    public String Content;
    public String DateTime;
    public String TypeName;
    public String UserName;
    public String StatusName;
    public String URL;
    /** 当天的第几条(同一天的行依次加一) */
    public int TodayNum;
}
