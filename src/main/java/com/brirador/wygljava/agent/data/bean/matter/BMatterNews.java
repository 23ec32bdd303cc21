package com.brirador.wygljava.agent.data.bean.matter;

public class BMatterNews {
    public String KindName;
    public String KindId;
}
