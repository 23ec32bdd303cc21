package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 设备巡检计划的上传实体: 计划连同其检查项(lstCheck_Save)
 */
public class InspectPlanE_Save extends InspectPlanE {
}
