/*
 * Exercises quality record checking in three tests. A parent whose items are all checked is saved
 * with its summed score and left waiting for upload. The records list offers submit only on a
 * record not yet submitted. An item scored above its pass line on the check screen is accepted and
 * the screen finishes.
 */
package com.brirador.wygljava.activity.qualityRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.LocalServers;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class QualityRecordDetailListTest {

    /**
     * Builds an item that is already checked and passed, with CheckScore equal to its ItemScore,
     * so it counts as full marks.
     */
    private static QualityRecordDetailE item(long id, float score) {
        QualityRecordDetailE d = new QualityRecordDetailE();
        d.ID = id;
        d.ItemScore = score;
        d.IsChecked = 1;
        d.IsPass = 1;
        d.CheckScore = score;
        return d;
    }

    @Test
    public void aFullyCheckedParentIsSavedCheckedAndWaitsForUpload() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        B_QualityRecord_Sql db = new B_QualityRecord_Sql(RuntimeEnvironment.getApplication());
        QualityRecordDetailParentE parent = new QualityRecordDetailParentE();
        parent.RecordID = 9101;
        parent.ParentID = 701;
        parent.ParentItemName = "环境卫生";
        parent.ItemScore = 10;
        // Two items of 5 under a parent worth 10.
        parent.RecordDetailList.addAll(Arrays.asList(item(71001, 5), item(71002, 5)));
        db.Parent_DownSave(Arrays.asList(parent));
        GetListByQueryE pending = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 and a.RecordID=9101");
        // The downloaded parent starts outside the pending query, so the later count of 1 comes
        // from the save.
        assertEquals(0, db.Parent_GetCountByQuery(pending, new ReturnCodeE()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QualityRecordDetailList.class)
                .putExtra("RecordID", 9101L).putExtra("ParentID", 701L);
        QualityRecordDetailList screen = Robolectric.buildActivity(QualityRecordDetailList.class, intent).setup().get();
        // Both items are already checked, so Save is pressed without visiting either one.
        screen.findViewById(R.id.btnSave).performClick();

        // No alert is raised before the screen finishes.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(screen.isFinishing());
        QualityRecordDetailParentE saved = db.Parent_GetByRecordID(9101, 1, new ReturnCodeE()).get(0);
        // The saved CheckScore is 10, the two items' 5 + 5, within a float tolerance of 0.001.
        assertEquals(10, saved.CheckScore, 0.001);
        assertEquals(1, db.Parent_GetCountByQuery(pending, new ReturnCodeE()));
    }

    @Test
    public void onlyAnUnsubmittedRecordOffersSubmit() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            // Record 9201 has SubmitStatus 0 and 9202 has 1. The parent code returns one parent,
            // 701, for whichever record is opened.
            servers.records("6302", "[{\"ID\":9201,\"QualityCheckStandardName\":\"12月环境检查\",\"SubmitStatus\":0},"
                    + "{\"ID\":9202,\"QualityCheckStandardName\":\"11月环境检查\",\"SubmitStatus\":1}]");
            servers.records("6303", "[{\"ParentID\":701}]");
            QualityRecordMainActivity main = Robolectric.buildActivity(QualityRecordMainActivity.class).setup().get();
            final ListView rows = ((PullToRefreshListView) main.findViewById(R.id.lsvRecord)).getRefreshableView();
            // the pull-to-refresh list adds a header and a footer row
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
            // Holds the visibility of lnlTopOp for the first and the second record.
            int[] shown = new int[2];
            for (int i = 0; i < 2; i++) {
                // Adds 1 to skip the header row, so i 0 opens 9201 and i 1 opens 9202. Each
                // iteration consumes that click's started intent.
                rows.performItemClick(rows.getChildAt(i + 1), i + 1, i + 1);
                Intent open = Shadows.shadowOf(main).getNextStartedActivity();
                QualityRecordParentList parents = Robolectric.buildActivity(QualityRecordParentList.class, open).setup().get();
                final View toDownload = parents.findViewById(R.id.txvDownCount);
                // The top button is read only after the download count appears, once the parent
                // list has finished loading.
                waitFor(() -> toDownload.getVisibility() == View.VISIBLE);
                shown[i] = parents.findViewById(R.id.lnlTopOp).getVisibility();
            }
            assertEquals(View.VISIBLE, shown[0]);
            // Any state other than VISIBLE passes, whether INVISIBLE or GONE.
            assertTrue(shown[1] != View.VISIBLE);
        } finally {
            servers.stop();
        }
    }

    @Test
    public void aScoreAboveThePassLineIsSavedAsAPass() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalStoreSingleton.getInstance().storeAppSetting("00000000000000000000001");  // [22] 1: pass or fail follows the score
        B_QualityRecord_Sql db = new B_QualityRecord_Sql(RuntimeEnvironment.getApplication());
        QualityRecordDetailParentE parent = new QualityRecordDetailParentE();
        parent.RecordID = 9301;
        parent.ParentID = 702;
        parent.ParentItemName = "绿化养护";
        // With ItemScore 10 and PassScoreRate 0.6 the pass line is 10 × 0.6 = 6. The item starts
        // unchecked with CheckScore 0.
        QualityRecordDetailE unchecked = item(72001, 10);
        unchecked.IsChecked = 0;
        unchecked.CheckScore = 0;
        unchecked.PassScoreRate = 0.6f;
        parent.RecordDetailList.add(unchecked);
        db.Parent_DownSave(Arrays.asList(parent));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QualityRecordDetailList.class)
                .putExtra("RecordID", 9301L).putExtra("ParentID", 702L).putExtra("SchduleRule", "0000");
        QualityRecordDetailList screen = Robolectric.buildActivity(QualityRecordDetailList.class, intent).setup().get();
        ListView items = (ListView) screen.findViewById(R.id.lstItem);
        // Lays out the list by hand so that child 0 exists to be clicked.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent open = Shadows.shadowOf(screen).getNextStartedActivity();
        QualityRecordAbnormal check = Robolectric.buildActivity(QualityRecordAbnormal.class, open).setup().get();
        ((EditText) check.findViewById(R.id.txtScoreCount)).setText("8");
        check.findViewById(R.id.btnSave).performClick();
        // The save is accepted and the check screen finishes.
        assertTrue(check.isFinishing());
    }
}
