/*
 * Checks CheckHouseProgressActivity started for the CheckTheDetails stage. With community 12
 * stored, it requests that community's batches, lists them and shows the state counts; tapping the
 * need-repair count starts CheckHouseProblemActivity for the first batch. With no community
 * stored, it opens CheckCommunityActivity and finishes. setUp answers the SSO, batch-list and
 * house-state calls before each test.
 */
package com.brirador.wygljava.house;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


/** 查楼 / 一键验房 (MainActivity.startCheckHouse): the batches of the chosen community, their counts, the problems of a state. */
@RunWith(RobolectricTestRunner.class)
public class CheckHouseProgressActivityTest {
    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        servers.reply("/api/oauth/sso", "{\"resultCode\":\"200\",\"resultData\":{\"token\":\"sso-1\",\"userAccount\":\"zhangsan\",\"userId\":5001}}");
        // Two batches are returned. Batch 31 comes first and is the one later passed to the
        // problem list.
        servers.reply("/getBatchListByProjectIdAndPhaseIdAndCheckUser", "{\"resultCode\":\"200\",\"resultData\":[{\"id\":31,\"batchName\":\"一期\"},{\"id\":32,\"batchName\":\"二期\"}]}");
        // waitMendProblemCount 12 is expected to appear as "(12)" on the need-repair label.
        servers.reply("/getHouseStateByBatchId", "{\"resultCode\":\"200\",\"resultData\":{\"totalRoomCount\":120,\"totalProblemCount\":58,\"waitMendProblemCount\":12}}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** As MainActivity.startCheckHouse starts it. */
    private static CheckHouseProgressActivity start() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CheckHouseProgressActivity.class);
        it.putExtra("extra_check_stage", CheckStage.CheckTheDetails);
        it.putExtra("extra_is_random_check", false);
        return Robolectric.buildActivity(CheckHouseProgressActivity.class, it).setup().get();
    }

    @Test
    public void batchCountsOpenTheProblemsOfAState() throws Exception {
        LocalManager.getInstance().storeCommunityId(1, 12);
        LocalManager.getInstance().storeCommunityName(1, "静安花园");
        // INVALID_ID as the phase means no phase is chosen, so the batch request is made for the
        // whole community.
        LocalManager.getInstance().storeCommunityPhaseId(1, LocalManager.INVALID_ID);
        final CheckHouseProgressActivity a = start();
        // The state panel becomes visible once the counts arrive, so everything checked below is
        // loaded by then.
        waitFor(() -> a.findViewById(R.id.ll_state).getVisibility() == View.VISIBLE);

        assertEquals(2, ((ListView) a.findViewById(R.id.lv_batch)).getCount());
        assertTrue(((TextView) a.findViewById(R.id.tv_problem_need_repair)).getText().toString().contains("(12)"));
        String batches = null;
        for (String r : servers.requests) if (r.contains("getBatchListByProjectIdAndPhaseIdAndCheckUser")) batches = r;
        // The request must carry checkStage 1 for CheckTheDetails and the stored projectId 12.
        assertTrue(batches, batches.contains("\"checkStage\":1") && batches.contains("\"projectId\":12"));

        a.findViewById(R.id.tv_problem_need_repair).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CheckHouseProblemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CheckProblemType.NEED_REPAIR, next.getSerializableExtra(CheckHouseProblemActivity.EXTRA_PROBLEM_TYPE));
        // No batch was tapped, so the first one in the list, 31, is the batch handed on.
        assertEquals(31, ((BatchBean) next.getSerializableExtra(CheckHouseProblemActivity.EXTRA_BATCH_BEAN)).id);
    }

    @Test
    public void withoutACommunityThePickerOpens() {
        // INVALID_ID as the community means none is chosen, so the progress screen cannot load any
        // batches.
        LocalManager.getInstance().storeCommunityId(1, LocalManager.INVALID_ID);
        CheckHouseProgressActivity a = start();

        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CheckCommunityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CheckStage.CheckTheDetails, next.getSerializableExtra("extra_check_stage"));
        // After starting the picker, the progress screen finishes itself.
        assertTrue(a.isFinishing());
    }
}
