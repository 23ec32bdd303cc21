package com.brirador.wygljava.agent.data.bean.system;

public class B_SpecialMessage {
    public String birthday;
    public String workdate;
    public String URL;
}
