package com.brirador.wygljava.agent.data.bean.colleague;

import java.io.Serializable;

/**
 * 同事(通讯录的一人)
 */
public class BColleagueInfo implements Serializable {
    public int UserId;
    public String UserName;
    public String Account;
    public String MobilePhone;
    public String DepartmentID;
    public String DepartmentName;
    public String PhotoUrl;
    public int IsHidePhone;
}
