package com.brirador.wygljava.activity.charge;

import com.brirador.wygljava.activity.BaseActivity;

public class ChargeWebViewActivity extends BaseActivity {
}
