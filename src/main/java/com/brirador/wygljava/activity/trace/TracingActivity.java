package com.brirador.wygljava.activity.trace;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.util.trace.TraceUtil;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 定位轨迹: 显示轨迹服务与采集的状态(轨迹服务的通知也打开本页)
 */
public class TracingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new HomeTitleBar(this, null);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("定位轨迹");
        root.addView(mTitleBar);
        TraceUtil trace = TraceUtil.getInstanceNotUpdateEntity(this);
        TextView txvState = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        txvState.setPadding(pad, pad, pad, pad);
        txvState.setText("轨迹服务: " + (trace.isTraceStarted ? "正在运行" : "未开启")
                + "\n轨迹采集: " + (trace.isGatherStarted ? "正在采集" : "未开启")
                + "\n实体: " + trace.entityName);
        root.addView(txvState);
        setContentView(root);
    }
}
