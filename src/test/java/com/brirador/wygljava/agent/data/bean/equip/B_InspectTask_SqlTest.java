/*
 * Checks B_InspectTask_Sql, the local inspection store. Tasks are saved, queried by condition,
 * order and page size, counted, and deleted by precinct. Plans are saved with their check items
 * and read back as upload records. GetListByQueryE carries the condition as a fragment beginning
 * with "and" that refers to the table as alias a, together with the ordering and paging.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import static org.junit.Assert.assertEquals;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class B_InspectTask_SqlTest {

    private static InspectTaskE task(long id, long precinctID, String name) {
        InspectTaskE t = new InspectTaskE();
        t.ID = id;
        t.PrecinctID = precinctID;
        t.TaskName = name;
        return t;
    }

    @Test
    public void savedTasksAreQueriedByConditionPageAndCountThenDeleted() {
        B_InspectTask_Sql sql = new B_InspectTask_Sql(RuntimeEnvironment.getApplication());
        // Saving returns Code 1 on success.
        ReturnCodeE rc = sql.task_Save(Arrays.asList(task(1, 7, "A"), task(2, 7, "B"), task(3, 8, "C")));
        assertEquals(1, rc.Code);

        // Only tasks 1 and 2 belong to precinct 7. Ordered by ID descending with PageSize 1, the
        // page holds task 2 ("B"), while the count ignores paging and gives 2.
        GetListByQueryE query = new GetListByQueryE(" and a.PrecinctID=7", "a.ID desc", 0);
        query.PageSize = 1;
        List<InspectTaskE> page = sql.task_GetByQuery(query, rc);
        assertEquals(1, page.size());
        assertEquals("B", page.get(0).TaskName);
        assertEquals(2, sql.task_GetCountByQuery(query, rc));

        sql.task_DeleteAll(new Date(), 7);
        // An empty condition counts every stored task, so 0 shows nothing is left after
        // task_DeleteAll.
        assertEquals(0, sql.task_GetCountByQuery(new GetListByQueryE(""), new ReturnCodeE()));
    }

    @Test
    public void uploadCarriesEveryCheckItemOfAPlan() {
        B_InspectTask_Sql sql = new B_InspectTask_Sql(RuntimeEnvironment.getApplication());
        sql.task_Save(Arrays.asList(task(1, 7, "A")));
        InspectPlanE plan = new InspectPlanE();
        plan.ID = 10;
        plan.TaskID = 1;
        List<CheckItemInspectE> items = new ArrayList<CheckItemInspectE>();
        // Each item links to plan 10 through InspectPlanID, and the plan links to task 1 through
        // TaskID.
        for (int i = 0; i < 25; i++) {
            CheckItemInspectE item = new CheckItemInspectE();
            item.ID = 100 + i;
            item.InspectPlanID = 10;
            items.add(item);
        }
        sql.plan_Save(Arrays.asList(plan), items);

        // The upload record for plan 10 must carry all 25 of its check items in lstCheck_Save.
        List<InspectPlanE_Save> up = sql.EquipInspect_Upload(new GetListByQueryE(" and a.ID=10"));
        assertEquals(1, up.size());
        assertEquals(25, up.get(0).lstCheck_Save.size());
    }
}
