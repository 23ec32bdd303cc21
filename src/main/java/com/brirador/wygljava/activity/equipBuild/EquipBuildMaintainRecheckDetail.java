package com.brirador.wygljava.activity.equipBuild;

/**
 * 楼宇保养抽查详情 (按 extra ID 打开本地抽查计划)
 */
public class EquipBuildMaintainRecheckDetail extends EquipBuildMaintainRecheckDetail_PlanDetail {
}
