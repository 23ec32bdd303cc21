package com.brirador.wygljava.activity.yazhushou;

import com.brirador.wygljava.activity.BaseActivity;

public class YazhushouQrCodeActivity extends BaseActivity {
}
