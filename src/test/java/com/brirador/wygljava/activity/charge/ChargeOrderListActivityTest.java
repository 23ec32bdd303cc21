/*
 * Runs ChargeOrderListActivity against canned replies for 5107, the code getOrderList sets. It
 * checks what a tap on an order starts, and that a search resends the list request with the
 * keyword. Both tests poll with short sleeps while idling the main looper, so work queued there
 * gets to run.
 */
package com.brirador.wygljava.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A tall screen lets the list lay out the header and both orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ChargeOrderListActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        if (servers != null) servers.stop();
    }

    /** 收费明细: 列出本小区的订单, 点第一张订单打开它的详情 */
    @Test
    public void tappedOrderOpensItsDetail() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        servers.records("5107", "[{\"OrderNo\":\"PO20240501001\",\"TransSerial\":\"T-9001-1\",\"OrderAmount\":641.0,\"OrderStatusName\":\"已支付\"},"
                + "{\"OrderNo\":\"PO20240501002\",\"TransSerial\":\"T-9002-1\",\"OrderAmount\":150.0,\"OrderStatusName\":\"已支付\"}]");
        ChargeOrderListActivity activity = Robolectric.buildActivity(ChargeOrderListActivity.class, new Intent()).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lsvOrder)).getRefreshableView();
        // Polls up to 500 times at 20 ms, about 10 s, until three children exist: the refresh
        // header plus the two orders.
        for (int i = 0; i < 500 && list.getChildCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The first load asks for OrderStatus 1 without any filter being chosen.
        assertEquals("1", servers.last("5107").getString("OrderStatus"));

        // a finger on the first order's row (the list's first row is the pull-to-refresh header)
        View row = list.getChildAt(1);
        // The row may carry its own click listener or rely on the list's item click, and either
        // way it must open the detail.
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargePayOrderDetailActivity.class.getName(), started.getComponent().getClassName());
        // The tapped order's number travels as the OrderNo extra.
        assertEquals("PO20240501001", started.getStringExtra("OrderNo"));
    }

    /** 收费明细: 输入关键词点搜索, 订单列表请求带上该关键词 */
    @Test
    public void searchSendsTheKeyword() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        servers.records("5107", "[]");
        ChargeOrderListActivity activity = Robolectric.buildActivity(ChargeOrderListActivity.class, new Intent()).setup().get();
        ((TextView) activity.findViewById(R.id.edtSearch)).setText("李明");
        activity.findViewById(R.id.imvSearch).performClick();
        // The initial load already sent a 5107 request without the keyword, so the loop waits for
        // a request that carries it, not just any request.
        for (int i = 0; i < 500 && (servers.last("5107") == null || !"李明".equals(servers.last("5107").getString("Keyword"))); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("李明", servers.last("5107").getString("Keyword"));
    }
}
