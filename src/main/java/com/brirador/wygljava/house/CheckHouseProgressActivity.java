package com.brirador.wygljava.house;

import com.brirador.wygljava.activity.BaseActivity;

public class CheckHouseProgressActivity extends BaseActivity {
}
