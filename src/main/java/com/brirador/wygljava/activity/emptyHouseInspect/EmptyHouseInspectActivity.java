package com.brirador.wygljava.activity.emptyHouseInspect;

import com.brirador.wygljava.activity.BaseActivity;

public class EmptyHouseInspectActivity extends BaseActivity {
}
