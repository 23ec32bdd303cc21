/*
 * Tests the visa sheet list for one service state. The TYPE extra is sent as ServiceState in
 * request 604002. The records fill a pull-to-refresh list whose adapter count is two more than the
 * number of records, with records starting at position 1, and a row click starts the detail screen
 * with that record's ID. A second test makes one pull-up page load fail with a server error, then
 * checks that the next pull-up asks for the same page again and adds its record.
 */
package com.brirador.wygljava.activity.maintenanceVisaSheet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceVisaSheetListActivityTest {

    @Test
    public void theHandlingSheetsAreListedAndOpen() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            servers.records("604002", "[{\"ID\":4401,\"CustomerRoomName\":\"1栋101\",\"ServiceContent\":\"卫生间漏水维修\",\"ServiceState\":2},"
                    + "{\"ID\":4402,\"CustomerRoomName\":\"2栋302\",\"ServiceContent\":\"门锁更换\",\"ServiceState\":2}]");
            // the main screen's 处理中 tile opens the list with state 2
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceVisaSheetListActivity.class).putExtra("TYPE", "2");
            MaintenanceVisaSheetListActivity screen = Robolectric.buildActivity(MaintenanceVisaSheetListActivity.class, intent).setup().get();
            ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_data)).getRefreshableView();
            // Two records plus the two extra rows give 4; the loop stops there or after 500
            // rounds.
            for (int i = 0; i < 500 && list.getAdapter().getCount() < 4; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertEquals("2", servers.last("604002").getString("ServiceState"));
            assertEquals(4, list.getAdapter().getCount());
            // Position 2 is the second record, so the detail screen must open with ID 4402.
            list.performItemClick(list.getChildAt(2), 2, 2);
            assertEquals(4402L, Shadows.shadowOf(screen).getNextStartedActivity().getLongExtra("ID", 0));
        } finally {
            servers.stop();
        }
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            servers.records("604002", "[{\"ID\":4401,\"CustomerRoomName\":\"1栋101\",\"ServiceContent\":\"卫生间漏水维修\",\"ServiceState\":2}]");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceVisaSheetListActivity.class).putExtra("TYPE", "2");
            MaintenanceVisaSheetListActivity screen = Robolectric.buildActivity(MaintenanceVisaSheetListActivity.class, intent).setup().get();
            PullToRefreshListView lv = (PullToRefreshListView) screen.findViewById(R.id.lv_data);
            // One record gives a count of 3.
            ServiceDetailTest.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 3);
            // The listener is read by reflection so that the pull-up load can be triggered
            // directly, without simulating a drag gesture.
            Field pull = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            pull.setAccessible(true);

            // A reply with NWRespCode -999 is expected to surface its NWErrMsg as a toast instead
            // of adding rows.
            servers.reply("604002", "{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"-999\",\"NWErrMsg\":\"服务器繁忙\"}}}");
            ((PullToRefreshBase.OnRefreshListener2<ListView>) pull.get(lv)).onPullUpToRefresh(lv);
            ServiceDetailTest.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // New canned data for the retry; its one record raises the count from 3 to 4.
            servers.records("604002", "[{\"ID\":4402,\"CustomerRoomName\":\"2栋302\",\"ServiceContent\":\"门锁更换\",\"ServiceState\":2}]");
            ((PullToRefreshBase.OnRefreshListener2<ListView>) pull.get(lv)).onPullUpToRefresh(lv);
            ServiceDetailTest.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 4);
            // The retry's PageIndex is 1, so the failed load must not have moved the page counter
            // on.
            assertEquals("1", servers.last("604002").getString("PageIndex"));
        } finally {
            servers.stop();
        }
    }
}
