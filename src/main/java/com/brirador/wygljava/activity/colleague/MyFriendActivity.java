package com.brirador.wygljava.activity.colleague;

import com.brirador.wygljava.activity.BaseActivity;

public class MyFriendActivity extends BaseActivity {
}
