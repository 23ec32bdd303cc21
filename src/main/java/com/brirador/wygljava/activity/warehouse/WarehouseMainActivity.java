package com.brirador.wygljava.activity.warehouse;

import com.brirador.wygljava.activity.BaseActivity;

public class WarehouseMainActivity extends BaseActivity {
}
