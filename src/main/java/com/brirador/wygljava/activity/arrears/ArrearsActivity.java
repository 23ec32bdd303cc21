package com.brirador.wygljava.activity.arrears;

import com.brirador.wygljava.activity.BaseActivity;

public class ArrearsActivity extends BaseActivity {
}
