package com.brirador.wygljava.agent.data.bean.matter;

public class BMatterNewsQueryList {
    public String ID;
    public String PicFileID;
    public String Title;
    public String Summary;
    public int IsRead;
    public String CreateUserName;
    public String Content;
    public String CreateDateTime;
}
