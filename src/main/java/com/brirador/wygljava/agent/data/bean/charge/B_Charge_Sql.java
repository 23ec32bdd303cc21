package com.brirador.wygljava.agent.data.bean.charge;

public class B_Charge_Sql {
}
