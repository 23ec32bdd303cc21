package com.brirador.wygljava.agent.data.bean.customer;

public class B_CustomerDistribution {
}
