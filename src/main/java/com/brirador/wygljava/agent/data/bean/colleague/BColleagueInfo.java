package com.brirador.wygljava.agent.data.bean.colleague;

public class BColleagueInfo {
    public String MobilePhone;
    public String DepartmentName;
    public String UserName;
    public String UserId;
    public String PhotoUrl;
    public String Account;
    public String DepartmentID;
    public int IsHidePhone;
}
