/*
 * Runs the daily work-record screen, 工作写实, against LocalServers in two cases. In the first, the
 * day's record request returns nothing, so the empty box shows; tapping it opens the editor, and
 * the top-bar button sends the typed text. In the second, two subordinates are queued and both
 * must be laid out side by side in the horizontal strip. Each test creates its own servers, and
 * tearDown stops them.
 */
package com.brirador.wygljava.activity.dailyReport;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** 工作写实 (7700A): a day with nothing written shows the empty box; tapping it opens the editor, 提交 saves the text. */
@RunWith(RobolectricTestRunner.class)
public class dailyReportActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void emptyDayIsWrittenAndSubmitted() throws Exception {
        servers = new LocalServers();
        // No subordinates, so only the user's own day is shown.
        servers.records("HR_WorkProject_getUnderLingsByUserid", "[]");
        // Queues the reply that the submit call will receive.
        servers.records("HR_WorkProject_addWorkProjectRecord", "[{\"ID\":9001,\"RecordContent\":\"巡查3号楼消防通道\"}]");
        final dailyReportActivity a = Robolectric.buildActivity(dailyReportActivity.class).setup().get();
        waitFor(() -> servers.last("HR_WorkProject_getWorkProjectRecord") != null);
        // the day's (empty) record has been drawn: the photo grid, hidden while it loads, shows again
        waitFor(() -> a.findViewById(R.id.gvPhotos).getVisibility() == View.VISIBLE);
        // Advancing the main looper by 600 ms runs delayed UI work posted after loading, before
        // the empty box's visibility is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, a.findViewById(R.id.daily_empty_text).getVisibility());

        // Tapping the empty box switches the screen into editing and shows content_edt.
        a.findViewById(R.id.daily_empty_text).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_edt).getVisibility());
        ((EditText) a.findViewById(R.id.content_edt)).setText("巡查3号楼消防通道");
        // The top bar's right button submits the typed text.
        a.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        waitFor(() -> servers.last("HR_WorkProject_addWorkProjectRecord") != null);

        // The submitted request carries exactly the text typed into the editor.
        assertEquals("巡查3号楼消防通道", servers.last("HR_WorkProject_addWorkProjectRecord").getString("RecordContent"));
    }

    @Test
    public void everySubordinateShowsInTheStrip() throws Exception {
        servers = new LocalServers();
        // Two subordinates with empty PhotoID values, so each strip item is drawn without a photo.
        servers.records("HR_WorkProject_getUnderLingsByUserid", "[{\"UserID\":1002,\"UserName\":\"李四\",\"PhotoID\":\"\"},{\"UserID\":1003,\"UserName\":\"王五\",\"PhotoID\":\"\"}]");
        final dailyReportActivity a = Robolectric.buildActivity(dailyReportActivity.class).setup().get();
        final RecyclerView strip = a.findViewById(R.id.horizontialListView);
        waitFor(() -> strip.getChildCount() == 2);

        assertEquals(2, strip.getChildCount());
        // The second item starts right of the left edge and ends inside the strip's width, so both
        // items are visible side by side and neither is stacked nor cut off.
        assertTrue(strip.getChildAt(1).getLeft() > 0 && strip.getChildAt(1).getRight() <= strip.getWidth());
    }
}
