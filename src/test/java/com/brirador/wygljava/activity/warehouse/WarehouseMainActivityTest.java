/*
 * Checks that the warehouse home screen loads the authority-control flag into LocalStoreSingleton.
 * It then checks that the in-store bill list, which depends on that flag, shows amounts and opens
 * a bill's detail as a Weex page. The flag is shared state: the home screen writes it, and the
 * list screen, started afterwards, reads it.
 */
package com.brirador.wygljava.activity.warehouse;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.weex.core.WeexActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarehouseMainActivityTest {
    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        // The served control record has TypeValue "0", and the single bill has ID 301 and
        // TotalBalance 1250.5.
        servers = new LocalServers()
                .records("64", "[{\"TypeID\":\"7\",\"TypeName\":\"一般申请单\",\"TypeValue\":\"0\"}]")
                .records("6000306", "[{\"ID\":301,\"BillNo\":\"RK202612001\",\"BusinessFlagName\":\"采购入库\",\"IsCheck\":0,\"TotalBalance\":1250.5,\"TotalMaterialNum\":3,\"FistMaterialName\":\"水龙头\"}]");
        LocalStoreSingleton.getInstance().storeWarehouseID(11);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 仓库首页取权限管控标识: 未管控时入库单列表显示金额, 点单据打开其详情页 */
    @Test
    public void billAmountsShowWhenNotControlledAndARowOpensItsDetail() throws Exception {
        // Before the home screen runs, the stored flag reads "1".
        assertEquals("1", LocalStoreSingleton.getInstance().getAuthorityControlID());
        Robolectric.buildActivity(WarehouseMainActivity.class, new Intent()).setup();
        // The flag changes only once the home screen's request has been answered, so the test
        // polls for it.
        waitFor(() -> "0".equals(LocalStoreSingleton.getInstance().getAuthorityControlID()));
        // The home screen asks with TypeID 7.
        assertEquals("7", servers.last("64").getString("TypeID"));

        WarehouseInStoreListActivity bills = Robolectric.buildActivity(WarehouseInStoreListActivity.class, new Intent()).setup().get();
        final ListView list = ((PullToRefreshListView) bills.findViewById(R.id.lv_data)).getRefreshableView();
        // One bill gives a count of 3, because the adapter also holds the header at position 0 and
        // a footer.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, (ViewGroup) list);
        // The amount is shown only because the flag is now "0", so this assertion depends on the
        // home screen having run first.
        assertEquals("￥1250.5", ((TextView) row.findViewById(R.id.tv_right2)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(bills).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page URL carries the bill's ID, 301, as its id parameter.
        assertEquals("file://assets/weex/page11.js?id=301", detail.getStringExtra("url"));
    }
}
