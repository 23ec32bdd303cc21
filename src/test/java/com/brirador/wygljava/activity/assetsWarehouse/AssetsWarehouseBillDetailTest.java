/*
 * Opens a use bill and a give-back bill from their list screens and acts on them from the detail
 * screen. openFirstBill() taps the first row and builds the screen that the tap starts. waitFor()
 * holds the test until the bill's reply has filled a chosen field. Each test then checks what the
 * submit or agree action sent and that the detail finished with RESULT_OK.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** 领用/归还单: 从列表打开详情, 读到单据, 在详情页上提交或审批 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AssetsWarehouseBillDetailTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Builds a one-element array reply. BillJson is put as a string holding a one-element array,
     * and DetailJson is put as the goods string, so both fields reach the screen as strings rather
     * than nested JSON.
     */
    private static String bill(String head, String goods) {
        JSONObject r = new JSONObject();
        r.put("BillJson", "[" + head + "]");
        r.put("DetailJson", goods);
        return "[" + r.toJSONString() + "]";
    }

    /**
     * One goods line shared by both tests; its MaterialName is what the use-bill test reads back.
     */
    private static final String GOODS = "[{\"MaterialName\":\"笔记本电脑\",\"MinUnitName\":\"台\",\"MinUnitAmount\":1,\"AssetCode\":\"ZC-601-01\","
            + "\"Brand\":\"联想\",\"RepairNo\":\"WX-88\",\"StoreHouseName\":\"资产一号库\",\"Price\":\"5200\"}]";

    /** Waits for the bill to load, then for the loading HUD to close (500 ms after the reply). */
    private static void waitFor(TextView view) throws InterruptedException {
        // Same budget as the add tests, about five seconds, then a one-second clock jump for the
        // HUD.
        for (int i = 0; i < 500 && view.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the first bill of a list screen and opens the screen that the tap starts. */
    private static Activity openFirstBill(Activity listScreen) throws Exception {
        ListView list = ((PullToRefreshListView) listScreen.findViewById(R.id.lv_data)).getRefreshableView();
        // Polls until the adapter holds at least three entries; the bill then sits at child 1,
        // after the header at 0.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        list.getChildAt(1).findViewById(R.id.ll_item).performClick();
        // Consumes the started intent; the detail is built from it with the extras the list put
        // in.
        Intent detail = Shadows.shadowOf(listScreen).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail)
                .setup().get();
    }

    /** 他人的待提交领用单: 看得到单号与物品, 不能修改, 标题栏的 提交 发起审批后回到列表 */
    @Test
    public void aUseBillOpensFromTheListAndIsSubmitted() throws Exception {
        // The list row and the detail head share ID 504; CheckStatus 0 is the state in which the
        // detail offers 提交.
        servers = new LocalServers()
                .records("3050126", "[{\"ID\":504,\"BillNo\":\"LY202612004\",\"CheckStatus\":0,\"BPMIncident\":\"\",\"ApplyUserName\":\"李四\"}]")
                .records("3050130", bill("{\"ID\":504,\"BillNo\":\"LY202612004\",\"CheckStatus\":0,\"HouseType\":\"1\",\"ApplyUserID\":2002,"
                        + "\"ApplyUserAccount\":\"lisi\",\"ApplyUserName\":\"李四\",\"StoreHouseName\":\"资产一号库\"}", GOODS))
                .records("3050131", "[]");
        Activity detail = openFirstBill(Robolectric.buildActivity(AssetsWarehouseAssetsUseToDoListActivity.class).setup().get());
        TextView billNo = detail.findViewById(R.id.tv_BillNo);
        waitFor(billNo);

        assertEquals("LY202612004", billNo.getText().toString());
        assertTrue(billNo.isShown());
        ListView goods = detail.findViewById(R.id.lv_data);
        assertEquals("笔记本电脑", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_left1)).getText().toString());
        // The edit button is gone for this bill, so only the title bar action is left.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_update).getVisibility());

        TextView submit = detail.findViewById(R.id.common_topbar_right_btn_bc);
        assertEquals("提交", submit.getText().toString());
        submit.performClick();
        // Submit closes the detail only after its reply, so the loop doubles as a wait for the
        // request.
        for (int i = 0; i < 500 && !detail.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("SendOutStockBPM", servers.last("3050131").getString("Action"));
        // The ID goes out as the string "504", not as a number.
        assertEquals("504", servers.last("3050131").getString("ID"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
    }

    /** 审批人打开待审归还单: 拒绝/同意 在操作栏里, 点 同意 把单据审核通过 */
    @Test
    public void theApproverAgreesToAGiveBackBillFromTheList() throws Exception {
        // ApprovalRole 1 on the list row is what this test pairs with the agree button shown in
        // the detail.
        servers = new LocalServers()
                .records("3050134", "[{\"ID\":551,\"BillNo\":\"GH202612001\",\"CheckStatus\":0,\"ApprovalRole\":1,\"ApplyUserName\":\"李四\"}]")
                .records("3050136", bill("{\"ID\":551,\"BillNo\":\"GH202612001\",\"CheckStatus\":0,\"ApplyUserID\":2002,"
                        + "\"ApplyUserAccount\":\"lisi\",\"ApplyUserName\":\"李四\",\"HouseName\":\"阳光花园\"}", GOODS))
                .records("3050139", "[]");
        Activity detail = openFirstBill(Robolectric.buildActivity(AssetsWarehouseGiveBackListActivity.class).setup().get());
        TextView applicant = detail.findViewById(R.id.tv_ApplyUserName);
        waitFor(applicant);

        assertEquals("李四", applicant.getText().toString());
        assertFalse(detail.findViewById(R.id.btn_update).isShown());
        TextView agree = detail.findViewById(R.id.tv_apply);
        assertTrue(agree.isShown());
        // Agree must sit inside ll_operate, not in the title bar as submit does for the use bill.
        assertEquals(R.id.ll_operate, ((View) agree.getParent()).getId());
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        for (int i = 0; i < 500 && !detail.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("551", servers.last("3050139").getString("ID"));
        // Agreeing sends CheckStatus as the string "1".
        assertEquals("1", servers.last("3050139").getString("CheckStatus"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
    }
}
