package com.brirador.wygljava.activity.trace;

import com.brirador.wygljava.activity.BaseActivity;

public class TracingActivity extends BaseActivity {
}
