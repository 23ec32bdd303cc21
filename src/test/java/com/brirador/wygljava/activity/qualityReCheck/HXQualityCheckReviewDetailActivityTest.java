/*
 * Checks a quality review from download to upload. One revised record is downloaded under 6150 and
 * opened from the review list. On the detail screen it is marked as passed with a result text and
 * saved. Uploading under 6152 must then send the review fields, with the reviewer's user ID and
 * today's date.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseDetailActivityTest;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HXQualityCheckReviewDetailActivityTest {

    @Test
    public void aReviewRecordedOnTheDetailIsUploadedWithItsOwnDate() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        final Hx_B_QualityPlanReview_Sql store = Hx_B_QualityPlanReview_Sql.getInstance(RuntimeEnvironment.getApplication());
        // the store outlives a test: start with no reviews
        store.getWritableDatabase().delete("Wygl_Quality_ReviseAndReview", null, null);
        LocalServers servers = new LocalServers();
        try {
            // The record has ReviewStatus 0, so it is still awaiting review. Its revise date is in
            // the past, which lets the date check below tell the two apart.
            servers.records("6150", "[{\"ID\":6601,\"PrecinctID\":446,\"ItemName\":\"大堂卫生\",\"CheckRemark\":\"地面有烟头\",\"ReviseStatus\":2,"
                    + "\"ReviseUserName\":\"王五\",\"ReviseDate\":\"2026-01-05 11:00:00\",\"ReviseAction\":\"已清扫\",\"ReviewStatus\":0}]");
            servers.records("6152", "[]");
            ActivityController<HXQualityCheckReviewActivity> list = Robolectric.buildActivity(HXQualityCheckReviewActivity.class).setup();
            final ListView rows = (ListView) list.get().findViewById(R.id.listview);
            list.get().findViewById(R.id.lnlDown).performClick();
            // This list is a plain ListView with no header, so the count is exactly the one
            // record.
            waitFor(() -> rows.getAdapter().getCount() == 1);
            // A null view is passed, so the click handler has only position 0 and id 0 to go on.
            rows.performItemClick(null, 0, 0);
            Intent open = Shadows.shadowOf(list.get()).getNextStartedActivity();
            HXQualityCheckReviewDetailActivity detail = Robolectric.buildActivity(HXQualityCheckReviewDetailActivity.class, open).setup().get();
            // Lets the detail screen's posted work run before its controls are used.
            ShadowLooper.idleMainLooper();

            detail.findViewById(R.id.rbReviewPass).performClick();
            ((EditText) detail.findViewById(R.id.edtReviewResult)).setText("地面已清洁");
            detail.findViewById(R.id.btnSave).performClick();
            // Saving must finish the detail screen.
            assertTrue(detail.isFinishing());

            // Cycles the list screen through onPause and onResume before uploading.
            list.pause().resume();
            list.get().findViewById(R.id.lnlUp).performClick();
            // Polls until the store has no rows left to upload.
            waitFor(() -> store.GetPlanNeedUpLoad(new ReturnCodeE()).isEmpty());
            // Reads the 6152 row through the helper in the revise detail test.
            JSONObject sent = HXQualityCheckReviseDetailActivityTest.sentRow(servers, "6152");
            assertEquals(6601, sent.getIntValue("ID"));
            assertEquals(1, sent.getIntValue("IsReviewPass"));
            assertEquals("地面已清洁", sent.getString("ReviewResult"));
            // No user is set in this test, so the expected ID is whatever the store currently
            // holds.
            assertEquals(LocalStoreSingleton.getInstance().getUserId(), sent.getIntValue("ReviewUserID"));
            // the day of the review, not that of the revise
            assertEquals(DataUtils.getNowToFormatShort(), sent.getString("ReviewDate").substring(0, 10));
        } finally {
            servers.stop();
        }
    }
}
