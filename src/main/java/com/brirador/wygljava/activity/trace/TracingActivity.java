/*
 * Shows, once on opening, whether the trace service and trace gathering are running and which
 * entity name is in use, as read from the shared TraceUtil.
 */
package com.brirador.wygljava.activity.trace;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.R;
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
        setContentView(R.layout.a_tracing);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("定位轨迹");
        // The flags are read a single time, so the page does not update if tracing starts or stops
        // while it is open.
        TraceUtil trace = TraceUtil.getInstanceNotUpdateEntity(this);
        ((TextView) findViewById(R.id.txvTraceService)).setText(trace.isTraceStarted ? "正在运行" : "未开启");
        ((TextView) findViewById(R.id.txvTraceGather)).setText(trace.isGatherStarted ? "正在采集" : "未开启");
        ((TextView) findViewById(R.id.txvTraceEntity)).setText(trace.entityName);
    }
}
