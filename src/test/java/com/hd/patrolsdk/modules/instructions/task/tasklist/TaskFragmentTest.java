/*
 * Robolectric tests for TaskActivity's task list on a tall screen, fed by LocalServers replies to
 * the event task list endpoint. Each test opens the user database and inserts a current user, then
 * builds the activity and polls the view tree. texts collects every TextView's text depth-first,
 * and waitFor idles the main looper between short sleeps. The tests cover grouping by day after
 * switching the time filter to the week, the empty page for a null data body, and a reply arriving
 * after its tab was left.
 */
package com.hd.patrolsdk.modules.instructions.task.tasklist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 待办任务: over the last week the tasks are grouped by day, and every task stays in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class TaskFragmentTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Up to 200 rounds of idling the main looper and sleeping 25 ms, about five seconds in all. It
     * returns the final check so callers can assert on it.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /**
     * Depth-first walk that adds each TextView's text, including text inside nested groups.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * One task row in the server's JSON. The address also serves as the event id, so each address
     * shown identifies its row.
     */
    private static String row(String addr, long time) {
        return "{\"eventId\":\"" + addr + "\",\"eventType\":\"66007\",\"eventAddr\":\"" + addr + "\",\"eventTime\":" + time + ",\"msgStatus\":1}";
    }

    @Test
    public void weekKeepsEveryDaysTasks() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // Midnight in GMT+8, so offsets of one or two hours fall today or yesterday in that zone.
        // For example, today + 3600000 is 01:00 today and today - 3600000 is 23:00 yesterday.
        Calendar midnight = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long today = midnight.getTimeInMillis();
        // two tasks today and two yesterday, newest first
        servers.reply("/api/patrolapi/patrolEventTask/listEventTask", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"total\":4,\"rows\":["
                + row("T2", today + 7200000L) + "," + row("T1", today + 3600000L) + ","
                + row("Y2", today - 3600000L) + "," + row("Y1", today - 7200000L) + "]}}");
        Activity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        BooleanSupplier showsY1 = () -> {
            shown.clear();
            texts(a.getWindow().getDecorView(), shown);
            return shown.contains("地点：Y1");
        };
        // Waits until the oldest task, Y1, is on screen before the filter is switched.
        assertTrue(waitFor(showsY1));

        // 近一天 -> 近一周
        a.findViewById(R.id.time_order_category).performClick();
        // second_item of the filter popup is the week option.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.second_item).performClick();
        // After the switch, Y1 must show with a 昨天 heading. The same text list must then also hold
        // 今天, T2 and Y2.
        assertTrue(shown.toString(), waitFor(() -> showsY1.getAsBoolean() && shown.contains("昨天")));
        assertTrue(shown.toString(), shown.contains("今天") && shown.contains("地点：T2") && shown.contains("地点：Y2"));
    }

    @Test
    public void listWithoutABodyShowsTheEmptyPage() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // A success code with null data; the screen must fall back to its 暂无数据 page.
        servers.reply("/api/patrolapi/patrolEventTask/listEventTask", "{\"code\":\"00000\",\"message\":\"\",\"data\":null}");
        Activity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        assertTrue(waitFor(() -> {
            shown.clear();
            texts(a.getWindow().getDecorView(), shown);
            return shown.contains("暂无数据");
        }));
    }

    /**
     * A one-row reply stamped now, so the row falls within the last day.
     */
    private static String list(String addr) {
        return "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"total\":1,\"rows\":[" + row(addr, System.currentTimeMillis()) + "]}}";
    }

    /**
     * Rebuilds shown from the current view tree and tests for one address; shown stays filled so
     * failure messages can print it.
     */
    private static boolean shows(Activity a, List<String> shown, String addr) {
        shown.clear();
        texts(a.getWindow().getDecorView(), shown);
        return shown.contains("地点：" + addr);
    }

    @Test
    public void replyForAPageLeftWhileLoadingStaysOnThatPage() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        String path = "/api/patrolapi/patrolEventTask/listEventTask";
        // The stub is set again below before each new request, so the answers go A1, then A2, then
        // B.
        servers.reply(path, list("A1"));
        Activity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        assertTrue(waitFor(() -> shows(a, shown, "A1")));

        // 待处理 asks for 近一周; the user taps 处理中 before that reply is shown
        servers.reply(path, list("A2"));
        // Requests counted so far; the loop below waits for a new list request after this index.
        int sent = servers.requests.size();
        a.findViewById(R.id.time_order_category).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.second_item).performClick();
        // Polls for up to about five seconds, without idling the looper, until the week request
        // reaches the server, so B is set only after A2 was taken.
        for (int i = 0; i < 200 && servers.requests.stream().skip(sent).noneMatch(r -> r.contains(path)); i++) Thread.sleep(25);
        servers.reply(path, list("B"));
        ((com.hd.patrolsdk.base.widget.tablayout.TabLayout) a.findViewById(R.id.task_state_tab_layout)).getTabAt(1).select();

        // B shown means the 处理中 tab's own request has completed.
        assertTrue(waitFor(() -> shows(a, shown, "B")));
        // 待处理, kept beside the shown page, holds its own week
        assertTrue(shown.toString(), shown.contains("地点：A2") && !shown.contains("地点：A1"));
    }
}
