package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 保养抽查结果的上传实体: 保养计划上传实体, 带着 MaintainPlanE 的抽查人、抽查意见、是否通过和抽查照片字段
 */
public class MaintainPlanE_SaveRecheck extends MaintainPlanE_Save {
}
