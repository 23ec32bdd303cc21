/*
 * Follows a maintenance plan from download to completion. The list screen downloads the IDs under
 * 203010 and the details under 203011, then opens the detail screen for the first plan. That
 * screen shows the downloaded status and lists the material row without a checkbox. Saving is
 * refused until both maintenance items are checked. Once saved, the plan is stored with Status
 * "2", the list's pending-upload count reaches 1, and the done tab and its detail show 已完成. The
 * plan's ChargeUserID is the current user and its BeginDate is today.
 */
package com.brirador.wygljava.activity.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.ColleagueScreens;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EquipMaintainPlanListTest {

    /** 下载的计划从列表打开, 详情显示下载的状态, 物料只列出不勾选; 保养项全部勾选后保存, 计划记为已完成待上传, 已完成页及其详情显示已完成 */
    @Test
    public void aDownloadedPlanIsDoneOnceEveryItemIsChecked() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            // The first call returns only the plan ID 8801, and its details, with two items and
            // one material, come from 203011.
            servers.records("203010", "[{\"ID\":8801}]");
            servers.records("203011", "[{\"ID\":8801,\"ChargeUserID\":" + LocalStoreSingleton.getInstance().getUserId() + ",\"EquipID\":71,\"EquipName\":\"1号生活水泵\",\"EquipCode\":\"SB-001\",\"BeginDate\":\""
                    + DataUtils.getNowToFormatShort() + " 00:00:00\",\"Status\":\"1\",\"StatusName\":\"待保养\",\"ItemList\":[{\"ID\":1,\"MaintainPlanID\":8801,\"ItemName\":\"紧固地脚螺栓\"},"
                    + "{\"ID\":2,\"MaintainPlanID\":8801,\"ItemName\":\"轴承加油\"}],\"MaterialList\":[{\"ID\":5,\"MaintainPlanID\":8801,\"MaterialName\":\"黄油\",\"MaterialAmount\":1}]}]");
            EquipMaintainPlanList list = Robolectric.buildActivity(EquipMaintainPlanList.class).setup().get();
            // lnlDown starts the download into the list.
            list.findViewById(R.id.lnlDown).performClick();
            ListView plans = (ListView) list.findViewById(R.id.lsvMaintain);
            // Polls for up to ten seconds, idling the main looper for 40 ms and sleeping 20 ms of
            // real time on each pass. The loop ends once the first adapter item is a
            // MaintainPlanE, meaning the downloaded plan has been loaded. If time runs out, the
            // item click below fails.
            long end = System.currentTimeMillis() + 10000;
            while (!(plans.getAdapter().getCount() > 0 && plans.getAdapter().getItem(0) instanceof MaintainPlanE) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
                Thread.sleep(20);
            }
            // The item is clicked with a null view; the click fires on position 0 and starts the
            // detail screen.
            plans.performItemClick(null, 0, 0);
            Intent open = shadowOf(list).getNextStartedActivity();
            // The detail screen is built from the intent the list started, so it receives the
            // database name extra the list chose.
            Activity detail = Robolectric.buildActivity(EquipMaintainPlanDetail.class, open).setup().get();
            assertNotNull(ColleagueScreens.text(detail.getWindow().getDecorView(), "待保养"));

            ListView items = (ListView) detail.findViewById(R.id.lsvMaintainPlanItems);
            // Positions 0 and 1 are the two maintenance items, and position 2 is the material,
            // whose row is not Checkable.
            assertFalse(items.getAdapter().getView(2, null, items) instanceof Checkable);
            items.performItemClick(null, 0, 0);
            // Only one of the two items is checked, so saving is refused and the screen stays
            // open.
            detail.findViewById(R.id.btnMaintainPlanSave).performClick();
            assertFalse(detail.isFinishing());
            items.performItemClick(null, 1, 1);
            detail.findViewById(R.id.btnMaintainPlanSave).performClick();

            assertTrue(detail.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
            // Reopens the store named in the intent's EXTRA_DB_NAME, so the check reads the same
            // database the detail screen wrote.
            List<MaintainPlanE> saved = new B_MaintainPlan_Sql(list, open.getStringExtra(EquipMaintainPlanDetail.EXTRA_DB_NAME), null, 1)
                    .getByQuery(new GetListByQueryE(" and a.ID=8801"), new ReturnCodeE());
            assertEquals("2", saved.get(0).Status);
            // Feeding RESULT_OK back to the list makes it refresh its pending-upload count to 1.
            shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
            assertEquals("1", ((TextView) list.findViewById(R.id.txvUpCount)).getText().toString());
            ((RadioButton) list.findViewById(R.id.rb1)).setChecked(true);
            assertTrue(((TextView) plans.getAdapter().getView(0, null, plans).findViewById(android.R.id.text2)).getText().toString().contains("已完成"));
            plans.performItemClick(null, 0, 0);
            Activity done = Robolectric.buildActivity(EquipMaintainPlanDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
            assertEquals("已完成", ((TextView) done.findViewById(R.id.txvMaintainPlanStatus)).getText().toString());
        } finally {
            servers.stop();
        }
    }
}
