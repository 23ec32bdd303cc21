package com.brirador.wygljava.activity.quality;

import com.brirador.wygljava.activity.BaseActivity;

public class HXQualityMainActivity extends BaseActivity {
}
