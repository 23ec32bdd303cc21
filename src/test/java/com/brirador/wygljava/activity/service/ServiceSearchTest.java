/*
 * Drives the order search from start to finish against local stub servers. From the my-orders
 * list, the search icon must start ServiceSearch with the IsMyServices flag set. A keyword
 * submitted through the editor's search action must reach request 2519, and the single order
 * returned must fill the result list and open ServiceDetail with its ID. The same screen then
 * searches again after 2519 is switched to the no-data reply. The count, the rows and the latest
 * dialog must then all settle to nothing. The servers field is shared with tearDown, which stops
 * the servers after the test.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 我的工单's title-bar search opens the order search; a keyword found by the server lists its orders, a row opens
 * the order, and a keyword that finds nothing (the server's 数据为空) leaves an empty list and no spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSearchTest {
    /**
     * Stub servers answering by request code; assigned at the start of the test and stopped in
     * tearDown.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Counts data rows only, because a ListView's adapter also counts its header and footer views.
     * For example, an adapter count of 3 with one header and one footer gives 1 row.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void searchFromMyOrdersListsAndOpensAnOrderAndFindsNothingQuietly() throws Exception {
        servers = new LocalServers();
        // Registered before the list opens, so the same canned orders answer every 2519 request
        // until the reply below switches it.
        servers.records("2519", ServiceListTest.ORDERS);
        ServiceList orders = Robolectric.buildActivity(ServiceList.class, new Intent(RuntimeEnvironment.getApplication(), ServiceList.class)
                .putExtra("IsMyServices", true)).setup().get();
        orders.findViewById(R.id.lnlTopRightSearch).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // ServiceSearch itself from that intent and the flag carries across.
        Intent open = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(ServiceSearch.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IsMyServices", false));

        ServiceSearch search = Robolectric.buildActivity(ServiceSearch.class, open).setup().get();
        EditText field = (EditText) search.findViewById(R.id.edtTopTitle);
        // Rows live in the inner ListView returned by getRefreshableView, not in the
        // pull-to-refresh wrapper.
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.lsvService)).getRefreshableView();
        TextView count = (TextView) search.findViewById(R.id.txvServiceCount);
        field.setText("漏水");
        // Submitting with IME_ACTION_SEARCH mimics the keyboard's search key on the title field.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results arrive after the editor action returns, so the test polls until exactly one
        // data row shows.
        ServiceDetailTest.waitFor(() -> rows(results) == 1);
        assertEquals("漏水", servers.last("2519").getString("KeyWord"));
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.lnlSearchResult).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.lnlSearchHelp).getVisibility());
        // Index getHeaderViewsCount() is the first data row past the header; the click goes to its
        // lnlItem child, which must start the detail screen.
        results.getAdapter().getView(results.getHeaderViewsCount(), null, results).findViewById(R.id.lnlItem).performClick();
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ServiceDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(501L, detail.getLongExtra("ServiceID", 0));

        // From here on, every 2519 request gets the servers' no-data reply.
        servers.reply("2519", LocalServers.NO_DATA);
        field.setText("无此单");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The count label dropping from 1 to 0 marks that the empty reply has been handled; only
        // then are the request and rows checked.
        ServiceDetailTest.waitFor(() -> "0".equals(count.getText().toString()));
        assertEquals("无此单", servers.last("2519").getString("KeyWord"));
        assertEquals(0, rows(results));
        // After an empty result the latest dialog must no longer be showing, so no loading dialog
        // is left up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
