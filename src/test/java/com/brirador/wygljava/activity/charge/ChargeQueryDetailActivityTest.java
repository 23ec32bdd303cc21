package com.brirador.wygljava.activity.charge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ChargeQueryDetailActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        if (servers != null) servers.stop();
    }

    private static String bill(long house, String houseName, long item, String itemName, double amount, String date, String detailID) {
        return "{\"CustomerID\":3001,\"CustomerName\":\"李明\",\"HouseID\":" + house + ",\"HouseName\":\"" + houseName + "\",\"ChargeItemID\":" + item
                + ",\"ChargeItemName\":\"" + itemName + "\",\"ChargeItemTypeID\":1,\"BillAmount\":" + amount + ",\"BillDate\":\"" + date + "01-" + date + "28\","
                + "\"ShouldChargeDate\":\"" + date + "01\",\"ChargeDetailIDList\":\"" + detailID + "\",\"ContractNo\":\"C" + detailID + "\",\"OrderStatus\":1}";
    }

    /** 查询一位客户的欠费: 账单按房屋、收费项目分组, 两处房屋都列出, 全部选中并合计 */
    @Test
    public void billsAreGroupedByHouseAndAllSelected() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        servers.records("5001", "[" + bill(7001, "1幢->1单元->101", 11, "物业费", 320.5, "202401", "101") + ","
                + bill(7001, "1幢->1单元->101", 11, "物业费", 320.5, "202402", "102") + ","
                + bill(7001, "1幢->1单元->101", 12, "水费", 88.3, "202402", "103") + ","
                + bill(7002, "车位区->B2-018", 13, "停车费", 150, "202403", "104") + "]");
        Intent intent = new Intent().putExtra("CustomerID", 3001L).putExtra("CustomerName", "李明")
                .putExtra("HouseID", 7001L).putExtra("HouseName", "1幢->1单元->101");
        ChargeQueryDetailActivity activity = Robolectric.buildActivity(ChargeQueryDetailActivity.class, intent).setup().get();
        RecyclerView lsvCharge = activity.findViewById(R.id.lsvCharge);
        for (int i = 0; i < 500 && lsvCharge.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(3001L, (long) servers.last("5001").getLong("CustomerID"));
        assertEquals(2, lsvCharge.getAdapter().getItemCount());
        assertEquals(2, lsvCharge.getChildCount());
        assertEquals(2, ((RecyclerView) lsvCharge.getChildAt(0).findViewById(R.id.lsvGroup)).getAdapter().getItemCount());
        assertEquals("¥879.30", ((TextView) activity.findViewById(R.id.txvPayValue)).getText().toString());
    }
}
