package com.brirador.wygljava.agent.data.entity.common;

public class NeedToDoE {
    public String Content;
    public boolean DateTime;
    public String Title;
    public String TypeName;
    public String UserName;
    public int TodayNum;
    public String URL;
    public String StatusName;
}
