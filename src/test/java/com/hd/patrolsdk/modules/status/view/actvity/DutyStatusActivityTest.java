/*
 * Drives the duty screen against local servers that answer the keeper's info and its update. setUp
 * opens the screen with status ONDUTY and waits for the loaded motto. The edit helper clicks a
 * row, builds the editor from the started intent, types a value and taps the top-right button. For
 * a save, it hands the editor's result back so the duty screen updates its row, and update() then
 * shows what was sent.
 */
package com.hd.patrolsdk.modules.status.view.actvity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Duty status: the keeper's 个性签名 and 联系电话 rows open their editors, whose 提交 saves on the server. */
@RunWith(RobolectricTestRunner.class)
public class DutyStatusActivityTest {
    private static final String OK = "{\"code\":\"00000\",\"message\":\"\",\"data\":";
    private LocalServers servers;
    private Activity duty;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // These are the values the rows show first; updateHKeeperInfo answers with plain "ok"
        // data.
        servers.reply("/api/propertyapi/pm/getHKeeperInfo", OK + "{\"contactPhone\":\"13800000001\",\"motto\":\"服务至上\"}}");
        servers.reply("/api/propertyapi/pm/updateHKeeperInfo", OK + "\"ok\"}");
        duty = Robolectric.buildActivity(DutyStatusActivity.class, new Intent().putExtra("status", "ONDUTY")).setup().get();
        // The wait's result is not asserted here; the tests read the rows later.
        waitFor(() -> "服务至上".equals(text(duty, R.id.tv_motto)));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first recorded update request, or null when none was sent.
     */
    private String update() {
        synchronized (servers.requests) {
            for (String r : servers.requests) if (r.startsWith("POST /api/propertyapi/pm/updateHKeeperInfo ")) return r;
        }
        return null;
    }

    /** Opens the editor that the row starts, edits it, taps 提交 and, when it is saved, hands its result back to the duty screen. */
    private Activity edit(int row, Class<? extends Activity> editor, int field, String value, boolean saved) throws InterruptedException {
        duty.findViewById(row).performClick();
        // The row starts the editor for a result, so the intent is taken as one that expects an
        // answer.
        ShadowActivity.IntentForResult started = shadowOf(duty).getNextStartedActivityForResult();
        assertEquals(editor.getName(), started.intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(editor, started.intent).setup().get();
        ((EditText) a.findViewById(field)).setText(value);
        // tv_top_right is the editor's 提交.
        a.findViewById(R.id.tv_top_right).performClick();
        ShadowLooper.idleMainLooper();
        if (saved) {
            waitFor(a::isFinishing);
            // Handing the editor's code and data back runs the duty screen's result handling,
            // which is what changes its row text.
            shadowOf(duty).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        return a;
    }

    @Test
    public void mottoIsSaved() throws Exception {
        edit(R.id.rl_motto, SetMottoActivity.class, R.id.et_motto, "用心服务每一位业主", true);
        assertTrue(update(), update().contains("\"motto\":\"用心服务每一位业主\""));
        assertEquals("用心服务每一位业主", text(duty, R.id.tv_motto));
    }

    @Test
    public void phoneIsCheckedThenSaved() throws Exception {
        // 12345 is rejected: the toast shows, the editor stays open and no update goes out.
        Activity a = edit(R.id.rl_phone, SetPhoneActivity.class, R.id.et_phone, "12345", false);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing() && update() == null);
        // Since the rejected try sent nothing, the first update found is this one.
        edit(R.id.rl_phone, SetPhoneActivity.class, R.id.et_phone, "13912345678", true);
        assertTrue(update(), update().contains("\"contactPhone\":\"13912345678\""));
        assertEquals("13912345678", text(duty, R.id.tv_phone));
    }
}
