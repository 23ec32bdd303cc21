/*
 * Opens one to-do category with its type and name passed as extras, and checks that the flows
 * returned by code 2501 appear under that name. The test also checks that the row shows an urgency
 * label and that the back control closes the screen.
 */
package com.brirador.wygljava.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A to-do category from the to-do page (待办流程): its flows listed under its title, and a way back. */
@RunWith(RobolectricTestRunner.class)
public class UserNeedTodoActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void flowsOfTheCategoryAreListed() throws Exception {
        servers = new LocalServers();
        servers.records("2501", "[{\"RecordList\":[{\"ID\":31,\"Title\":\"请假申请\",\"Content\":\"病假一天\",\"CreateUserName\":\"钱九\","
                + "\"CreateDateTime\":\"2026-12-12 09:00:00\",\"UrgentLevel\":1}]}]");
        // currentRecordType selects the category, and currentRecordName becomes the screen title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserNeedTodoActivity.class)
                .putExtra("currentRecordType", 0).putExtra("currentRecordName", "待办流程");
        UserNeedTodoActivity screen = Robolectric.buildActivity(UserNeedTodoActivity.class, intent).setup().get();
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.lv_data)).getRefreshableView();
        // One data row, counted around the list's header and footer views.
        ServiceDetailTest.waitFor(() -> rows.getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1);
        assertEquals("待办流程", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("请假申请", ((TextView) row.findViewById(R.id.txvTitle)).getText().toString());
        // With UrgentLevel 1, the row's type label includes 紧急任务.
        assertTrue(((TextView) row.findViewById(R.id.txvRecordTypeName)).getText().toString().contains("紧急任务"));

        // The back control has to be laid out before the click.
        assertTrue(screen.findViewById(R.id.lylt_back).getHeight() > 0);
        screen.findViewById(R.id.lylt_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
