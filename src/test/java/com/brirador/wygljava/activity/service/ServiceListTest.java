/*
 * Checks ServiceList rows for two modes. With IsMyServices true, the screen sends 2519 with
 * QueryType "0" and the picked precinct as HouseID. Its rows show the state, hide 下载, and open
 * ServiceDetail when the row content is tapped. Without the extra, rows show 下载 and hide the
 * state. firstRow waits for data and builds the first row through the adapter.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的工单 lists my orders of the picked precinct with their state and a row tap opens the order; the project's order list offers
 * 下载 (to handle an order offline) instead of the state.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * One order in the 2519 answer; both screens render it.
     */
    static final String ORDERS = "[{\"BusinessID\":501,\"ServicesID\":\"S501\",\"Title\":\"厨房水管漏水\",\"ServiceTypeName\":\"给排水\","
            + "\"ServiceStateName\":\"未接收\",\"CustomerRoomName\":\"1栋>101\",\"CustomerName\":\"李先生\",\"CreateDate\":\"2026-12-10 09:00:00\","
            + "\"ReceptionDate\":\"2026-12-10 09:05:00\",\"LevelName\":\"5\",\"Content\":\"下水管漏水\"}]";

    private View firstRow(ServiceList screen) throws Exception {
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.lsvServiceList)).getRefreshableView();
        // Waits until the adapter holds more than its header and footer rows, meaning the 2519
        // answer has been handled.
        ServiceDetailTest.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void myOrdersOpenOnTapAndTheProjectListOffersDownload() throws Exception {
        servers = new LocalServers();
        servers.records("2519", ORDERS);
        // Precinct 12 becomes the HouseID sent by the list.
        LocalStoreSingleton.getInstance().updatePrecinctID(12, "阳光花园");
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ServiceList.class).putExtra("IsMyServices", true);
        ServiceList screen = Robolectric.buildActivity(ServiceList.class, mine).setup().get();
        View row = firstRow(screen);
        assertEquals("0", servers.last("2519").getString("QueryType"));
        assertEquals("the picked precinct's orders", "12", servers.last("2519").getString("HouseID"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txvStateName).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txvDownLoad).getVisibility());

        // The row is detached, so it is measured at 1080 px wide with free height and laid out, to
        // give its children real sizes.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        View item = row.findViewById(R.id.lnlItem);
        // lnlItem must take more than half the row's height, so a tap on the row lands on it.
        assertTrue("the row's content is its tap target", item.getHeight() > row.getHeight() / 2);
        item.performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(501L, detail.getLongExtra("ServiceID", 0));

        // No IsMyServices extra, which gives the project list.
        ServiceList project = Robolectric.buildActivity(ServiceList.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceList.class)).setup().get();
        View projectRow = firstRow(project);
        assertEquals(View.VISIBLE, projectRow.findViewById(R.id.txvDownLoad).getVisibility());
        assertEquals(View.GONE, projectRow.findViewById(R.id.txvStateName).getVisibility());
    }
}
