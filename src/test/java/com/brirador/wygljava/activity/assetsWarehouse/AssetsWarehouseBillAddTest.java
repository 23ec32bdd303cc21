/*
 * Drives the new use-bill and give-back screens in Robolectric against canned replies from
 * LocalServers, then checks what the save sends. Every test walks the same chain. A list screen's
 * + button starts a picker or the add screen. open() builds whatever was started, and back() hands
 * the picker's result to the screen that asked for it. pickGoods() ticks rows in the goods picker,
 * and the test reads the saved request with servers.last() under its code. The tall screen
 * qualifier gives ListView room to lay out every row, so getChildAt finds them.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** 新建领用/归还单: 从列表的 + 进入, 添加物品, 在物品行上填写、增减数量或删除, 保存/提交 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AssetsWarehouseBillAddTest {
    /**
     * Created fresh inside each test, because every test registers its own replies; tearDown then
     * stops it.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Waits for a reply's effect, then for the loading HUD to close (500 ms after the reply). */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls for at most 500 rounds with a 10 ms sleep each, about five seconds. It stops
        // silently on timeout, so a reply that never comes shows up as a failure in the next
        // assertion.
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Moves the main looper's clock ahead one second, well past the HUD's 500 ms delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Builds and shows the screen that `from` started last. */
    private static Activity open(Activity from) {
        // Peeks without consuming the started intent, so back() can take the same request later.
        // open() must therefore run before back() for each picker.
        Intent next = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        try {
            // setup() takes the screen through create, start, resume and visible, so its first
            // requests go out here.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picker has finished: its result goes back to the screen that asked for it. */
    private static void back(Activity picker, Activity parent) {
        // getNextStartedActivityForResult consumes the request. The next open() on this parent
        // then sees the screen started after the result arrives: the warehouse pick is followed by
        // the add screen.
        Shadows.shadowOf(parent).receiveResult(Shadows.shadowOf(parent).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Ticks the goods rows at these list positions (the header is row 0) and confirms with the title bar button. */
    private static void pickGoods(Activity goods, int... rows) throws Exception {
        // PullToRefreshListView wraps the real ListView; rows are only reachable through
        // getRefreshableView().
        ListView list = ((PullToRefreshListView) goods.findViewById(R.id.lv_data)).getRefreshableView();
        // Waits for the largest requested position, so rows must be passed in ascending order. An
        // empty rows array would throw here.
        await(() -> list.getChildCount() > rows[rows.length - 1]);
        for (int row : rows) list.getChildAt(row).findViewById(R.id.rl_status).performClick();
        goods.findViewById(R.id.common_topbar_right_btn_bc).performClick();
    }

    /**
     * Returns only a row that has been laid out, since getChildAt sees visible children, not the
     * whole adapter.
     */
    private static View row(Activity screen, int listId, int position) throws Exception {
        ListView list = screen.findViewById(listId);
        await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** 领用: 选仓库后新建, 固定资产须填使用位置才能保存, 保存时带上使用位置与数量 */
    @Test
    public void aNewUseBillNeedsTheFixedAssetsUsageLocation() throws Exception {
        // The add flow needs a warehouse first, so the chooser gets exactly one warehouse; its ID
        // 21 must come back as StoreHouseId.
        servers = new LocalServers()
                .records("3050126", "[]")
                .records("3050001", "[{\"ID\":21,\"StoreHouseName\":\"资产一号库\",\"StoreHouseTypeId\":1,\"SHManageUserID\":\"wangwu\",\"SHManageUserName\":\"王五\"}]")
                .records("3050017", "[{\"ID\":1,\"MaterialID\":\"601\",\"MaterialCode\":\"GZ-601\",\"MaterialName\":\"笔记本电脑\",\"MaterialType\":\"3\","
                        + "\"MaterialClassName\":\"固定资产\",\"MinUnitName\":\"台\",\"Price\":\"5200\",\"StockLeftAmount\":3,\"Amount\":3}]")
                .records("3050127", "[]");
        Activity list = Robolectric.buildActivity(AssetsWarehouseAssetsUseToDoListActivity.class).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        Activity warehouses = open(list);
        ListView choices = warehouses.findViewById(R.id.lsvChooser);
        // The chooser loads asynchronously; clicking before the single entry arrives would pick
        // nothing.
        await(() -> choices.getCount() == 1);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        back(warehouses, list);
        // This is the second screen the list started, opened only after the warehouse result was
        // delivered.
        Activity add = open(list);

        add.findViewById(R.id.ll_add).performClick();
        Activity goods = open(add);
        // Row 1 is the laptop, the only goods record, because row 0 is the header.
        pickGoods(goods, 1);
        back(goods, add);
        View laptop = row(add, R.id.list_view, 0);
        assertTrue(laptop.findViewById(R.id.lylt_pos).isShown());
        // A height above zero shows the delete icon was really laid out, not just attached.
        assertTrue(laptop.findViewById(R.id.iv_status).getHeight() > 0);

        ((EditText) add.findViewById(R.id.edt_title)).setText("工程部领用电脑");
        add.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        // Saving with the usage location empty must stop at a toast that names the goods.
        assertEquals("请输入笔记本电脑的使用位置", ShadowToast.getTextOfLatestToast());
        // Nothing must have gone out under 3050127 yet, proving the check runs before any request.
        assertNull(servers.last("3050127"));

        ((EditText) laptop.findViewById(R.id.edt_usepos)).setText("工程部办公室");
        add.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        // The screen finishes only after the save reply, so the request is recorded by then.
        await(add::isFinishing);
        JSONObject sent = servers.last("3050127");
        assertEquals("工程部领用电脑", sent.getJSONObject("BillJson").getString("Title"));
        assertEquals(21, sent.getJSONObject("BillJson").getIntValue("StoreHouseId"));
        JSONObject line = sent.getJSONArray("DetailJson").getJSONObject(0);
        assertEquals("工程部办公室", line.getString("UsePlace"));
        // A freshly picked row starts at one unit, so 1 is sent without touching the quantity.
        assertEquals(1f, line.getFloatValue("MinUnitAmount"), 0f);
    }

    /** 归还: 添加两件, 用行上的删除去掉一件, 用 ＋ 把另一件的归还数量加到 2, 提交只带剩下的一行 */
    @Test
    public void aGiveBackRowIsRemovedAndAnotherStepsUpBeforeSubmitting() throws Exception {
        // Two borrowed records: a laptop with 1 left to return and a chair with 4.
        servers = new LocalServers()
                .records("3050134", "[]")
                .records("3050138", "[{\"ID\":7101,\"MaterialID\":\"601\",\"MaterialName\":\"笔记本电脑\",\"MinUnitName\":\"台\",\"BuyUnInStockAmount\":1,"
                        + "\"MinUnitAmount\":1,\"BillNo\":\"LY202611009\"},"
                        + "{\"ID\":7102,\"MaterialID\":\"602\",\"MaterialName\":\"办公椅\",\"MinUnitName\":\"把\",\"BuyUnInStockAmount\":4,"
                        + "\"MinUnitAmount\":4,\"BillNo\":\"LY202611010\"}]")
                .records("3050135", "[]");
        Activity list = Robolectric.buildActivity(AssetsWarehouseGiveBackListActivity.class).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        Activity add = open(list);

        add.findViewById(R.id.lylt_add).performClick();
        Activity goods = open(add);
        // Picks both goods, which become rows 0 and 1 on the add screen in picker order.
        pickGoods(goods, 1, 2);
        back(goods, add);
        // The first row is the laptop, so its iv_status removes the laptop.
        View delete = row(add, R.id.lv_data, 0).findViewById(R.id.iv_status);
        assertTrue(delete.isShown() && delete.getHeight() > 0);
        delete.performClick();
        // After the delete the chair moves up to position 0; row() waits for the relist.
        View chair = row(add, R.id.lv_data, 0);
        assertEquals(1, ((ListView) add.findViewById(R.id.lv_data)).getCount());
        // The label takes its unit from the chair's MinUnitName, which shows the remaining row is
        // the chair.
        assertEquals("归还数量(把)", ((TextView) chair.findViewById(R.id.tv_left6)).getText().toString());
        // The row starts at 1, and one press of add2 gives the 2 asserted below, within the
        // chair's 4.
        chair.findViewById(R.id.add2).performClick();

        add.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        await(add::isFinishing);
        JSONArray lines = servers.last("3050135").getJSONArray("DetailJson");
        assertEquals(1, lines.size());
        assertEquals("办公椅", lines.getJSONObject(0).getString("MaterialName"));
        // FromDetailID carries the borrowed record's ID, 7102, not the material ID.
        assertEquals(7102, lines.getJSONObject(0).getIntValue("FromDetailID"));
        assertEquals(2f, lines.getJSONObject(0).getFloatValue("MinUnitAmount"), 0f);
    }

    /** 归还: 再次选中已在单中的物品, 不重复加行, 数量仍不超过可还数量 */
    @Test
    public void aGoodsPickedAgainIsNotAddedAsASecondGiveBackRow() throws Exception {
        // Only one returnable laptop, with 1 unit, so a doubled row or doubled quantity would both
        // exceed it.
        servers = new LocalServers()
                .records("3050134", "[]")
                .records("3050138", "[{\"ID\":7101,\"MaterialID\":\"601\",\"MaterialName\":\"笔记本电脑\",\"MinUnitName\":\"台\",\"BuyUnInStockAmount\":1,"
                        + "\"MinUnitAmount\":1,\"BillNo\":\"LY202611009\"}]")
                .records("3050135", "[]");
        Activity list = Robolectric.buildActivity(AssetsWarehouseGiveBackListActivity.class).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        Activity add = open(list);
        // Runs the same pick twice to add the laptop a second time.
        for (int round = 0; round < 2; round++) {
            add.findViewById(R.id.lylt_add).performClick();
            Activity goods = open(add);
            pickGoods(goods, 1);
            back(goods, add);
        }
        // Called only to wait until the list has been laid out after the second pick.
        row(add, R.id.lv_data, 0);
        assertEquals(1, ((ListView) add.findViewById(R.id.lv_data)).getCount());

        add.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        await(add::isFinishing);
        JSONArray lines = servers.last("3050135").getJSONArray("DetailJson");
        assertEquals(1, lines.size());
        // The amount stays at 1 after the second pick instead of climbing to 2.
        assertEquals(1f, lines.getJSONObject(0).getFloatValue("MinUnitAmount"), 0f);
    }
}
