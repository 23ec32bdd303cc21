package com.brirador.wygljava.agent.data.entity.charge;

public class ChargePayOrderSubmitResultE {
}
