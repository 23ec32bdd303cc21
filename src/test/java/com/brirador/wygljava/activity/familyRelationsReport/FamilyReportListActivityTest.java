/*
 * Checks the report list screen end to end. One draft is stored locally through
 * FamilyReportAbout_Sql, and one submitted report is served by LocalServers; the test then waits
 * until both rows are in the pull-to-refresh list. Clicking a row must start the detail screen:
 * the draft row with TYPE 1 and its GUID, the server row with TYPE 2 and its ID. The add button
 * must start FamilyReportDetailActivity with no GUID.
 */
package com.brirador.wygljava.activity.familyRelationsReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout_Sql;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/** 家庭关系申报 (7700H): the drafts kept on the phone, then the submitted reports; each opens its detail, 新增 a blank one. */
@RunWith(RobolectricTestRunner.class)
public class FamilyReportListActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void draftsAndSubmittedReportsOpenTheirDetail() throws Exception {
        servers = new LocalServers();
        servers.records("OA_getFamilyRelationByPageMobile", "[{\"ID\":5501,\"CreateUserName\":\"张三\",\"DepartmentName\":\"工程部\",\"CreateDateTime\":\"2026-11-02 09:30:00\"}]");
        FamilyReportAbout_Sql sql = new FamilyReportAbout_Sql(RuntimeEnvironment.getApplication());
        // Clears every stored draft, so that only the one saved below is listed whatever earlier
        // runs left in the table.
        sql.db.delete("Mobile_FamilyReport", null, null);
        FamilyDetailAll draft = new FamilyDetailAll();
        draft.GUID = "g-1";
        draft.CreateUserName = "张三";
        sql.save(draft);

        FamilyReportListActivity a = Robolectric.buildActivity(FamilyReportListActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
        long end = System.currentTimeMillis() + 10000;
        // Counts only data rows by subtracting header and footer views, so the loop ends once both
        // the draft and the submitted report are present, or after ten seconds. idleFor advances
        // the main looper clock, while the sleep lets the request's background work progress.
        while (lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() < 2 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }
        // The first page request is expected to carry PageIndex 1.
        assertEquals("1", servers.last("OA_getFamilyRelationByPageMobile").getString("PageIndex"));

        // row 0 is the list's refresh header
        lv.performItemClick(null, 1, 0);
        Intent first = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(1, first.getIntExtra("TYPE", 0));
        assertEquals("g-1", first.getStringExtra("GUID"));
        lv.performItemClick(null, 2, 0);
        Intent second = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(2, second.getIntExtra("TYPE", 0));
        assertEquals(5501L, second.getLongExtra("ID", 0));

        a.findViewById(R.id.lnlTopAdd).performClick();
        Intent add = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(FamilyReportDetailActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.hasExtra("GUID"));
    }
}
