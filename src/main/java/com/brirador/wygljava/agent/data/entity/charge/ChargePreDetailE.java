package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargePreDetailE implements Serializable {
}
