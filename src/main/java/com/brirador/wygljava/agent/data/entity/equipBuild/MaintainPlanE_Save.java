package com.brirador.wygljava.agent.data.entity.equipBuild;

/**
 * 楼宇保养计划的上传实体: 与设备保养的同一结构
 */
public class MaintainPlanE_Save extends com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save {
}
