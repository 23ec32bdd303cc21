/*
 * Shows that building inspection keeps its own store apart from equipment inspection, though both
 * use classes named B_InspectTask_Sql. A task, plan and check item are saved in the building
 * store. The equipment store's delete-all must leave that plan in place. The building item screen
 * then agrees to all items and saves. The plan must show as done and pending upload in the
 * building store only.
 */
package com.brirador.wygljava.activity.equipBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equipBuild.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equipBuild.InspectTaskE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EquipBuildInspectItemListTest {

    @Test
    public void buildingIsInspectedInItsOwnStoreWhichAnEquipmentDownloadLeavesAlone() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        // This is the equipBuild store; the equipment store's class of the same name is written
        // out in full below.
        B_InspectTask_Sql build = new B_InspectTask_Sql(RuntimeEnvironment.getApplication());
        InspectTaskE task = new InspectTaskE();
        task.ID = 801;
        task.TaskDate = DataUtils.getNowToFormatLong();
        build.task_Save(Arrays.asList(task));
        InspectPlanE plan = new InspectPlanE();
        plan.ID = 8801;
        plan.TaskID = 801;
        // EquipID 9801 is what the item screen is opened with and what the query by BuildID
        // matches later.
        plan.EquipID = 9801;
        plan.BuildName = "1栋外立面";
        plan.EquipStatus = 1;
        CheckItemInspectE item = new CheckItemInspectE();
        item.ID = 88011;
        item.InspectPlanID = 8801;
        item.InputType = 1;
        build.plan_Save(Arrays.asList(plan), Arrays.asList(item));

        // the equipment inspection's download clears its own tables only
        new com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql(RuntimeEnvironment.getApplication()).task_DeleteAll(new Date(), 446);
        // The building plan survives the equipment store's delete-all, so one plan is still
        // returned by an unfiltered query.
        assertEquals(1, build.plan_GetByQuery(new GetListByQueryE(""), new ReturnCodeE()).size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipBuildInspectItemList.class)
                .putExtra("EquipID", 9801L).putExtra("TASKDATE", DataUtils.getNowToFormatShort());
        EquipBuildInspectItemList screen = Robolectric.buildActivity(EquipBuildInspectItemList.class, intent).setup().get();
        // Agree-all checks the single item, so the save that follows is accepted and finishes the
        // screen.
        screen.findViewById(R.id.btnAgreeAll).performClick();
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(screen.isFinishing());

        // The query by a.BuildID=9801 finds the plan saved with EquipID 9801, and its BuildName is
        // kept.
        InspectPlanE saved = build.plan_GetByQuery(new GetListByQueryE(" and a.BuildID=9801"), new ReturnCodeE()).get(0);
        // Saving sets PlanStatus to 2.
        assertEquals(2, saved.PlanStatus);
        assertEquals("1栋外立面", saved.BuildName);
        // One plan waits for upload in the building store, while the equipment store's count stays
        // 0.
        assertEquals(1, build.plan_GetUpCount(new ReturnCodeE()));
        assertEquals(0, new com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql(RuntimeEnvironment.getApplication()).plan_GetUpCount(new ReturnCodeE()));
    }
}
