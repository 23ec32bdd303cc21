package com.brirador.wygljava.activity.importantInfoReport;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantDetailInfoE;

/**
 * 重大事项的全部信息
 */
public class ImportantInfoDetailMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImportantDetailInfoE e = (ImportantDetailInfoE) getIntent().getSerializableExtra("ImportantDetailInfoE");
        TextView txvInfo = new TextView(this);
        txvInfo.setPadding(32, 32, 32, 32);
        txvInfo.setTextSize(15);
        if (e != null) {
            setTitle(e.Title);
            txvInfo.setText("项目：" + text(e.projectName)
                    + "\n信息类型：" + text(e.informationTypeName)
                    + "\n事件类型：" + text(e.eventTypeName)
                    + "\n发生时间：" + text(e.happenDate)
                    + "\n发生地点：" + text(e.happenplace)
                    + "\n迟报/漏报人：" + text(e.lateOrUnderreportedNameMobile)
                    + "\n迟报/漏报原因：" + text(e.lateOrUnderreportedReason)
                    + "\n处理结果：" + text(e.resultsDescribe));
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(txvInfo);
        setContentView(scrollView);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
