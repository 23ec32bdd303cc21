package com.brirador.wygljava.views.basic_views;

import com.brirador.wygljava.activity.BaseActivity;

public class ParamTypeSelectorActivity extends BaseActivity {
}
