/*
 * Covers two paths through the quality rectification screens under Robolectric, with replies from
 * LocalServers. The first test downloads one rectify item into the local table, opens it from the
 * list, marks it rectified with a measure and saves. It then hands the item screen's result back
 * to the list, uploads, and checks the row that was sent. The second test stores an item in the
 * table, opens its review, and destroys the screen while the photo request is still pending. It
 * then lets the reply arrive and passes if nothing throws.
 */
package com.brirador.wygljava.activity.qualityRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseDetailActivityTest.sentRow;

@RunWith(RobolectricTestRunner.class)
public class QualityRecordRectifyTest {

    /**
     * Runs the whole download, edit and upload path in one test; servers is stopped in finally, so
     * a failed wait still releases it.
     */
    @Test
    public void aDownloadedItemMarkedRectifiedIsUploaded() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        // Empties the detail table first, so rows saved by other tests don't add to the count of 1
        // awaited below.
        B_QualityRecord_Recitfy_Sql.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("Wygl_Quality_RectifyDetail", null, null);
        LocalServers servers = new LocalServers();
        try {
            // Canned replies: code 6408 reports one item, 6406 returns that item, and 6407 answers
            // the upload with no rows.
            servers.records("6408", "[{\"TotalQuantity\":1}]");
            servers.records("6406", "[{\"ID\":78011,\"RecordID\":7801,\"ItemName\":\"配电房清洁\",\"ReviseDate\":\"1900-01-01 00:00:00\",\"IsRevisedNoPass\":2}]");
            servers.records("6407", "[]");
            QualityRecordRectifyE record = new QualityRecordRectifyE();
            record.ID = 7801;
            // The list only needs the record's ID, 7801, which matches the RecordID of the
            // downloaded item.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), QualityRecordRectifyDetailList.class).putExtra("QualityRecordRectifyE", record);
            ActivityController<QualityRecordRectifyDetailList> list = Robolectric.buildActivity(QualityRecordRectifyDetailList.class, open).setup();
            final ListView rows = (ListView) list.get().findViewById(R.id.lsvItem);
            // Tapping the download area starts the fetch, and waitFor polls until the one item is
            // in the adapter.
            list.get().findViewById(R.id.lnlDown).performClick();
            waitFor(() -> rows.getAdapter().getCount() == 1);

            rows.performItemClick(rows.getChildAt(0), 0, 0);
            // The row tap starts the item screen, and that intent is replayed into a separately
            // built activity.
            Intent toItem = Shadows.shadowOf(list.get()).getNextStartedActivity();
            QualityRecordRectifyItemMainActivity item = Robolectric.buildActivity(QualityRecordRectifyItemMainActivity.class, toItem).setup().get();
            ShadowLooper.idleMainLooper();
            ((CustomRadioGroup) item.findViewById(R.id.isNeedChange)).setChecked(0);
            ((EditText) item.findViewById(R.id.edt_1)).setText("重新清扫");
            // Saving with option 0 chosen and a measure typed finishes the screen, so its result
            // is ready to hand back.
            item.findViewById(R.id.btnSave).performClick();
            assertTrue(item.isFinishing());

            // receiveResult passes the item screen's result code and intent to the list, as if the
            // screen had returned, before upload is tapped.
            Shadows.shadowOf(list.get()).receiveResult(toItem, Shadows.shadowOf(item).getResultCode(), Shadows.shadowOf(item).getResultIntent());
            list.get().findViewById(R.id.lnlUp).performClick();
            // The trailing space in "6407 " keeps requests under longer codes that merely begin
            // with 6407 from matching.
            waitFor(() -> servers.requests.stream().anyMatch(r -> r.startsWith("6407 ")));
            JSONObject sent = sentRow(servers, "6407");
            assertEquals(78011, sent.getIntValue("ID"));
            // Option 0 on the radio group is sent as IsRevisedPass 1.
            assertEquals(1, sent.getIntValue("IsRevisedPass"));
            assertEquals("重新清扫", sent.getString("ReviseMeasure"));
        } finally {
            servers.stop();
        }
    }

    /** 整改复查页: 复查照片还没查回就离开页面, 照片列表查回后不再动已清掉的视图 */
    @Test
    public void leavingTheReviewBeforeItsPhotosArriveDoesNotCrash() throws Exception {
        LocalServers servers = new LocalServers();
        try {
            // Reply to the photo request the review makes; what the test exercises is its arrival
            // after the screen is gone.
            servers.records("9902", "[{\"ID\":501,\"FileName\":\"复查.jpg\"}]");
            QualityRecordRectifyE record = new QualityRecordRectifyE();
            record.ID = 7802;
            QualityRecordRectifyDetailE item = new QualityRecordRectifyDetailE();
            item.ID = 78021;
            item.ItemName = "楼道扶手擦拭";
            item.ReviewResult = "已擦净";
            item.ReviseDate = "1900-01-01 00:00:00";
            item.FileID4 = 91;
            // Saves the item into the local table under record 7802, next to the ID extra 78021
            // the screen is opened with.
            B_QualityRecord_Recitfy_Sql.getInstance(RuntimeEnvironment.getApplication())
                    .saveQualityRecordRectifyDetail(Collections.singletonList(item), record, new ReturnCodeE());
            Intent open = new Intent(RuntimeEnvironment.getApplication(), QualityRecordRectifyItemMainActivity.class)
                    .putExtra("ID", 78021L).putExtra("RectifyDetail", item);
            ActivityController<QualityRecordRectifyItemMainActivity> screen = Robolectric.buildActivity(QualityRecordRectifyItemMainActivity.class, open).setup();
            screen.get().findViewById(R.id.tv_review).performClick();
            // Runs the fragment transaction queued by the tap, so the review fragment is attached
            // before the screen is torn down.
            screen.get().getSupportFragmentManager().executePendingTransactions();
            screen.pause().stop().destroy();

            // The reply can only land after destroy. The sleep and final idle let its callback run
            // on the main thread, where any exception fails the test.
            waitFor(() -> servers.last("9902") != null);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
        } finally {
            servers.stop();
        }
    }
}
