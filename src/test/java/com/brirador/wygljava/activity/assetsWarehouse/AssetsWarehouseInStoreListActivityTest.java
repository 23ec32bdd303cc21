/*
 * Loads the asset in-store bill list from canned replies, opens the second bill, and checks that
 * its detail requests that bill and shows its header and goods. Waiting uses
 * ServiceDetailTest.waitFor with a condition.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsWarehouseInStoreListActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 资产入库单: 列出当前仓库的入库单, 点单据打开明细, 明细显示单据信息与入库的资产 */
    @Test
    public void aBillOfTheListOpensItsDetail() throws Exception {
        // The bill codes differ between the two records, so reading row 1 proves that record was
        // bound to that position.
        servers = new LocalServers()
                .records("3050015", "[{\"ID\":611,\"BillNo\":\"ZCRK202612001\",\"BusType\":\"新购入库\",\"CheckStatus\":0,\"TotalBalance\":10400},{\"ID\":612,\"BillNo\":\"ZCRK202612002\",\"BusType\":\"调拨入库\",\"CheckStatus\":1,\"TotalBalance\":761}]")
                .records("3050016", "[{\"ID\":612,\"BillNo\":\"ZCRK202612002\",\"BusTypeName\":\"调拨入库\",\"InOutStockDate\":\"2026-12-05\","
                        + "\"MaterialDetail\":[{\"MaterialName\":\"会议桌\",\"MaterialCode\":\"DZ-902\",\"Amount\":2,\"Price\":380.5}]}]");
        AssetsWarehouseInStoreListActivity bills = Robolectric.buildActivity(AssetsWarehouseInStoreListActivity.class, new Intent()).setup().get();
        final ListView list = bills.findViewById(R.id.lsvInStore);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // getView builds the row straight from the adapter, so it doesn't depend on the row being
        // laid out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("ZCRK202612002", ((TextView) row.findViewById(R.id.tv_left1)).getText().toString());

        // Passes position 1 to match the row built above; the started intent is then read back
        // without building it.
        list.performItemClick(row, 1, 1);
        Intent open = shadowOf(bills).getNextStartedActivity();
        // The ID extra is a long and must be the second record's 612.
        assertEquals(612, open.getLongExtra("ID", 0));
        AssetsWarehouseInStoreDetailActivity detail = Robolectric.buildActivity(AssetsWarehouseInStoreDetailActivity.class, open).setup().get();
        final ListView goods = detail.findViewById(R.id.lsvGoods);
        waitFor(() -> goods.getAdapter().getCount() == 1);
        // The detail asks for the bill by BillID, sent as the string "612".
        assertEquals("612", servers.last("3050016").getString("BillID"));
        assertEquals("调拨入库", ((TextView) detail.findViewById(R.id.tv_BusTypeName)).getText().toString());
        // Reads the goods row through the adapter as well, for the same layout-independent check.
        assertEquals("会议桌", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_left1)).getText().toString());
    }
}
