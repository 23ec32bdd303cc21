package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 设备保养计划的上传实体: 计划连同其保养项与材料 (MaintainPlanE 的 ItemList, MaterialList)
 */
public class MaintainPlanE_Save extends MaintainPlanE {
}
