package com.brirador.wygljava.agent.data.bean.userInfo;

public class BAccountInfo {
    public String UserName;
    public String MobilePhone;
    public String Birthday;
    public String SexName;
    public String Email;
    public String OfficePhone;
    public String UserId;
    public String PhotoUrl;
    public String LastLoginTime;
    public String MobileCutty;
    public String CompanyPhone;
    public String BusinessName;
    public String AncestorName;
    public String Account;
    public String CertificateName;
    public String ParamValue;
    public String BusinessLevelName;
    public String Asign;
    public String RoleNames;
}
