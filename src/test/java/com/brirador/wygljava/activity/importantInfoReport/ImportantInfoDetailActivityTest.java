/*
 * Loads an important-information detail from three canned records: the message, its follow-up
 * entries and its BPM settings. It then checks that the next-step control appears and opens
 * WebViewActivity on the follow-up form. The form URL is expected to be built from the BPM
 * record's path and bpmName and to carry the ID extra as imid.
 */
package com.brirador.wygljava.activity.importantInfoReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/** 重大信息: an event still followed shows 下一步, which opens its follow-up form (the BPM flow of ImportantMessageTrack). */
@RunWith(RobolectricTestRunner.class)
public class ImportantInfoDetailActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void nextStepOpensTheFollowUpForm() throws Exception {
        servers = new LocalServers();
        servers.records("OA_getImportantMessageByID", "[{\"Title\":\"3号楼地下车库进水\",\"projectName\":\"静安花园\",\"trackOver\":1}]");
        servers.records("OA_getImportantMessageTrackByPage", "[{\"trackUserName\":\"李四\",\"trackContent\":\"调来两台抽水泵\"}]");
        servers.records("OA_getWfBusinessBpmByBusinessCode", "[{\"path\":\"http://bpm.example\",\"bpmName\":\"ImportantMessageTrackFlow\",\"businessName\":\"重大信息跟踪\"}]");
        // as the list opens it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ImportantInfoDetailActivity.class).putExtra("ID", 301L);
        ImportantInfoDetailActivity a = Robolectric.buildActivity(ImportantInfoDetailActivity.class, it).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds, advancing the main looper 40 ms at a time and sleeping 20
        // ms so that background requests can complete.
        while (a.findViewById(R.id.lylt_next).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }

        a.findViewById(R.id.lylt_next).performClick();
        end = System.currentTimeMillis() + 10000;
        // The form opens after a further round of work, so the test waits for a started activity
        // instead of reading it at once.
        while (Shadows.shadowOf(a).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }

        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The title on the web screen comes from the BPM record's businessName.
        assertEquals("重大信息跟踪", web.getStringExtra("matterTitle"));
        // For ID 301 the URL must begin with the path plus /BPMSite/Forms/Post.aspx?pn= and the
        // bpmName, and must contain imid=301 somewhere after that.
        assertTrue(web.getStringExtra("matterUrl"), web.getStringExtra("matterUrl").startsWith("http://bpm.example/BPMSite/Forms/Post.aspx?pn=ImportantMessageTrackFlow")
                && web.getStringExtra("matterUrl").contains("imid=301"));
    }
}
