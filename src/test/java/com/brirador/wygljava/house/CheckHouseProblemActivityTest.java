/*
 * Checks that CheckHouseProblemActivity, opened for the NEED_REPAIR problems of batch 31, lists
 * the two problems returned by getListByBatchIdAndState. Tapping a problem opens its detail with
 * that problem's ID. When the detail comes back with RESULT_OK, the screen sends a new list
 * request for page 1.
 */
package com.brirador.wygljava.house;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


/** The problems of a batch in one state: a problem processed in its detail is reloaded from the first page. */
@RunWith(RobolectricTestRunner.class)
public class CheckHouseProblemActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Scans every recorded request and returns the last list request, or null if none was sent.
     */
    private String lastListRequest() {
        String last = null;
        for (String r : servers.requests) if (r.contains("/getListByBatchIdAndState")) last = r;
        return last;
    }

    @Test
    public void aProcessedProblemReloadsTheFirstPage() throws Exception {
        servers = new LocalServers();
        servers.reply("/api/oauth/sso", "{\"resultCode\":\"200\",\"resultData\":{\"token\":\"sso-1\",\"userAccount\":\"zhangsan\",\"userId\":5001}}");
        servers.reply("/getHouseStateByBatchId", "{\"resultCode\":\"200\",\"resultData\":{\"totalRoomCount\":120,\"waitMendProblemCount\":2}}");
        // hasNextPage is false and totalCount is 2, so the first page holds every problem.
        servers.reply("/getListByBatchIdAndState", "{\"resultCode\":\"200\",\"resultData\":{\"waitRepairCount\":2,\"totalCount\":2,\"hasNextPage\":false,\"problemList\":["
                + "{\"id\":9101,\"standardProblemContent\":\"地漏返味\",\"problemState\":4},{\"id\":9102,\"standardProblemContent\":\"墙面空鼓\",\"problemState\":4}]}}");
        LocalManager.getInstance().storeCommunityId(1, 12);
        BatchBean batch = new BatchBean();
        batch.id = 31;
        // as CheckHouseProgressActivity.openProblems starts it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CheckHouseProblemActivity.class);
        it.putExtra(CheckHouseProblemActivity.EXTRA_PROBLEM_TYPE, CheckProblemType.NEED_REPAIR);
        it.putExtra(CheckHouseProblemActivity.EXTRA_BATCH_BEAN, batch);
        it.putExtra(CheckHouseProblemActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        Activity a = Robolectric.buildActivity(CheckHouseProblemActivity.class, it).setup().get();
        final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
        // Counts only data rows: the adapter total minus header and footer views must be 2.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);

        // row 0 is the list's refresh header
        lv.performItemClick(null, 1, 0);
        Intent detail = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(9101, detail.getIntExtra("extra_problem_bean_id", 0));
        // waitFor compares with !=, which checks reference identity, so any newly recorded request
        // ends the wait even if its text is the same.
        final String before = lastListRequest();
        // A null data intent is enough; only the result code matters here.
        Shadows.shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> lastListRequest() != before);

        // The request itself is the failure message, so a failing run shows what was sent.
        assertTrue(lastListRequest(), lastListRequest().contains("\"pageNum\":1"));
    }
}
