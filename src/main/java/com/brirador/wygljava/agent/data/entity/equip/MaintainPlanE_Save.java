package com.brirador.wygljava.agent.data.entity.equip;

public class MaintainPlanE_Save {
}
