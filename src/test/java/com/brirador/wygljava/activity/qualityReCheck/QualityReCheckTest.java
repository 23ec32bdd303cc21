/*
 * Covers spot checks in two parts. The first test downloads two checks under 6312, lists them, and
 * opens the first with its ID. The second stores a downloaded parent and confirms it is not
 * pending upload. It then marks the parent's item as conforming through the detail and conform
 * screens, and checks that the parent is pending, rechecked and conforming.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailParentE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QualityReCheckTest {

    @Test
    public void theServersSpotChecksAreListedAndOpen() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            // 5501 is not yet rechecked and 5502 is, so both kinds of row are listed.
            servers.records("6312", "[{\"ID\":5501,\"DepartmentName\":\"工程部\",\"QualityCheckStandardName\":\"12月工程抽查\",\"CheckUserName\":\"李四\",\"IsReChecked\":0},"
                    + "{\"ID\":5502,\"DepartmentName\":\"客服部\",\"QualityCheckStandardName\":\"客服抽查\",\"CheckUserName\":\"王五\",\"IsReChecked\":1}]");
            QualityReCheckList screen = Robolectric.buildActivity(QualityReCheckList.class).setup().get();
            ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lsvRecord)).getRefreshableView();
            // A local poll of up to 500 rounds, each idling the main looper and sleeping 10 ms,
            // gives about five seconds. It stops as soon as the adapter reports 4 rows.
            for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < 4); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // the pull-to-refresh list adds a header and a footer row
            assertEquals(4, list.getAdapter().getCount());
            // Position 1 is the first record after the header, 5501.
            list.performItemClick(list.getChildAt(1), 1, 1);
            Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
            // The ID travels as a long extra; the default of 0 only shows up if the extra is
            // missing.
            assertEquals(5501L, opened.getLongExtra("ReCheckID", 0));
        } finally {
            servers.stop();
        }
    }

    @Test
    public void aConformingSpotCheckIsSavedForUploadButADownloadedParentIsNot() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        // This store is built with new rather than getInstance; rows from earlier tests are not
        // cleared here.
        B_QualityReCheck_Sql db = new B_QualityReCheck_Sql(RuntimeEnvironment.getApplication());
        QualityReCheckDetailParentE parent = new QualityReCheckDetailParentE();
        parent.ReCheckID = 5501;
        parent.ParentID = 801;
        parent.ParentItemName = "设备房";
        QualityReCheckDetailE item = new QualityReCheckDetailE();
        item.ID = 81001;
        item.ItemName = "配电房巡查记录";
        item.IsPass = 1;
        parent.ReCheckDetailList.add(item);
        // Saves one parent holding a single passing item, 81001, as if it were downloaded.
        db.Parent_DownSave(Arrays.asList(parent));
        // Counts rows of ReCheckID 5501 whose IsUpload is null or 0.
        GetListByQueryE pending = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 and a.ReCheckID=5501");
        // Right after the download the parent is not pending, so any later pending row must come
        // from saving on the screen.
        assertEquals(0, db.Parent_GetCountByQuery(pending, new ReturnCodeE()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QualityReCheckDetailList.class)
                .putExtra("ReCheckID", 5501L).putExtra("ParentID", 801L);
        QualityReCheckDetailList screen = Robolectric.buildActivity(QualityReCheckDetailList.class, intent).setup().get();
        ListView items = (ListView) screen.findViewById(R.id.lstItem);
        // Without a window, the list only has child 0 once it is measured and laid out by hand.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        items.getChildAt(0).findViewById(R.id.rdoOK).performClick();
        Intent toItem = Shadows.shadowOf(screen).getNextStartedActivity();
        QualityReCheckAbnormal conform = Robolectric.buildActivity(QualityReCheckAbnormal.class, toItem).setup().get();
        // The conform screen shows the passing label for the rdoOK choice.
        assertEquals("合格", ((TextView) conform.findViewById(R.id.txvIsPass)).getText().toString());
        conform.findViewById(R.id.lnlTopOp).performClick();
        // The conform screen's result is delivered by hand, with its start intent as the request.
        Shadows.shadowOf(screen).receiveResult(toItem, Activity.RESULT_OK, Shadows.shadowOf(conform).getResultIntent());
        screen.findViewById(R.id.lnlTopOp).performClick();

        assertTrue(screen.isFinishing());
        // Saving leaves exactly one pending parent for 5501 and finishes the screen.
        assertEquals(1, db.Parent_GetCountByQuery(pending, new ReturnCodeE()));
        assertEquals(1, db.Parent_GetByReCheckID(5501, new ReturnCodeE()).get(0).IsReChecked);
        // QualityReCheckDetailE_ParentID is an inner class, so it is created through an existing
        // outer instance, here item.
        QualityReCheckDetailE.QualityReCheckDetailE_ParentID ids = item.new QualityReCheckDetailE_ParentID();
        ids.ReCheckID = 5501;
        ids.ParentID = 801;
        // The saved item is stored with IsConform 1.
        assertEquals(1, db.Detail_GetByParentID(ids, new ReturnCodeE()).get(0).IsConform);
    }
}
