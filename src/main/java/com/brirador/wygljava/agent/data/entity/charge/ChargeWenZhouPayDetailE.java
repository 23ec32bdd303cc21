package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeWenZhouPayDetailE implements Serializable {
}
