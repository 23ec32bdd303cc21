/*
 * Checks the quality-plan store B_QualityPlan_Sql from download to upload. A downloaded plan has
 * two detail items, which are then checked with one failing. The plan stays listed as unqualified
 * until its improvement is recorded, and its result is uploaded once. setUp loads
 * LocalStoreSingleton, sets user 7 and clears old plans, because the singleton store persists
 * between tests.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE_Save;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class B_QualityPlan_SqlTest {

    private B_QualityPlan_Sql db;
    /**
     * One ReturnCodeE is shared by all calls in a test; each call overwrites its Code, so only the
     * latest outcome can be read.
     */
    private final ReturnCodeE rc = new ReturnCodeE();

    @Before
    public void setUp() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalStoreSingleton.getInstance().storeUserId(7);
        db = B_QualityPlan_Sql.getInstance(RuntimeEnvironment.getApplication());
        db.deletePlan();
        QualityPlanE plan = new QualityPlanE();
        plan.ID = 11;
        plan.ItemName = "大堂";
        plan.ItemScore = 10;
        // Details are stored on the plan as JSON objects converted from QualityPlanDetailE, with
        // scores 6 and 4 adding up to the plan's 10.
        plan.PlanDetailList.add(JSON.toJSON(item(101, 6)));
        plan.PlanDetailList.add(JSON.toJSON(item(102, 4)));
        assertEquals(1, db.Save_DownPlan(Arrays.asList(plan), rc).Code);
    }

    private static QualityPlanDetailE item(int id, float score) {
        QualityPlanDetailE d = new QualityPlanDetailE();
        d.ID = id;
        d.ItemScore = score;
        return d;
    }

    @Test
    public void downloadedPlansHaveNoResultToUpload() {
        // Even with IsUpLoad=0 in the condition, the count is 0, and getByQuery_Upload returns
        // nothing: a plan that has only been downloaded does not await upload.
        assertEquals(0, db.GetByQueryCount(new GetListByQueryE(" and a.PlanUserID=7 and a.IsUpLoad=0"), rc));
        assertEquals(0, db.getByQuery_Upload(new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 "), rc).size());
    }

    @Test
    public void checkedPlanWithFailedItemIsUnqualifiedUntilRectifiedAndUploadsOnce() {
        // Before checking, the single downloaded plan appears in the getPlan listing for arguments
        // 0, 0.
        assertEquals(1, db.getPlan(rc, 0, 0).size());
        GetListByQueryE q = new GetListByQueryE(" and a.PlanID=11");
        List<QualityPlanDetailE> items = db.GetByQueryDetail(q, rc);
        assertEquals(2, items.size());

        items.get(0).IsChecked = 1;
        items.get(0).IsPass = 1;
        // The passing item gets its full 6 points and the failing one none, so the plan's
        // CheckScore of 6 and NoPassCount of 1 agree with its items.
        items.get(0).CheckScore = items.get(0).ItemScore;
        items.get(1).IsChecked = 1;
        items.get(1).IsPass = 0;
        QualityPlanE plan = db.GetByQuery(new GetListByQueryE(" and a.ID=11"), rc).get(0);
        plan.CheckScore = 6;
        plan.NoPassCount = 1;
        assertEquals(1, db.Update(plan, items).Code);

        // After the update the plan leaves the 0, 0 listing, appears under 1 with both 10 and 11,
        // and no longer counts as unchecked.
        assertEquals(0, db.getPlan(rc, 0, 0).size());
        assertEquals(1, db.getPlan(rc, 1, 10).size());
        assertEquals(1, db.getPlan(rc, 1, 11).size());
        assertEquals(0, db.getUnCheckedCount(0, rc));

        // Recording the improvement removes the plan from the 1, 11 listing.
        db.Update_IsImprove(plan);
        assertEquals(0, db.getPlan(rc, 1, 11).size());

        List<QualityPlanE_Save> up = db.getByQuery_Upload(new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 "), rc);
        assertEquals(1, up.size());
        assertEquals(2, up.get(0).PlanDetailList.size());
        // CheckScore is a float; comparing it exactly with 6f works because 6 is exactly
        // representable.
        assertTrue(up.get(0).CheckScore == 6f);
        // Callback_Upload marks the uploaded plans, so the same query afterwards returns none and
        // the result is sent only once.
        db.Callback_Upload(up);
        assertEquals(0, db.getByQuery_Upload(new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 "), rc).size());
    }
}
