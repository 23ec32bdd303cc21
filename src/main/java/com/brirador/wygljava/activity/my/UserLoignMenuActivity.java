/*
 * A one-entry menu on MenuListActivity whose only item opens fingerprint login, shown under the
 * quick-login title.
 */
package com.brirador.wygljava.activity.my;

import android.os.Bundle;

/**
 * 快捷登录方式: 指纹登录
 */
public class UserLoignMenuActivity extends MenuListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addItem("指纹登录", UserLoignFingerActivity.class);
        showMenu("快捷登录");
    }
}
