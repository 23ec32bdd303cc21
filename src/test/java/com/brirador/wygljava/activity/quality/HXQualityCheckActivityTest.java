/*
 * Walks a downloaded quality task through three screens and then uploads it. The task is first
 * downloaded into the local store and opened from its list row. A point is then added on the
 * add-point screen and recorded as passed on the check screen. Finally the task is submitted and
 * uploaded, and the JSON sent under 612104 is asserted. open builds the screen that a parent
 * started last, and back delivers a finished child's result to its parent. Calls must follow the
 * order in which the screens were started.
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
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

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class HXQualityCheckActivityTest {

    /** Starts the screen that `from` started last and hands its result back to `from` when it has finished. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Each call consumes one started intent, so open must be called once per started screen
        // and in start order.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails at once if the parent started a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void back(Activity child, Activity parent) {
        // The child's own start intent serves as the request, with the child's result code and
        // data passed along.
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        // Runs the work that onActivityResult posted to the main looper before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDownloadedTaskIsCheckedAtAnAddedPointAndUploaded() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        // User 7 is stored before any screen opens.
        LocalStoreSingleton.getInstance().storeUserId(7);
        final Hx_B_QualityPlan_Sql store = Hx_B_QualityPlan_Sql.getInstance(RuntimeEnvironment.getApplication());
        // The quality store is a shared database, so both of its tables are emptied to stop
        // earlier rows from changing counts or upload totals.
        store.getWritableDatabase().delete("Hx_Quality_Task", null, null);
        store.getWritableDatabase().delete("Hx_Quality_Detail", null, null);
        LocalServers servers = new LocalServers();
        try {
            // The count code reports one task, the list code returns task 8801, and the detail
            // code gives it one check content and one point, 9001. The upload code records an
            // empty array.
            servers.records("612101", "[{\"TaskCount\":1}]");
            servers.records("612102", "[{\"ID\":8801}]");
            servers.records("612103", "[{\"ID\":8801,\"ItemID\":71,\"ItemName\":\"大堂环境\",\"HouseName\":\"阳光花园\",\"IsChecked\":0,"
                    + "\"CheckContentList\":[{\"CheckContentID\":701,\"CheckContent\":\"地面清洁\",\"IsMustItem\":1}],"
                    + "\"PointList\":[{\"CheckPointID\":9001,\"CheckPointName\":\"1栋大堂\",\"PointGuid\":\"pg-9001\"}]}]");
            servers.records("612104", "[]");
            ActivityController<HXQualityCheckActivity> list = Robolectric.buildActivity(HXQualityCheckActivity.class).setup();
            final ListView rows = ((PullToRefreshListView) list.get().findViewById(R.id.listview)).getRefreshableView();
            list.get().findViewById(R.id.lnlDown).performClick();
            // Row 0 of the refreshable view is its header, so the task row is child 1. The wait
            // also requires that row's action view to be inflated before it is clicked.
            waitFor(() -> rows.getChildCount() > 1 && rows.getChildAt(1).findViewById(R.id.txvAction) != null);

            // 开始检查 on the task's row opens its check
            rows.getChildAt(1).findViewById(R.id.txvAction).performClick();
            HXQualityCheckDetailActivity detail = open(list.get(), HXQualityCheckDetailActivity.class);
            detail.findViewById(R.id.bottom_LL).performClick();
            HxQualityAddPointActivity add = open(detail, HxQualityAddPointActivity.class);
            ListView points = (ListView) add.findViewById(R.id.lsvPoint);
            // Selects the only point, 9001, and confirms it; back then delivers the add screen's
            // result to the detail screen.
            points.performItemClick(points.getChildAt(0), 0, 0);
            add.findViewById(R.id.btnOK).performClick();
            back(add, detail);

            // the added point is recorded as passed
            ListView checks = (ListView) detail.findViewById(R.id.listview);
            // The detail now lists one check, the point just added.
            assertEquals(1, checks.getAdapter().getCount());
            checks.performItemClick(checks.getChildAt(0), 0, 0);
            HXQualityProjectCheckActivity record = open(detail, HXQualityProjectCheckActivity.class);
            record.findViewById(R.id.btnSave).performClick();
            // Saving on the check screen must finish it before its result is handed back.
            assertTrue(record.isFinishing());
            back(record, detail);
            // The local store now marks task 8801 as checked.
            assertEquals(1, store.GetPlanDetailByQueryID(8801, new ReturnCodeE()).get(0).IsChecked);
            back(detail, list.get());

            // 提交 on the row, confirmed, then 上传
            list.pause().resume();
            rows.getChildAt(1).findViewById(R.id.txvAction).performClick();
            // Confirms the submit dialog with its positive button, then idles the looper so the
            // confirmation's work runs.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            list.get().findViewById(R.id.lnlUp).performClick();
            // Polls until the store reports nothing left to upload.
            waitFor(() -> store.getUploadCount(new ReturnCodeE()) == 0);
            String sent = null;
            // Keeps the last upload request; substring(7) below strips the "612104 " prefix.
            for (String r : servers.requests) if (r.startsWith("612104 ")) sent = r;
            JSONObject task = JSON.parseObject(sent.substring(7)).getJSONObject("Request").getJSONArray("Data").getJSONObject(0);
            assertEquals(8801, task.getJSONObject("Task").getIntValue("ID"));
            assertEquals(1, task.getJSONObject("Task").getIntValue("IsChecked"));
            JSONObject point = task.getJSONArray("DetailList").getJSONObject(0);
            assertEquals("pg-9001", point.getString("PointGuid"));
            // The added point goes up with its server PointGuid and IsPass 1.
            assertEquals(1, point.getIntValue("IsPass"));
        } finally {
            servers.stop();
        }
    }
}
