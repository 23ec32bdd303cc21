/*
 * Drives the asset main screen. On start it asks for a precinct; the test answers that request,
 * then waits for the summary and menu replies. The first test checks the totals built from the two
 * asset kinds. The second checks how a menu entry's name is shown and where tapping it leads.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsWarehouseMainActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 选定小区后显示我的资产: 固定资产与低值易耗的件数、金额及合计 */
    @Test
    public void myAssetsSummaryAddsBothKinds() throws Exception {
        // Amount2 and Amount3 arrive as strings and the money as numbers, so the screen has to
        // parse and add mixed types.
        servers = new LocalServers().records("3050011", "[{\"Amount2\":\"12\",\"Amount3\":\"5\",\"TotalMoney2\":4560.5,\"TotalMoney3\":26000}]")
                .records("3050140", "[{\"MenuID\":\"7750C\",\"MenuName\":\"资产领用\"}]");
        AssetsWarehouseMainActivity screen = Robolectric.buildActivity(AssetsWarehouseMainActivity.class, new Intent()).setup().get();
        // The screen starts the precinct picker as soon as it is set up; this is that intent.
        Intent precinct = shadowOf(screen).getNextStartedActivity();
        // Result code 1 with an empty intent is what lets the screen go on to request its data.
        shadowOf(screen).receiveResult(precinct, 1, new Intent());
        TextView all = screen.findViewById(R.id.tv_all_num);
        // At most 250 rounds of 20 ms, about five seconds, until the total text appears.
        for (int i = 0; i < 250 && all.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // 12 plus 5 gives 17.
        assertEquals("共17件资产", all.getText().toString());
        // 4560.5 plus 26000 gives 30560.5, shown with two decimals after the ￥ sign.
        assertEquals("￥30560.50", ((TextView) screen.findViewById(R.id.tv_all_worth)).getText().toString());
        // The 5 of Amount3 goes to the gd field, and the 12 of Amount2 goes to the dz field.
        assertEquals("5件", ((TextView) screen.findViewById(R.id.tv_gd_num)).getText().toString());
        assertEquals("12件", ((TextView) screen.findViewById(R.id.tv_dz_num)).getText().toString());
        assertTrue(screen.findViewById(R.id.tv_assets_department).hasOnClickListeners());
    }

    /** 服务器下发的查询菜单名带“管理”, 宫格里显示为“资产查询”, 点击后进入资产查询(未选仓库时先选仓库) */
    @Test
    public void theQueryEntryNamedWithTheManagementSuffixOpensTheQuery() throws Exception {
        // An empty summary reply, so only the menu matters here.
        servers = new LocalServers().records("3050011", "[]")
                .records("3050140", "[{\"MenuID\":\"7750F\",\"MenuName\":\"资产查询管理\"}]");
        AssetsWarehouseMainActivity screen = Robolectric.buildActivity(AssetsWarehouseMainActivity.class, new Intent()).setup().get();
        Intent precinct = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(precinct, 1, new Intent());
        GridView menu = screen.findViewById(R.id.gv_menu);
        for (int i = 0; i < 250 && menu.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The name arrives as 资产查询管理 but is shown without the 管理 suffix.
        assertEquals("资产查询", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_assets_menu)).getText().toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // No warehouse has been chosen in this test, so the tap leads to the warehouse picker
        // first.
        assertEquals(WarehouseSelectAvtivity.class.getName(), next.getComponent().getClassName());
    }
}
