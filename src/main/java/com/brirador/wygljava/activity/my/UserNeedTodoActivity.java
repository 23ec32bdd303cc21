package com.brirador.wygljava.activity.my;

import com.brirador.wygljava.activity.BaseActivity;

public class UserNeedTodoActivity extends BaseActivity {
}
