package com.brirador.wygljava.agent.data.bean.customer;

public class B_CustomerDistribution {
    public boolean GroupID;
    public String GroupName;
    public String ConsultantID;
    public String ConsultantName;
}
