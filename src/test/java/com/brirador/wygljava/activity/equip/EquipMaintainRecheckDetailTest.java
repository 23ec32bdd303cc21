/*
 * Checks the maintenance recheck path against the local store. A plan downloaded with the current
 * user as MonitorUserID must appear in the recheck list. Confirming the recheck on its detail
 * screen finishes that screen. The plan must then come back from the upload query, marked
 * rechecked and passed.
 */
package com.brirador.wygljava.activity.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlanRecheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EquipMaintainRecheckDetailTest {

    @Test
    public void downloadedRecheckIsListedAndAPassedRecheckIsQueuedForUpload() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        B_MaintainPlanRecheck_Sql db = new B_MaintainPlanRecheck_Sql(RuntimeEnvironment.getApplication());
        MaintainPlanE plan = new MaintainPlanE();
        plan.ID = 7;
        plan.EquipName = "水泵";
        // The current user is the plan's monitor, so the list built for that user shows plan 7.
        plan.MonitorUserID = LocalStoreSingleton.getInstance().getUserId();
        // Empty item and material lists, not null, are given to Save_Down.
        plan.ItemList = new ArrayList<MaintainPlanItemE>();
        plan.MaterialList = new ArrayList<MaintainPlanMaterialE>();
        db.Save_Down(Arrays.asList(plan));

        EquipMaintainRecheckList list = Robolectric.buildActivity(EquipMaintainRecheckList.class).setup().get();
        assertEquals(7, ((MaintainPlanE) ((ListView) list.findViewById(R.id.lsvMaintain)).getAdapter().getItem(0)).ID);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipMaintainRecheckDetail.class).putExtra("ID", 7L);
        // The detail screen looks the plan up by ID 7, passed as a long.
        EquipMaintainRecheckDetail detail = Robolectric.buildActivity(EquipMaintainRecheckDetail.class, intent).setup().get();
        // The top-right button raises a confirmation dialog, and its positive button accepts the
        // recheck as passed.
        detail.findViewById(R.id.lnlTopRightAdd).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running pending main-looper work lets the screen finish after the dialog click.
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());

        // Selects plans whose IsUpload is 0 or null, so a plan never marked uploaded is included.
        List<MaintainPlanE_Save> up = db.getByQuery_Upload(new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 "), new ReturnCodeE());
        assertEquals(1, up.size());
        assertEquals(7, up.get(0).ID);
        // The confirmed recheck is stored with ReCheckStatus 1 and IsReCheckPass 1.
        assertEquals(1, up.get(0).ReCheckStatus);
        assertEquals(1, up.get(0).IsReCheckPass);
    }
}
