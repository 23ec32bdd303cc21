/*
 * Checks that the equipment-inspection list for a task shows only that task's plans. Two tasks for
 * today are saved into the local store, with plans spread across them. The list screen is then
 * opened for one task, and its adapter must hold exactly that task's plans in order.
 */
package com.brirador.wygljava.activity.equip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EquipInspectEquipListTest {

    /**
     * Builds a plan whose EquipID equals its own ID and whose name is "设备" followed by the ID, so
     * each plan maps to a distinct machine.
     */
    private static InspectPlanE plan(long id, long taskID) {
        InspectPlanE p = new InspectPlanE();
        p.ID = id;
        p.TaskID = taskID;
        p.EquipID = id;
        p.EquipName = "设备" + id;
        return p;
    }

    @Test
    public void aTaskListsOnlyItsOwnMachines() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        B_InspectTask_Sql db = new B_InspectTask_Sql(RuntimeEnvironment.getApplication());
        InspectTaskE a = new InspectTaskE();
        a.ID = 501;
        // Both tasks share today's date, so the date passed to the screen matches either task, and
        // only TaskID tells them apart.
        a.TaskDate = DataUtils.getNowToFormatLong();
        InspectTaskE b = new InspectTaskE();
        b.ID = 502;
        b.TaskDate = a.TaskDate;
        db.task_Save(Arrays.asList(a, b));
        // Plans 6001 and 6002 belong to task 501 and plan 6003 to task 502; no check items are
        // stored.
        db.plan_Save(Arrays.asList(plan(6001, 501), plan(6002, 501), plan(6003, 502)), new ArrayList<CheckItemInspectE>());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipInspectEquipList.class)
                .putExtra("TaskID", 501L).putExtra("TASKDATE", DataUtils.getNowToFormatShort());
        EquipInspectEquipList screen = Robolectric.buildActivity(EquipInspectEquipList.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lsvInspectEquip);

        // Only task 501's two plans are listed, 6001 before 6002, and 6003 of task 502 is absent.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(6001, ((InspectPlanE) list.getAdapter().getItem(0)).ID);
        assertEquals(6002, ((InspectPlanE) list.getAdapter().getItem(1)).ID);
    }
}
