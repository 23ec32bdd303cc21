package com.brirador.wygljava.activity.equip;

/**
 * 保养抽查详情 (按 extra ID 打开本地抽查计划)
 */
public class EquipMaintainRecheckDetail extends EquipMaintainRecheckDetail_PlanDetail {
}
