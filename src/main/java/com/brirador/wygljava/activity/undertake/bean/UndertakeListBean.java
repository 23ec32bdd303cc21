package com.brirador.wygljava.activity.undertake.bean;

import java.io.Serializable;
import java.util.List;

public class UndertakeListBean implements Serializable {
    public String CheckDate;
    public String CheckStandardName;
    public String CheckUserName;
    public String CycErrBeginDate;
    public String CycErrEndDate;
    public String DepartmentName;
    public long ID;
    public long ReCheckUserID;
    public String ReCheckUserName;
    public long ReviseUserID;
    public String ReviseUserName;
    public String SchduleRule;
    public int SubmitStatus;
}
