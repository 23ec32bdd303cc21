package com.brirador.wygljava.activity.equipBuild;

import com.brirador.wygljava.activity.equip.EquipInspectTaskListActivity;

/**
 * 楼宇巡检任务列表: 同设备巡检任务列表 (extra_inspect_status 0 未完成, 1 进行中, 2 已完成; extra_task_date)
 */
public class EquipBuildInspectTaskListActivity extends EquipInspectTaskListActivity {
}
