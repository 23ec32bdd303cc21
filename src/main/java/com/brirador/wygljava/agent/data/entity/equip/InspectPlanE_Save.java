package com.brirador.wygljava.agent.data.entity.equip;

import java.util.List;

public class InspectPlanE_Save {
    public String ID;
    public List<CheckItemInspectE_Save> lstCheck_Save;
}
