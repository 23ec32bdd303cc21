/*
 * Checks the quality-revise detail screen under Robolectric in two ways. The first test writes a
 * revise straight into the local store and opens the detail with its ID. The second drives the
 * whole path: the list downloads revises from local servers, one is opened, then a reason, a
 * solution and an action are picked and saved, and the upload request's JSON is inspected. Both
 * tests call perLoadInfo first, so the singleton holds the application's stored info before any
 * screen is built. pick and sentRow are the shared helpers that drive dialogs and read back sent
 * bodies.
 */
package com.brirador.wygljava.activity.qualityRevise;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.QualtyRevise.HxQualityReviseProcessFragment;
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
public class HXQualityCheckReviseDetailActivityTest {

    @Test
    public void aListedReviseOpensWithItsSteps() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        HX_B_QualityReviseAndReview revise = new HX_B_QualityReviseAndReview();
        revise.ID = 6601;
        revise.ItemName = "大堂卫生";
        revise.CheckRemark = "地面有烟头";
        // Writing the revise directly lets the detail find it by ID with no server running.
        Hx_B_QualityPlanRevise_Sql.getInstance(RuntimeEnvironment.getApplication()).updateHX_B_QualityRevise(revise, new ReturnCodeE());

        // the list hands on the revise's ID as it holds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXQualityCheckReviseDetailActivity.class).putExtra("ID", revise.ID);
        HXQualityCheckReviseDetailActivity screen = Robolectric.buildActivity(HXQualityCheckReviseDetailActivity.class, intent).setup().get();
        // Drains posted main-thread work, so the fragments attached during setup have built their
        // views before they are searched.
        ShadowLooper.idleMainLooper();
        HxQualityReviseProcessFragment process = null;
        // If several process fragments are attached, the last one in the manager's list wins; if
        // none is attached, process stays null and the view lookup below throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof HxQualityReviseProcessFragment) process = (HxQualityReviseProcessFragment) f;
        }
        // getRefreshableView gives the inner ListView, whose adapter is the wrapped one, so its
        // count includes the header and footer rows.
        ListView steps = ((PullToRefreshListView) process.getView().findViewById(R.id.lsvFollow)).getRefreshableView();
        // 完成检查 and 提交整改, between the list's header and footer
        assertEquals(4, steps.getAdapter().getCount());
    }

    /** Taps item `position` of the latest list dialog. */
    static void pick(int position) {
        // Always the most recently shown dialog, so calls must follow the order in which the
        // screen opens its dialogs.
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The row view is built through the adapter so the click listener receives a real view;
        // position doubles as the id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        // Lets the click's handler run and show any follow-up dialog before the next pick.
        ShadowLooper.idleMainLooper();
    }

    /** The first row of the list that the last request with this code sent as its Data. */
    public static JSONObject sentRow(LocalServers servers, String code) {
        String last = null;
        // Requests are appended in order, so the last match is the newest. The trailing space
        // stops a code such as "614" from matching "6140 ...". With no match, last stays null and
        // substring throws.
        for (String r : servers.requests) if (r.startsWith(code + " ")) last = r;
        // Drops the code and its space to get the JSON body: for "6142 {...}", substring(5) starts
        // at the brace.
        return JSON.parseObject(last.substring(code.length() + 1)).getJSONObject("Request").getJSONArray("Data").getJSONObject(0);
    }

    @Test
    public void aReviseRecordedOnTheDetailIsUploaded() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        final Hx_B_QualityPlanRevise_Sql store = Hx_B_QualityPlanRevise_Sql.getInstance(RuntimeEnvironment.getApplication());
        // the store outlives a test: start with no revises
        store.getWritableDatabase().delete("Wygl_Quality_ReviseAndReview", null, null);
        LocalServers servers = new LocalServers();
        try {
            // ID 11 has ParentID 1, so it is a child of the type-1 reason 1, and ID 21 is the only
            // Type 2 record. With this order, pick(0) yields 人员原因, then 责任心不足, then 加强培训, which
            // the asserts below expect.
            servers.records("6141", "[{\"ID\":1,\"ParentID\":0,\"Name\":\"人员原因\",\"Type\":1},{\"ID\":11,\"ParentID\":1,\"Name\":\"责任心不足\",\"Type\":1},"
                    + "{\"ID\":21,\"ParentID\":0,\"Name\":\"加强培训\",\"Type\":2}]");
            servers.records("6140", "[{\"ID\":6601,\"PrecinctID\":446,\"ItemName\":\"大堂卫生\",\"CheckRemark\":\"地面有烟头\",\"ReviseStatus\":0}]");
            servers.records("6142", "[]");
            ActivityController<HXQualityCheckReviseActivity> list = Robolectric.buildActivity(HXQualityCheckReviseActivity.class).setup();
            final ListView rows = (ListView) list.get().findViewById(R.id.listview);
            list.get().findViewById(R.id.lnlDown).performClick();
            waitFor(() -> rows.getAdapter().getCount() == 1);
            // The list starts the detail activity; the test takes that intent and builds the
            // detail itself instead of letting it launch.
            rows.performItemClick(null, 0, 0);
            Intent open = Shadows.shadowOf(list.get()).getNextStartedActivity();
            HXQualityCheckReviseDetailActivity detail = Robolectric.buildActivity(HXQualityCheckReviseDetailActivity.class, open).setup().get();
            ShadowLooper.idleMainLooper();

            // the reason type, then its reason; a solution; what was done
            detail.findViewById(R.id.lnlReviseReason).performClick();
            pick(0);
            pick(0);
            detail.findViewById(R.id.lnlReviseSolution).performClick();
            pick(0);
            // The solution dialog takes its pick only when its positive button is pressed.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            ((EditText) detail.findViewById(R.id.edtReviseAction)).setText("已清扫地面");
            detail.findViewById(R.id.btnSave).performClick();
            // Finishing after the save is the sign that the save went through.
            assertTrue(detail.isFinishing());

            // Runs the list's pause and resume handling again now that the detail has closed.
            list.pause().resume();
            list.get().findViewById(R.id.lnlUp).performClick();
            // The upload is done once the store reports nothing left to upload.
            waitFor(() -> store.GetPlanNeedUpLoad(new ReturnCodeE()).isEmpty());
            JSONObject sent = sentRow(servers, "6142");
            assertEquals(6601, sent.getIntValue("ID"));
            assertEquals(1, sent.getIntValue("ReasonType"));
            // ReviseReason carries the chosen child's ID as text ("11"), ReviseReason1 its name,
            // and ReasonType the type picked first (1).
            assertEquals("11", sent.getString("ReviseReason"));
            assertEquals("责任心不足", sent.getString("ReviseReason1"));
            assertEquals("加强培训", sent.getString("ReviseSolution"));
            assertEquals(21, sent.getJSONArray("PlanSolutionList").getJSONObject(0).getIntValue("ID"));
            assertEquals("已清扫地面", sent.getString("ReviseAction"));
            assertEquals(LocalStoreSingleton.getInstance().getUserId(), sent.getIntValue("ReviseUserID"));
            assertEquals(0, store.GetPlanNeedUpLoad(new ReturnCodeE()).size());
        } finally {
            // Stop runs even when an assertion above fails.
            servers.stop();
        }
    }
}
