package com.brirador.wygljava.agent.data.entity.equip;

public class MaintainPlanE_Save {
    public String ID;
    public List ItemList;
    public List MaterialList;
}
