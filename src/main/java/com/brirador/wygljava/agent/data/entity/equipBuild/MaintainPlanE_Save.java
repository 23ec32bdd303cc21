package com.brirador.wygljava.agent.data.entity.equipBuild;

public class MaintainPlanE_Save {
    public String ID;
}
