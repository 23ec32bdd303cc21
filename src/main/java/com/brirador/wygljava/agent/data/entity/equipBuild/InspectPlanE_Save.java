package com.brirador.wygljava.agent.data.entity.equipBuild;

/**
 * 楼宇巡检计划上传实体: 与设备巡检的同一结构
 */
public class InspectPlanE_Save extends com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Save {
}
