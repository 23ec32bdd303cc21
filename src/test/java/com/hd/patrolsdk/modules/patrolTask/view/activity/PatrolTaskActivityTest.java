/*
 * Runs the patrol screen end to end against local servers that reply with canned JSON by request
 * path and record every request. The first test opens a user database and stores a user with a
 * token. It then loads one task of two points from initPatrolTask, taps start and checks the
 * status report. Finally it posts two card reads on the default EventBus and checks the point
 * upload. Answers arrive off the main thread, so each check polls through waitFor, which also runs
 * the main looper so posted callbacks take effect.
 */
package com.hd.patrolsdk.modules.patrolTask.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.eventbus.NfcEventBus;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 巡更: the current task comes from the server; starting it and tapping the first point's card report both. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class PatrolTaskActivityTest {
    /**
     * The response envelope is left open after data; each reply appends its data and the closing
     * brace.
     */
    private static final String OK = "{\"code\":\"00000\",\"message\":\"\",\"data\":";
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 s, running queued main-looper tasks before
     * each sleep. It returns the final check, so a timeout fails the caller's assertTrue.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /**
     * Finds the first recorded request starting with POST and this path. The trailing space keeps
     * a longer path sharing the prefix from matching. Returns null when none was sent.
     */
    private String request(String path) {
        synchronized (servers.requests) {
            for (String r : servers.requests) if (r.startsWith("POST " + path + " ")) return r;
        }
        return null;
    }

    @Test
    public void taskStartsAndTheCardSignsThePoint() throws Exception {
        servers = new LocalServers();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        long now = System.currentTimeMillis();
        // The task started 2 minutes ago and ends 3 hours (3 * 3600000 ms) from now, but arrives
        // with status "1". P1, orderNo 1, is the point the card has to match.
        servers.reply("/api/patrolapi/patrolTask/initPatrolTask", OK + "[{\"uuid\":\"T1\",\"taskName\":\"夜间巡更\",\"taskStatus\":\"1\","
                + "\"startTime\":" + (now - 120000) + ",\"endTime\":" + (now + 3 * 3600000L) + ",\"patrolHistoryPoints\":["
                + "{\"uuid\":\"P1\",\"pointName\":\"东门岗亭\",\"interval\":10,\"orderNo\":1,\"cardNumber\":\"04A1B2C3\",\"resultType\":\"0\",\"gpsPrecision\":20},"
                + "{\"uuid\":\"P2\",\"pointName\":\"地下车库\",\"interval\":15,\"orderNo\":2,\"cardNumber\":\"04D4E5F6\",\"resultType\":\"0\",\"gpsPrecision\":20}]}]}");
        servers.reply("/api/patrolapi/patrolTask/patTaskStatus", OK + "{}}");
        servers.reply("/api/patrolapi/patrolTask/uploadPatPoint", OK + "{}}");

        // a phone with NFC, as the SDK asks of the patrol page (no Bluetooth card reader then)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // setup() runs create, start and resume; the task name appears only after initPatrolTask's
        // answer is shown.
        Activity patrol = Robolectric.buildActivity(PatrolTaskActivity.class).setup().get();
        assertTrue(waitFor(() -> "夜间巡更".contentEquals(((TextView) patrol.findViewById(R.id.task_name_tv)).getText())));

        // Starting the task has to send status "2" to patTaskStatus.
        patrol.findViewById(R.id.current_task_start_parent).performClick();
        assertTrue(waitFor(() -> request("/api/patrolapi/patrolTask/patTaskStatus") != null));
        assertTrue(request("/api/patrolapi/patrolTask/patTaskStatus").contains("\"taskStatus\":\"2\""));

        // another card first: nothing is reported; then the first point's card (read in lower case)
        EventBus.getDefault().post(new NfcEventBus("0499FF00"));
        EventBus.getDefault().post(new NfcEventBus("04a1b2c3"));
        // request returns the first upload, so an upload caused by 0499FF00, which matches neither
        // point's card, would fail the check below.
        assertTrue(waitFor(() -> request("/api/patrolapi/patrolTask/uploadPatPoint") != null));
        String signed = request("/api/patrolapi/patrolTask/uploadPatPoint");
        // The request text is the assertion message, so a failure shows what was sent.
        assertTrue(signed, signed.contains("\"uuid\":\"P1\"") && signed.contains("\"taskId\":\"T1\"") && signed.contains("\"historyPointStatus\":\"1\""));
    }

    @Test
    public void exceptionPageOpensForATaskNoLongerStored() throws Exception {
        // Servers are still created so tearDown has something to stop; no user or replies are set.
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        // T9 names a task that is not in the freshly opened database. The page still has to open
        // and show the name passed in taskName.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatrolExceptionActivity.class)
                .putExtra("exceptiondata", "T9").putExtra("taskName", "夜间巡更");
        Activity page = Robolectric.buildActivity(PatrolExceptionActivity.class, intent).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.task_name_tv)).getText().toString().contains("夜间巡更"));
    }
}
