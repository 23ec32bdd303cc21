/*
 * Loads the message center against one canned list of two messages and checks the row titles. The
 * message with readFlag "1" gets a left compound drawable beside its title, and the one with "0"
 * does not.
 */
package com.hd.patrolsdk.modules.msgcenter.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 消息中心: an unread message's title carries the red dot, a read one's does not. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * The nested title and subtitle object is escaped into a string value, so the app has to parse
     * data a second time to find the title.
     */
    private static String row(String uuid, String readFlag, String title) {
        return "{\"uuid\":\"" + uuid + "\",\"readFlag\":\"" + readFlag + "\",\"logTime\":1733990400000,\"eventType\":\"70077\","
                + "\"data\":\"{\\\"title\\\":\\\"" + title + "\\\",\\\"subTitle\\\":\\\"请尽快处理\\\"}\"}";
    }

    @Test
    public void unreadMessagesShowTheDot() throws Exception {
        servers = new LocalServers();
        servers.reply("/api/patrolapi/patrolLogin/messageCenterList", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"total\":2,"
                + "\"rows\":[" + row("u1", "1", "指令任务") + "," + row("u2", "0", "巡更任务") + "]}}");
        Activity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.message_list);
        // Each round forces a measure and a layout on the list, because the RecyclerView creates
        // child views only during layout. The loop ends once two rows exist or after about five
        // seconds.
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 3000);
        }
        assertTrue(list.getChildCount() >= 2);
        TextView unread = list.getChildAt(0).findViewById(R.id.title);
        TextView read = list.getChildAt(1).findViewById(R.id.title);
        assertEquals("指令任务", unread.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable; it is non-null only for the unread
        // row.
        assertNotNull(unread.getCompoundDrawables()[0]);
        assertEquals("巡更任务", read.getText().toString());
        assertNull(read.getCompoundDrawables()[0]);
    }
}
