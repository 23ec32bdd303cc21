package com.brirador.wygljava.activity.assetsCheck;

import com.brirador.wygljava.activity.BaseActivity;

public class AssetsCheckActivity extends BaseActivity {
}
