/*
 * Shows the bill preview layout with a back button and a title that depends on the type extra.
 */
package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 票据预览与打印: 手动打印电子票据(type 2)而蓝牙打印机未连接时打开, 提示先连接打印机
 */
public class BillPreviewAndPrintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_bill_preview_print);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        // Type 2 titles the screen 电子票据; any other type, or none, gives 票据预览.
        mTitleBar.setCenterTitle(getIntent().getIntExtra("type", 0) == 2 ? "电子票据" : "票据预览");
    }
}
