package com.brirador.wygljava.activity.phpt;

import com.brirador.wygljava.activity.BaseActivity;

public class PickHospitalActivity extends BaseActivity {
}
