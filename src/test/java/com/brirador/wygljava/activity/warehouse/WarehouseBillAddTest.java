/*
 * Drives the warehouse add-bill screens end to end under Robolectric. Each test serves canned
 * records from LocalServers, opens the in- or out-store list and taps add to reach the bill, then
 * fills each field through the shared picker helpers. It then reads back the request recorded
 * under the save key to check the ids the picks resolved to. Save is tapped before any goods are
 * added, which proves the bill refuses to send without them. The two static helpers serve any
 * picker backed by a pull-to-refresh list, and any date field.
 */
package com.brirador.wygljava.activity.warehouse;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.back;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.pickColleague;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.pick;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.open;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class WarehouseBillAddTest {
    /**
     * Assigned inside each test, because the two tests register different records.
     */
    private LocalServers servers;

    /**
     * Stops the LocalServers the test built, so its records do not carry into the next test.
     */
    @After
    public void tearDown() {
        servers.stop();
    }

    /** In the picker that bill has just started: its first row, then the picker's 确定 (okId), back on bill. */
    static void pickFirstRow(Activity bill, int okId) throws Exception {
        // open returns the screen the bill has just started, so the caller must have tapped the
        // control that launches the picker.
        Activity picker = open(bill);
        ListView rows = ((PullToRefreshListView) picker.findViewById(R.id.lv_data)).getRefreshableView();
        // Polls until at least one data row exists beyond the header and footer; before that,
        // child 1 would not be a record.
        waitFor(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // Position 1 skips the header the pull-to-refresh list keeps at position 0, so this is the
        // first record.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        picker.findViewById(okId).performClick();
        // Returns control to the bill, so the caller can go on reading bill views after the picker
        // closes.
        back(picker, bill);
    }

    /**
     * Month is zero-based, as in DatePickerDialog, so a month of 11 arrives on the bill as the
     * twelfth month.
     */
    static void pickDate(Activity bill, int fieldId, int year, int month, int day) {
        bill.findViewById(fieldId).performClick();
        // The click on the field must have shown the dialog just before; the latest dialog is
        // taken to be the date picker.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the bill has written the chosen date before the caller
        // continues.
        ShadowLooper.idleMainLooper();
    }

    /** 新建入库单: 日期、验货人(选人页: 公司 → 部门 → 同事)、业务类型、入库来源、供应商与物品齐了才保存, 入库单带上它们 */
    @Test
    public void aStockInBillIsSavedWithItsInspectorSupplierAndGoods() throws Exception {
        // The picker lists the test selects from come from these records; the empty list only
        // gives the in-store list screen something to load, and the last entry answers the save.
        servers = new LocalServers()
                .records("6000306", "[]")
                .records("6000100", "[{\"ParamValueID\":5,\"ParamValueName\":\"采购入库\"},{\"ParamValueID\":3,\"ParamValueName\":\"调整入库\"}]")
                .records("14", "[{\"ParamValue\":\"1\",\"ParamValueName\":\"采购\"},{\"ParamValue\":\"2\",\"ParamValueName\":\"调拨\"}]")
                .records("305004", "[{\"ID\":71,\"CompanyName\":\"华东五金有限公司\"}]")
                .records("252018", "[{\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"}]")
                .records("252019", "[{\"UserId\":1002,\"UserName\":\"李四\",\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"}]")
                .records("6000108", "[{\"ID\":801,\"MaterialCode\":\"WJ-001\",\"MaterialName\":\"水龙头\",\"RefPrice\":35.5,\"Amount\":40,\"Unit\":\"个\"}]")
                .records("6000301", "[{\"ID\":9301}]");
        // Sets the current warehouse before the list opens.
        LocalStoreSingleton.getInstance().storeWarehouseID(11);
        Activity list = Robolectric.buildActivity(WarehouseInStoreListActivity.class, new Intent()).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        Activity bill = open(list);

        bill.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        // The first save with nothing filled stops at the date check and shows this toast.
        assertEquals("请选择入库日期", ShadowToast.getTextOfLatestToast());
        // Arguments 11 and 13 come back in the saved bill as month 12, day 13.
        pickDate(bill, R.id.tv_instore_date, 2026, 11, 13);
        pickColleague(bill, R.id.tv_instore_people, "工程部", "李四");
        pick(bill, R.id.tv_instore_business_type, "采购入库");
        pick(bill, R.id.tv_instore_come_from, "采购");
        pick(bill, R.id.tv_instore_businesser, "华东五金有限公司");
        bill.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        assertEquals("请选择入库物品", ShadowToast.getTextOfLatestToast());
        // Every header field is set here, but no request has reached the save key, so the missing
        // goods alone blocked the save.
        assertNull(servers.last("6000301"));

        bill.findViewById(R.id.iv_add).performClick();
        // The goods picker confirms with llyt_ok and adds the single served material, 水龙头.
        pickFirstRow(bill, R.id.llyt_ok);
        bill.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        // Saving is asynchronous, so the test waits for the request to be recorded before reading
        // it.
        waitFor(() -> servers.last("6000301") != null);
        JSONObject sent = servers.last("6000301");
        assertEquals("2026-12-13", sent.getString("InOutOpdate"));
        // 1002 is 李四's UserId, picked as the inspector.
        assertEquals("1002", sent.getString("InOutUserID"));
        // 5 is the ParamValueID behind 采购入库, and 71 is the supplier record's ID.
        assertEquals("5", sent.getString("BusinessFlag"));
        assertEquals(71, sent.getIntValue("PurveyID"));
        assertEquals("水龙头", sent.getJSONArray("MaterialDetail").getJSONObject(0).getString("MaterialName"));
    }

    /** 新建出库单: 领料人、发料人经选人页选出, 费用承担部门、业务类型、用途去向逐项选, 物品经数量页取批次, 保存时一并带上 */
    @Test
    public void aStockOutBillIsSavedWithItsPeopleAndThePickedBatch() throws Exception {
        // Two departments are served, so picking 环境部 for the cost department must resolve to 32
        // rather than to 工程部's 21. The batch record offers 2 available units.
        servers = new LocalServers()
                .records("6000325", "[]")
                .records("6000100", "[{\"ParamValueID\":3,\"ParamValueName\":\"物料领用\"}]")
                .records("6000105", "[{\"ParamValueID\":21,\"ParamValueName\":\"公区维修\"}]")
                .records("252018", "[{\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"},{\"DepartmentID\":\"32\",\"DepartmentName\":\"环境部\"}]")
                .records("252019", "[{\"UserId\":1002,\"UserName\":\"李四\",\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"},"
                        + "{\"UserId\":1004,\"UserName\":\"赵六\",\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"}]")
                .records("6000108", "[{\"ID\":801,\"MaterialCode\":\"WJ-001\",\"MaterialName\":\"水龙头\",\"RefPrice\":35.5,\"Amount\":40,\"Unit\":\"个\"}]")
                .records("6000110", "[{\"ID\":0,\"Price\":35.5,\"AvailableAmount\":2,\"AvailableBalance\":71,\"BatchNo\":\"B2026\"}]")
                .records("6000320", "[{\"ID\":9401}]");
        LocalStoreSingleton.getInstance().storeWarehouseID(11);
        Activity list = Robolectric.buildActivity(WarehouseOutStoreListActivity.class, new Intent()).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        Activity bill = open(list);

        // Month 11 is zero-based, as in pickDate.
        pickDate(bill, R.id.tv_date, 2026, 11, 14);
        // The receiver is 赵六 (1004), and the issuer picked below is 李四 (1002). The assertions
        // check that the two are not swapped.
        pickColleague(bill, R.id.tv_user_send_to, "工程部", "赵六");
        pick(bill, R.id.tv_partment_take_cost, "环境部");
        pick(bill, R.id.tv_businessType, "物料领用");
        pick(bill, R.id.tv_useforwhat, "公区维修");
        pickColleague(bill, R.id.tv_user_send_from, "工程部", "李四");
        bill.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        assertEquals("请选择出库物品", ShadowToast.getTextOfLatestToast());

        // Adding goods here opens the goods picker and, after it, a quantity screen for the chosen
        // material.
        bill.findViewById(R.id.iv_add).performClick();
        pickFirstRow(bill, R.id.llyt_ok);
        // Gives delayed posts on the main looper 300 ms to run before open(bill) looks for the
        // next started screen.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Activity quantity = open(bill);
        quantity.findViewById(R.id.tv_add).performClick();
        // Two taps from 0 reach 2, exactly the served batch's available amount.
        quantity.findViewById(R.id.tv_add).performClick();
        quantity.findViewById(R.id.tv_confirm).performClick();
        // Confirming fetches the batch asynchronously, so the test waits until the quantity screen
        // finishes itself.
        waitFor(quantity::isFinishing);
        back(quantity, bill);
        // One row in the bill's goods list means the returned batch line was added.
        waitFor(() -> ((ListView) bill.findViewById(R.id.lv_data)).getCount() == 1);
        bill.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        waitFor(() -> servers.last("6000320") != null);
        JSONObject sent = servers.last("6000320");
        // DrawUserID comes from tv_user_send_to (赵六) and InOutUserID from tv_user_send_from (李四).
        assertEquals("1004", sent.getString("DrawUserID"));
        assertEquals("1002", sent.getString("InOutUserID"));
        assertEquals("32", sent.getString("CostDepartmentID"));
        // 21 is the ParamValueID of 公区维修 chosen for the use, not a department id.
        assertEquals("21", sent.getString("MaterialUsage"));
        JSONObject line = sent.getJSONArray("MaterialDetail").getJSONObject(0);
        assertEquals("B2026", line.getString("BatchNo"));
        // The detail line carries the batch picked on the quantity screen and the 2 units stepped
        // there.
        assertEquals(2f, line.getFloatValue("Amount"), 0f);
    }
}
