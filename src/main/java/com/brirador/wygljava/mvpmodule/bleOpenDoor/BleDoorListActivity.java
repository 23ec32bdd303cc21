package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import com.brirador.wygljava.activity.BaseActivity;

public class BleDoorListActivity extends BaseActivity {
}
