package com.brirador.wygljava.activity.equipBuild;

import com.brirador.wygljava.activity.BaseActivity;

public class EquipBuildMaintainPlanList extends BaseActivity {
}
