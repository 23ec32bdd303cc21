package com.brirador.wygljava.agent.data.entity.warehouse;

public class ReturnGoodsDetailsBean {
    public String ID;
    public String MaterialCode;
    public String BatchNo;
    public String ReturnenfAmount;
}
