package com.brirador.wygljava.agent.data.bean.userInfo;

public class B_UploadHead {
    public String FileID;
}
