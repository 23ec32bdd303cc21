package com.brirador.wygljava.agent.data.entity.equip;

public class InspectPlanE_Save {
}
