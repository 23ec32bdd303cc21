/*
 * Loads the arrears waiting list from a local server and taps the second record. It checks the
 * intent that opens the detail, then builds the detail and checks that it asks 5203 for the same
 * reminder letter id.
 */
package com.brirador.wygljava.activity.arrears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ArrearsWaitActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        // servers is null when the test fails before it is created, so stop is skipped then.
        if (servers != null) servers.stop();
    }

    /** 待催缴列表: 点一行打开该户的催缴详情, 详情按催缴函 ID 加载 */
    @Test
    public void rowOpensItsReminderDetail() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        servers.records("5202", "[{\"ChargeReminderLetterID\":8801,\"HouseName\":\"1幢101\",\"CustomerName\":\"李明\",\"LackChargeSum\":1234.5},"
                + "{\"ChargeReminderLetterID\":8802,\"HouseName\":\"2幢302\",\"CustomerName\":\"王芳\",\"LackChargeSum\":560}]");
        ArrearsWaitActivity wait = Robolectric.buildActivity(ArrearsWaitActivity.class,
                new Intent().putExtra("TYPE", 0)).setup().get();
        ListView list = ((PullToRefreshListView) wait.findViewById(R.id.rv_arrears_wait)).getRefreshableView();
        // Polls for up to 500 rounds of 20 ms, about ten seconds, until the header and both rows
        // are attached.
        for (int i = 0; i < 500 && list.getChildCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        list.getChildAt(2).performClick();   // the header is child 0: this is 王芳's row
        Intent detail = shadowOf(wait).getNextStartedActivity();
        assertEquals(ArrearsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 8802 is the ChargeReminderLetterID of the second record.
        assertEquals(8802L, detail.getLongExtra("ChargeReminderLetterID", 0));
        // The default passed is true, so this passes only if the intent carries isRecord set to
        // false.
        assertFalse(detail.getBooleanExtra("isRecord", true));

        Robolectric.buildActivity(ArrearsDetailActivity.class, detail).setup();
        // Up to ten seconds of real time for the detail's 5203 request to reach the server.
        for (int i = 0; i < 500 && servers.last("5203") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(8802L, (long) servers.last("5203").getLong("ChargeReminderLetterID"));
    }
}
