/*
 * A static screen that sets a title and a back button on the title bar; all content comes from its
 * layout, and it loads no data and registers no listeners.
 */
package com.brirador.wygljava.activity.charge;

import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class ChargeVersionActivity extends ChargeBaseActivity {
    private HomeTitleBar titleBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_version;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("版本介绍");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
