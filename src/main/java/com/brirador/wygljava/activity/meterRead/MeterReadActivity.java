package com.brirador.wygljava.activity.meterRead;

import com.brirador.wygljava.activity.BaseActivity;

public class MeterReadActivity extends BaseActivity {
}
