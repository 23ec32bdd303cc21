/*
 * Covers the maintenance visa sheet detail screen, which loads one sheet by the ID extra through
 * request 604003 and shows it in tabs. The first test checks the fields on the basics page, then
 * switches to the content tab, whose view may not exist until that tab is chosen. The second test
 * checks that recreating the activity leaves a single page in the content container.
 */
package com.brirador.wygljava.activity.maintenanceVisaSheet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceVisaSheetItemMainActivityTest {

    /**
     * Reads a TextView's text by id and throws if the view is missing. That is why the content
     * loop checks for null first.
     */
    static String text(MaintenanceVisaSheetItemMainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theSheetsBasicsAndContentShowInTheirFields() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            servers.records("604003", "[{\"ID\":4401,\"CustomerRoomName\":\"1栋101\",\"ServiceContent\":\"卫生间漏水维修\",\"ServiceStateName\":\"处理中\","
                    + "\"VisaAmount\":350.0,\"CreateDate\":\"2026-12-14 08:30:00\"}]");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceVisaSheetItemMainActivity.class).putExtra("ID", 4401L);
            MaintenanceVisaSheetItemMainActivity screen = Robolectric.buildActivity(MaintenanceVisaSheetItemMainActivity.class, intent).setup().get();
            for (int i = 0; i < 500 && text(screen, R.id.tv_visa_state).isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertEquals("4401", servers.last("604003").getString("ID"));
            assertEquals("1栋101", text(screen, R.id.tv_visa_room));
            assertEquals("处理中", text(screen, R.id.tv_visa_state));
            // VisaAmount 350.0 appears as written in the JSON, decimal included.
            assertEquals("350.0", text(screen, R.id.tv_visa_amount));
            // CreateDate is shown without its seconds field.
            assertEquals("2026-12-14 08:30", text(screen, R.id.tv_visa_date));

            // the 报事内容 tab
            RecyclerView tabs = (RecyclerView) screen.findViewById(R.id.horizontialListView);
            // The click goes to the text1 view inside the item view of the second tab, child 1.
            tabs.getChildAt(1).findViewById(R.id.text1).performClick();
            // The null check comes first because tv_visa_content may not exist until the content
            // page is attached. The text check then waits for its data.
            for (int i = 0; i < 500 && (screen.findViewById(R.id.tv_visa_content) == null || text(screen, R.id.tv_visa_content).isEmpty()); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertEquals("卫生间漏水维修", text(screen, R.id.tv_visa_content));
        } finally {
            servers.stop();
        }
    }

    @Test
    public void afterRotationTheSheetShowsOneBasicsPage() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            servers.records("604003", "[{\"ID\":4401,\"CustomerRoomName\":\"1栋101\",\"ServiceStateName\":\"处理中\"}]");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceVisaSheetItemMainActivity.class).putExtra("ID", 4401L);
            ActivityController<MaintenanceVisaSheetItemMainActivity> controller = Robolectric.buildActivity(MaintenanceVisaSheetItemMainActivity.class, intent).setup();
            // recreate destroys and rebuilds the activity as a rotation would. A page restored
            // from saved state plus one added anew would show up as two children.
            controller.recreate();
            ShadowLooper.idleMainLooper();
            // Exactly one child means the rebuild did not duplicate the basics page.
            assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.content)).getChildCount());
        } finally {
            servers.stop();
        }
    }
}
