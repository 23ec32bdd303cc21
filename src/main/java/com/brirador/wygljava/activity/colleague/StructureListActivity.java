package com.brirador.wygljava.activity.colleague;

import com.brirador.wygljava.activity.BaseActivity;

public class StructureListActivity extends BaseActivity {
}
