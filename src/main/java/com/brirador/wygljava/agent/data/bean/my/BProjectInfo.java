package com.brirador.wygljava.agent.data.bean.my;

public class BProjectInfo {
    public String ResName;
    public String ID;
    public String HouseName;
    public String SubDBConfigID;
    public String PrecinctID;
    public String PrecinctName;
    public String CityName;
    public int ResKind;
}
