/*
 * Checks the save rule of the equipment inspection item screen against the local store. One task
 * for the current user, with one plan for equipment 99 and one check item, is saved first. Saving
 * with the item unchecked must fail with a toast that counts the items still missing. After
 * agree-all, saving must finish the screen, and the upload query must return the plan with its one
 * check result.
 */
package com.brirador.wygljava.activity.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EquipInspectItemListTest {

    @Test
    public void inspectionIsSavedOnlyWhenEveryItemIsCheckedAndIsThenQueuedForUpload() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        B_InspectTask_Sql db = new B_InspectTask_Sql(RuntimeEnvironment.getApplication());
        InspectTaskE task = new InspectTaskE();
        task.ID = 1;
        // The task belongs to the logged-in user, taken from LocalStoreSingleton after perLoadInfo
        // has loaded it.
        task.TaskUserID = LocalStoreSingleton.getInstance().getUserId();
        task.TaskDate = DataUtils.getNowToFormatLong();
        db.task_Save(Arrays.asList(task));
        InspectPlanE plan = new InspectPlanE();
        plan.ID = 10;
        plan.TaskID = 1;
        plan.EquipID = 99;
        plan.EquipName = "水泵";
        plan.EquipStatus = 1;
        CheckItemInspectE item = new CheckItemInspectE();
        item.ID = 100;
        item.InspectPlanID = 10;
        // The single check item is linked to plan 10 through InspectPlanID.
        item.InputType = 1;
        db.plan_Save(Arrays.asList(plan), Arrays.asList(item));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipInspectItemList.class)
                .putExtra("EquipID", 99L).putExtra("TASKDATE", DataUtils.getNowToFormatShort());
        EquipInspectItemList screen = Robolectric.buildActivity(EquipInspectItemList.class, intent).setup().get();

        // Nothing is checked yet, so saving reports the one remaining item in the toast and the
        // screen stays open.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("操作失败！原因：你还需要1项巡检！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Agree-all marks every item, here the single one, as passed before saving again.
        screen.findViewById(R.id.btnAgreeAll).performClick();
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(screen.isFinishing());

        // Rows not yet uploaded are selected with IsUpLoad=0, giving one plan with one check whose
        // ItemResult is 1, the result agree-all wrote.
        List<InspectPlanE_Save> up = db.EquipInspect_Upload(new GetListByQueryE(" and a.IsUpLoad=0"));
        assertEquals(1, up.size());
        assertEquals(1, up.get(0).lstCheck_Save.size());
        assertEquals(1, up.get(0).lstCheck_Save.get(0).ItemResult);
    }
}
