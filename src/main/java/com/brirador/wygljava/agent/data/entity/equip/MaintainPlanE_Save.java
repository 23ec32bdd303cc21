package com.brirador.wygljava.agent.data.entity.equip;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备保养计划的上传实体: 计划连同其保养项与材料
 */
public class MaintainPlanE_Save extends MaintainPlanE {
    public List<MaintainPlanItemE> ItemList = new ArrayList<MaintainPlanItemE>();
    public List<MaintainPlanMaterialE> MaterialList = new ArrayList<MaintainPlanMaterialE>();
}
