/*
 * Checks how the weekly plan screen splits a server reply into lists, without starting the
 * activity. The reply is injected into private fields by reflection, setListdate is called
 * directly, and the sizes of the resulting lists are read back the same way. plan builds an entry
 * from the four fields the cases vary: ID, UserID, CreateUserID and PlanningID.
 */
package com.brirador.wygljava.activity.matter;

import static org.junit.Assert.assertEquals;

import com.brirador.wygljava.agent.data.bean.matter.BMatterGetWeekPlan;
import com.brirador.wygljava.agent.data.entity.matter.WeekPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatterWeeklyPlanSummaryTest {

    private static WeekPlanE plan(int id, int user, int creator, long planningID) {
        WeekPlanE e = new WeekPlanE();
        e.ID = id;
        e.UserID = user;
        e.CreateUserID = creator;
        e.PlanningID = planningID;
        return e;
    }

    private static Object field(Object o, String name) throws Exception {
        // The lookup uses MatterWeeklyPlanSummary itself rather than o's class, so only fields
        // declared on that class can be reached.
        Field f = MatterWeeklyPlanSummary.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, Object v) throws Exception {
        Field f = MatterWeeklyPlanSummary.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    @SuppressWarnings("unchecked")
    private static int size(Object o, String name) throws Exception {
        return ((List<WeekPlanE>) field(o, name)).size();
    }

    @Test
    public void summarySplitsOwnPlansFromAssignedAndUnplannedItems() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        MatterWeeklyPlanSummary screen = new MatterWeeklyPlanSummary();
        BMatterGetWeekPlan reply = new BMatterGetWeekPlan();
        reply.WeekPlan.add(plan(1, 7, 7, 5));   // own plan
        reply.WeekPlan.add(plan(2, 7, 9, 6));   // assigned by someone else
        reply.WeekPlan.add(plan(3, 7, 7, 0));   // own item added outside the plan
        reply.PrevWeekPlan.add(plan(4, 7, 7, 8));
        reply.PrevWeekPlan.add(plan(5, 7, 7, 0));
        set(screen, "bMatterGetWeekPlan", reply);

        set(screen, "wihchstatus", -1);   // a past week: unplanned additions go below
        // With -1, plan 1 is counted up, while plans 2 and 3 are counted down, giving 1 and 2. In
        // the previous week, plan 4 is up and plan 5 is down.
        screen.setListdate();
        assertEquals(1, size(screen, "WeekPlan_up"));
        assertEquals(2, size(screen, "WeekPlan_down"));
        assertEquals(1, size(screen, "LastWeekPlan_up"));
        assertEquals(1, size(screen, "LastWeekPlan_down"));

        set(screen, "wihchstatus", 0);    // the current week: only assigned items go below
        // setListdate runs again on the same reply. Sizes of 1 and 1, rather than 2 and 3, show
        // that the lists are rebuilt, not appended to.
        screen.setListdate();
        assertEquals(1, size(screen, "WeekPlan_up"));
        assertEquals(1, size(screen, "WeekPlan_down"));
    }
}
