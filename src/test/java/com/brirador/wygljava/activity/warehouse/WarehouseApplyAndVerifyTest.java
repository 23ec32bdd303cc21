/*
 * Exercises warehouse screens under Robolectric: the stock-in and stock-out check lists, the goods
 * application form, and the return form with its bill picker. Each test queues LocalServers
 * replies by request code and opens a screen, either directly or from the previous one through the
 * shared open, tap and pick helpers. It then reads the request bodies back with last(code). Lists
 * built on the pull-to-refresh view count a header and a footer besides the data rows, which is
 * why data positions start at 1. setUp stores warehouse 11 and a reply under code 64 for every
 * test, and tearDown stops the servers.
 */
package com.brirador.wygljava.activity.warehouse;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.back;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.pick;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.open;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static com.brirador.wygljava.activity.warehouse.WarehouseBillAddTest.pickDate;
import static com.brirador.wygljava.activity.warehouse.WarehouseBillAddTest.pickFirstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class WarehouseApplyAndVerifyTest {
    /**
     * One stock material, ID 801, which the goods application picks as its only line.
     */
    private static final String GOODS = "[{\"ID\":801,\"MaterialCode\":\"WJ-001\",\"MaterialName\":\"水龙头\",\"RefPrice\":35.5,\"Amount\":40,\"Unit\":\"个\"}]";
    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers().records("64", "[{\"TypeID\":\"7\",\"TypeValue\":\"0\"}]");
        LocalStoreSingleton.getInstance().storeWarehouseID(11);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 仓库首页 → 入库核查: 未选单据点通过只提示; 选中一张点通过, 送出它的 ID 与通过 (1) */
    @Test
    public void aSelectedStockInBillIsApproved() throws Exception {
        servers.records("6000306", "[{\"ID\":301,\"BillNo\":\"RK202612001\",\"IsCheck\":0,\"TotalMaterialNum\":1,\"FistMaterialName\":\"水龙头\"},"
                + "{\"ID\":302,\"BillNo\":\"RK202612002\",\"IsCheck\":0,\"TotalMaterialNum\":1,\"FistMaterialName\":\"PPR水管\"}]")
                .records("6000307", "[]");
        Activity home = Robolectric.buildActivity(WarehouseMainActivity.class, new Intent()).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.lsvMenu);
        // Menu position 4 starts the stock-in check screen, and open(home) builds it from the
        // intent the menu started.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        Activity verify = open(home);
        ListView rows = ((PullToRefreshListView) verify.findViewById(R.id.lv_data)).getRefreshableView();
        // Two bills plus the list's header and footer make 4.
        waitFor(() -> rows.getCount() == 4);
        View row = rows.getChildAt(1);
        // The right-hand text of a row starts above the bottom of the left-hand text, so both
        // share one line.
        assertTrue(row.findViewById(R.id.tv_right1).getTop() < row.findViewById(R.id.tv_left1).getBottom());

        // With no row chosen, 通过 only shows a toast and sends no check request.
        tap(verify, "通过");
        assertEquals("请先选择入库单", ShadowToast.getTextOfLatestToast());
        assertNull(servers.last("6000307"));
        // Position 2 is the second bill, ID 302, since the header sits at 0.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        tap(verify, "通过");
        waitFor(() -> servers.last("6000307") != null);
        // IDs carries the chosen bill id as a string, and CheckType 1 is approval.
        assertEquals("302", servers.last("6000307").getString("IDs"));
        assertEquals("1", servers.last("6000307").getString("CheckType"));
    }

    /** 出库核查: 选中一张出库单点不通过, 送出它的 ID 与不通过 (2) */
    @Test
    public void aSelectedStockOutBillIsRejected() throws Exception {
        servers.records("6000325", "[{\"ID\":401,\"BillNo\":\"CK202612001\",\"IsCheck\":0,\"TotalMaterialNum\":1,\"FistMaterialName\":\"水龙头\"}]")
                .records("6000326", "[]");
        Activity verify = Robolectric.buildActivity(WarehouseOutStoreVerifyActivity.class, new Intent()).setup().get();
        ListView rows = ((PullToRefreshListView) verify.findViewById(R.id.lv_data)).getRefreshableView();
        // One bill plus header and footer make 3.
        waitFor(() -> rows.getCount() == 3);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        tap(verify, "不通过");
        waitFor(() -> servers.last("6000326") != null);
        assertEquals("401", servers.last("6000326").getString("IDs"));
        // 不通过 sends CheckType 2.
        assertEquals("2", servers.last("6000326").getString("CheckType"));
    }

    /** 物资申领 → 新增: 日期、分类、部门、审核人与物料齐了才保存, 申领单带上它们和备注 (Usage) */
    @Test
    public void aGoodsApplicationIsSavedWithItsChoicesAndGoods() throws Exception {
        // Replies for the empty list, the classification, department and verifier choices, the
        // material picker, and the saved bill.
        servers.records("6000330", "[]")
                .records("14", "[{\"ParamValue\":\"1\",\"ParamValueName\":\"维修领用\"}]")
                .records("252018", "[{\"DepartmentID\":\"32\",\"DepartmentName\":\"环境部\"}]")
                .records("6000112", "[{\"UserID\":1002,\"UserName\":\"李四\"}]")
                .records("6000108", GOODS)
                .records("6000332", "[{\"ID\":9501}]");
        Activity list = Robolectric.buildActivity(GoodsApplyActivity.class, new Intent()).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        Activity bill = open(list);

        // Saving an empty form stops at the first missing part, the date.
        tap(bill, "保存");
        assertEquals("请选择申领日期", ShadowToast.getTextOfLatestToast());
        pickDate(bill, R.id.tv_data, 2026, 11, 15);
        pick(bill, R.id.tv_category, "维修领用");
        pick(bill, R.id.tv_department, "环境部");
        pick(bill, R.id.tv_verify, "李四");
        // With the four choices made, the next missing part is the goods.
        tap(bill, "保存");
        assertEquals("请选择申领物品", ShadowToast.getTextOfLatestToast());

        tap(bill, "＋ 添加物料");
        // Picks the one GOODS row and confirms it with llyt_ok.
        pickFirstRow(bill, R.id.llyt_ok);
        ((EditText) bill.findViewById(R.id.et_remark)).setText("三楼卫生间换水龙头");
        tap(bill, "保存");
        waitFor(() -> servers.last("6000332") != null);
        JSONObject sent = servers.last("6000332");
        // The remark goes out as Usage. The other fields carry the ids behind each choice:
        // classification 1, department 32, verifier 1002 and material 801.
        assertEquals("三楼卫生间换水龙头", sent.getString("Usage"));
        assertEquals("1", sent.getString("MaterialApplyClassify"));
        assertEquals("32", sent.getString("DrawDepartmentID"));
        assertEquals(1002, sent.getIntValue("SendUserID"));
        assertEquals(801, sent.getJSONArray("MaterialDetail").getJSONObject(0).getIntValue("MaterialID"));
        // The test passes only once the form finishes after the save reply.
        waitFor(bill::isFinishing);
    }

    /** 退货申请 → 新增: 选出库单带出物料, 每行的退货数量各自计数、不超过该行可退数量, 保存时送出单号与各行退货数量 */
    @Test
    public void aReturnIsSavedWithTheBillAndItsReturnAmounts() throws Exception {
        // The return flow gets an empty list, one stock-out bill, that bill's two lines with 3 and
        // 2 returnable, and the save reply.
        servers.records("6000450", "[]")
                .records("6000452", "[{\"ID\":401,\"BillNo\":\"CK202612001\",\"BillType\":\"1\",\"TotalMaterialNum\":1,\"FistMaterialName\":\"水龙头\"}]")
                .records("6000451", "[{\"ID\":4011,\"MaterialName\":\"水龙头\",\"MaterialCode\":\"WJ-001\",\"BatchNo\":\"B2026\",\"Price\":35.5,\"UnitName\":\"个\",\"Amount\":3,\"fAmount\":3},"
                        + "{\"ID\":4012,\"MaterialName\":\"PPR水管\",\"MaterialCode\":\"SG-002\",\"BatchNo\":\"B2026\",\"Price\":12,\"UnitName\":\"米\",\"Amount\":2,\"fAmount\":2}]")
                .records("6000453", "[{\"ID\":9601}]");
        Activity list = Robolectric.buildActivity(ReturnGoodsApplyActivity.class, new Intent()).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        Activity bill = open(list);

        pickDate(bill, R.id.tv_data, 2026, 11, 16);
        // Opens the bill picker; pickFirstRow takes its first bill and confirms with
        // lnlTopRightAdd.
        bill.findViewById(R.id.ll_bill).performClick();
        pickFirstRow(bill, R.id.lnlTopRightAdd);
        ListView lines = (ListView) bill.findViewById(R.id.list_view);
        // Choosing the bill loads its two lines into the form.
        waitFor(() -> lines.getChildCount() == 2);
        // A bill with BillType 1 is labelled as a stock-out return.
        assertEquals("出库单退货", ((android.widget.TextView) bill.findViewById(R.id.tv_in_out)).getText().toString());

        // Three taps raise the first line to 3, its returnable amount.
        for (int i = 0; i < 3; i++) lines.getChildAt(0).findViewById(R.id.tv_num_add).performClick();
        View second = lines.getChildAt(1);
        // The second line counts on its own: one tap gives 1, whatever the first line holds.
        second.findViewById(R.id.tv_num_add).performClick();
        assertEquals("1", ((EditText) second.findViewById(R.id.et_num)).getText().toString());
        second.findViewById(R.id.tv_num_add).performClick();
        // This third tap would make 3, above the line's 2, so it shows a toast and keeps 2.
        second.findViewById(R.id.tv_num_add).performClick();
        assertEquals("不能大于可退数量", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((EditText) second.findViewById(R.id.et_num)).getText().toString());
        tap(bill, "保存");
        waitFor(() -> servers.last("6000453") != null);
        JSONObject sent = servers.last("6000453");
        // The bill number and id sent come from the chosen bill, and each line carries its own
        // ReturnenfAmount, 3 and 2.
        assertEquals("CK202612001", sent.getString("BillNo"));
        assertEquals(401, sent.getIntValue("ID"));
        assertEquals(3f, sent.getJSONArray("MaterialDetail").getJSONObject(0).getFloatValue("ReturnenfAmount"), 0f);
        assertEquals(2f, sent.getJSONArray("MaterialDetail").getJSONObject(1).getFloatValue("ReturnenfAmount"), 0f);
    }

    /** 退货申请 → 新增 → 出入库单: 每张单据都列出; 按单号搜索后点取消, 清空单号重新列出 */
    @Test
    public void theBillPickerListsEveryBillAndItsSearchIsCancelled() throws Exception {
        // Three bills of both types: two stock-out and one stock-in.
        servers.records("6000450", "[]")
                .records("6000452", "[{\"ID\":401,\"BillNo\":\"CK202612001\",\"BillType\":\"1\"},{\"ID\":402,\"BillNo\":\"CK202612002\",\"BillType\":\"1\"},"
                        + "{\"ID\":301,\"BillNo\":\"RK202612001\",\"BillType\":\"0\"}]");
        Activity list = Robolectric.buildActivity(ReturnGoodsApplyActivity.class, new Intent()).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        Activity bill = open(list);
        bill.findViewById(R.id.ll_bill).performClick();
        Activity bills = open(bill);
        ListView rows = ((PullToRefreshListView) bills.findViewById(R.id.lv_data)).getRefreshableView();
        // Three bills plus header and footer make 5. Waiting on the child count as well checks
        // that every row was laid out, which the tall screen qualifier allows.
        waitFor(() -> rows.getCount() == 5 && rows.getChildCount() == 5);

        EditText box = (EditText) bills.findViewById(R.id.search_content);
        box.setText("CK202612002");
        // The search IME action sends the typed number as BillNo.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "CK202612002".equals(servers.last("6000452").getString("BillNo")));
        box.performClick();
        tap(bills, "取消");
        // 取消 clears the box and reloads the list with an empty BillNo.
        waitFor(() -> "".equals(servers.last("6000452").getString("BillNo")));
        assertEquals("", box.getText().toString());
    }
}
