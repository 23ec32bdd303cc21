/*
 * Covers the handover-inspection flow from list to upload. The pending list (TYPE 1) shows the
 * served records, and opening one passes its ID to the parent-item screen. Download fills the
 * parent list with 6903 and 6904 stubbed. Checking every detail and saving closes the detail
 * screen, and upload must send 6905 with each detail's ID and IsChecked flag. A second test opens
 * an unsubmitted record and a submitted one and expects the top operation bar to be visible only
 * for the first. Each test owns its servers and stops them in finally.
 */
package com.brirador.wygljava.activity.undertake;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UndertakeParentListActivityTest {

    /**
     * Returns the body of the first logged request with this code, matched by the code plus a
     * space. For example, "6905 {...}" gives "{...}". Returns null if there is none, and holds the
     * list's lock while scanning.
     */
    private static String sent(LocalServers servers, String code) {
        synchronized (servers.requests) {
            for (String r : servers.requests) if (r.startsWith(code + " ")) return r.substring(code.length() + 1);
        }
        return null;
    }

    @Test
    public void aHandoverIsListedDownloadedCheckedAndUploaded() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            // A single unsubmitted record, 7001; its ID must travel into the parent screen's
            // intent.
            servers.records("6902", "[{\"ID\":7001,\"DepartmentName\":\"静安花园项目部\",\"CheckStandardName\":\"承接查验-公共部位\",\"SubmitStatus\":0,"
                    + "\"CheckDate\":\"2026-12-10 09:00:00\",\"CycErrBeginDate\":\"\",\"CycErrEndDate\":\"\"}]");
            servers.records("6903", "[{\"ParentID\":11}]");
            servers.records("6904", "[{\"RecordID\":7001,\"ParentID\":11,\"ParentItemName\":\"给排水\",\"ItemScore\":10,\"ItemCount\":2,\"RecordDetailList\":["
                    + "{\"ID\":110001,\"ItemName\":\"外观完好\",\"ItemScore\":5},{\"ID\":110002,\"ItemName\":\"功能正常\",\"ItemScore\":5}]}]");
            servers.records("6905", "[]");

            // 待查验 on the handover overview opens the list with TYPE 1
            UndertakeInspectionListActivity list = Robolectric.buildActivity(UndertakeInspectionListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UndertakeInspectionListActivity.class).putExtra("TYPE", 1)).setup().get();
            ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lsvRecord)).getRefreshableView();
            // One record gives an adapter count of 3, two more than the records. The adapter may
            // still be null while loading, hence the null check.
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
            // Position 1 is the first record, after the leading extra row.
            rows.performItemClick(null, 1, 1);
            Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
            assertEquals(7001L, opened.getLongExtra(UndertakeParentListActivity.EXTRA_ID, 0));

            ActivityController<UndertakeParentListActivity> parentsCtl = Robolectric.buildActivity(UndertakeParentListActivity.class, opened).setup();
            UndertakeParentListActivity parents = parentsCtl.get();
            ListView lsvParent = (ListView) parents.findViewById(R.id.lsvParent);
            // Download must run first; its reply fills the parent list with the single group from
            // 6904.
            parents.findViewById(R.id.lnlDown).performClick();
            waitFor(() -> lsvParent.getAdapter().getCount() == 1);

            // Position 0 here, because this plain ListView has no extra leading row.
            lsvParent.performItemClick(null, 0, 0);
            Intent detailIntent = Shadows.shadowOf(parents).getNextStartedActivity();
            UndertakeDetailListActivity detail = Robolectric.buildActivity(UndertakeDetailListActivity.class, detailIntent).setup().get();
            detail.findViewById(R.id.rllAll).performClick();
            // Confirming the dialog raised by rllAll checks every detail; idling the looper lets
            // that change apply before saving.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            detail.findViewById(R.id.btnSave).performClick();
            // Saving must close the detail screen.
            assertTrue(detail.isFinishing());

            // Passes the parent screen through pause and resume, as when returning from the detail
            // screen, before uploading.
            parentsCtl.pause().resume();
            parents.findViewById(R.id.lnlUp).performClick();
            waitFor(() -> sent(servers, "6905") != null);
            // The uploaded details are the Request.Data array of the logged body; the first must
            // be 110001 with IsChecked 1.
            JSONArray uploaded = JSON.parseObject(sent(servers, "6905")).getJSONObject("Request").getJSONArray("Data");
            assertEquals(110001L, uploaded.getJSONObject(0).getLongValue("ID"));
            assertEquals(1, uploaded.getJSONObject(0).getIntValue("IsChecked"));
        } finally {
            servers.stop();
        }
    }

    @Test
    public void submitIsOfferedOnlyForARecordNotYetSubmitted() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            // 7001 is unsubmitted (0) and 7002 is submitted (1).
            servers.records("6902", "[{\"ID\":7001,\"DepartmentName\":\"静安花园项目部\",\"SubmitStatus\":0,\"CheckDate\":\"2026-12-10 09:00:00\"},"
                    + "{\"ID\":7002,\"DepartmentName\":\"静安花园项目部\",\"SubmitStatus\":1,\"CheckDate\":\"2026-12-11 09:00:00\"}]");
            UndertakeInspectionListActivity list = Robolectric.buildActivity(UndertakeInspectionListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UndertakeInspectionListActivity.class).putExtra("TYPE", 1)).setup().get();
            ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lsvRecord)).getRefreshableView();
            // Two records plus the two extra rows give 4, so the records sit at positions 1 and 2.
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);

            rows.performItemClick(null, 1, 1);
            UndertakeParentListActivity open = Robolectric.buildActivity(UndertakeParentListActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
            assertEquals(View.VISIBLE, open.findViewById(R.id.lnlTopOp).getVisibility());

            rows.performItemClick(null, 2, 2);
            UndertakeParentListActivity done = Robolectric.buildActivity(UndertakeParentListActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
            // INVISIBLE rather than GONE, so the bar still takes its space on a submitted record.
            assertEquals(View.INVISIBLE, done.findViewById(R.id.lnlTopOp).getVisibility());
        } finally {
            servers.stop();
        }
    }
}
