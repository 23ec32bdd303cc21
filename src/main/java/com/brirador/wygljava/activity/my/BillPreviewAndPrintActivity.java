package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 票据预览与打印: 手动打印电子票据(type 2)而蓝牙打印机未连接时打开, 提示先连接打印机
 */
public class BillPreviewAndPrintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new HomeTitleBar(this, null);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle(getIntent().getIntExtra("type", 0) == 2 ? "电子票据" : "票据预览");
        root.addView(mTitleBar);
        TextView txvMsg = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        txvMsg.setPadding(pad, pad, pad, pad);
        txvMsg.setText("未连接打印机, 请先连接蓝牙打印机后再打印");
        root.addView(txvMsg);
        setContentView(root);
    }
}
