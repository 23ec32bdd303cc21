/*
 * Covers the outing list and its add flow against local servers. Code 254402 lists outings, 254403
 * deletes one and 254401 saves a new one. sent counts the recorded requests for a code, so the
 * test can tell when the list has reloaded after a tab switch or a delete.
 */
package com.brirador.wygljava.activity.outManagement;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OutManagementListActivityTest {

    static int sent(LocalServers servers, String code) {
        int n = 0;
        // toArray works on a fixed copy of the list while server threads may still be adding
        // requests.
        for (String r : servers.requests.toArray(new String[0])) if (r.startsWith(code + " ")) n++;
        return n;
    }

    @Test
    public void theFirstRowOfTheAllTabIsDeletedFromItsRow() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        final LocalServers servers = new LocalServers();
        try {
            servers.records("254402", "[{\"ID\":10,\"UserName\":\"张三\",\"OutTypeName\":\"公出\",\"Title\":\"采购水泵配件\"},"
                    + "{\"ID\":11,\"UserName\":\"张三\",\"OutTypeName\":\"私事\",\"Title\":\"医院体检\"}]");
            servers.records("254403", "[]");
            OutManagementListActivity screen = Robolectric.buildActivity(OutManagementListActivity.class).setup().get();
            // Clicking rb2 sends a second list request, this time with TabIndex "0".
            screen.findViewById(R.id.rb2).performClick();
            final ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.lsvData)).getRefreshableView();
            waitFor(() -> sent(servers, "254402") == 2 && "0".equals(servers.last("254402").getString("TabIndex"))
                    && rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
            // Repeated idling with short sleeps lets work posted to the main looper from other
            // threads settle before layout.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }

            // The list is measured and laid out by hand so getChildAt returns real row views.
            // Child 0 is not a data row, so child 1 is the first outing.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            View delete = rows.getChildAt(1).findViewById(R.id.del_RL);
            assertEquals(View.VISIBLE, delete.getVisibility());
            // The second outing's row has its bottom bar hidden.
            assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.bottom_LL).getVisibility());
            delete.performClick();
            // A delete sends 254403 and then reloads the list, which makes three 254402 requests
            // in all.
            waitFor(() -> servers.last("254403") != null && sent(servers, "254402") == 3);
            // The deleted ID is 10, the first recorded outing.
            assertEquals("10", servers.last("254403").getString("ID"));
        } finally {
            servers.stop();
        }
    }

    /** 标题栏的新增打开外出登记; 填写事由与结束时间后保存, 登记送往服务器 */
    @Test
    public void aNewRegistrationIsSavedFromTheTitleBar() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        final LocalServers servers = new LocalServers();
        try {
            servers.records("254401", "[{\"ID\":13}]");
            OutManagementListActivity screen = Robolectric.buildActivity(OutManagementListActivity.class).setup().get();
            // The title-bar add starts the detail screen, which is then built from that same
            // intent.
            screen.findViewById(R.id.lnlTopRightSM).performClick();
            Intent add = Shadows.shadowOf(screen).getNextStartedActivity();
            final OutManagementDetailActivity detail = Robolectric.buildActivity(OutManagementDetailActivity.class, add).setup().get();
            ((EditText) detail.findViewById(R.id.edtOutTitle)).setText("送检压力表");
            ((EditText) detail.findViewById(R.id.edtOutEnd)).setText("2026-12-14 16:30");
            detail.findViewById(R.id.btnOutSave).performClick();
            // The detail screen finishes once the save succeeds.
            waitFor(() -> detail.isFinishing());

            assertEquals("送检压力表", servers.last("254401").getString("Title"));
            // EndTime is sent exactly as typed.
            assertEquals("2026-12-14 16:30", servers.last("254401").getString("EndTime"));
        } finally {
            servers.stop();
        }
    }
}
