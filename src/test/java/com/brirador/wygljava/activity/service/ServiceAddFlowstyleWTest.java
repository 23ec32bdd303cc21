package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A repair report kept with 暂存 waits in 数据同步's 暂存列表; opened from there and submitted, it leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAddFlowstyleWTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    private static void tap(Activity screen, String label) {
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && label.equals(((Button) root.getChildAt(i)).getText().toString())) {
                root.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void storedReportIsSubmittedLaterFromTheDraftList() throws Exception {
        servers = new LocalServers();
        servers.records("2520", "[{\"ServiceID\":9001}]");
        Intent report = new Intent(RuntimeEnvironment.getApplication(), ServiceAddFlowstyleW.getCls())
                .putExtra("ErrorInfo", "设备编号:E-01\n异常信息:漏水");
        Activity add = Robolectric.buildActivity(ServiceAddFlowstyleW.class, report).setup().get();
        tap(add, "暂存");
        assertTrue(add.isFinishing());

        OffLineSaveListActivity drafts = Robolectric.buildActivity(OffLineSaveListActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) drafts.findViewById(R.id.lv_data)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("新增维修", ((TextView) row.findViewById(R.id.tv_left1)).getText().toString());
        row.findViewById(R.id.lylt_all).performClick();
        Intent open = Shadows.shadowOf(drafts).getNextStartedActivity();
        assertEquals("w", open.getStringExtra("FlowStyleID"));

        Activity edit = Robolectric.buildActivity(ServiceAddFlowstyleW.class, open).setup().get();
        tap(edit, "提交");
        ServiceDetailTest.waitFor(edit::isFinishing);
        String sent = null;
        for (String request : servers.requests) {
            if (request.startsWith("2520 ")) sent = request.substring(5);
        }
        assertEquals("设备编号:E-01\n异常信息:漏水", JSON.parseObject(sent).getJSONObject("Request").getJSONArray("Data").getJSONObject(0).getString("Content"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        assertTrue(new B_Service_Sql(RuntimeEnvironment.getApplication()).getServiceCommitEList().isEmpty());
    }
}
