package com.brirador.wygljava.activity.fitmentInspect;

import com.brirador.wygljava.activity.BaseActivity;

public class FitmentInspectActivity extends BaseActivity {
}
