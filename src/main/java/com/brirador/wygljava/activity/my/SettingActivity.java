package com.brirador.wygljava.activity.my;

import com.brirador.wygljava.activity.BaseActivity;

public class SettingActivity extends BaseActivity {
}
