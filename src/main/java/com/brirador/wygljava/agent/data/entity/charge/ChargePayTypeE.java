package com.brirador.wygljava.agent.data.entity.charge;

public class ChargePayTypeE {
    public int ID;
    public String platform;
}
