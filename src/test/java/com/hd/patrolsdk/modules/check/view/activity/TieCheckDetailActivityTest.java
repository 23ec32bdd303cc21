/*
 * Runs the post-audit detail screen against LocalServers, which answers scripted paths with fixed
 * JSON and records each request as text. The test signs a user in by opening the user database and
 * storing a current user with a token. It then scripts the reason list and the audit endpoint and
 * opens the screen with a post under "detail_data" and auditLevel "1". After rejecting with the
 * first reason, it checks that the activity finishes with result code 9527 and that the audit
 * request names the post, auditResult 2 and the chosen reason type.
 */
package com.hd.patrolsdk.modules.check.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.restful.model.check.list.AuditResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 帖子审核详情, opened from the post list with the post: 驳回 with a reason from the server's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class TieCheckDetailActivityTest {
    /**
     * Created by the test itself and stopped in tearDown.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Up to 200 rounds of about 25 ms, roughly 5 s in all; each round first runs the tasks posted
     * to the main looper, so callbacks from HTTP replies get delivered. It returns the condition's
     * final value for the caller to assert on.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /**
     * The lock guards the scan of the list LocalServers appends to. Matching "POST " + path + " "
     * with its trailing space keeps a longer path that shares the prefix from matching; the first
     * match is returned, or null when there is none.
     */
    private String request(String path) {
        synchronized (servers.requests) {
            for (String r : servers.requests) if (r.startsWith("POST " + path + " ")) return r;
        }
        return null;
    }

    @Test
    public void rejectSendsTheChosenReason() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // Two reasons with reasonType 1 and 2; the dialog is only usable once both rows are
        // loaded.
        servers.reply("/api/propertyapi/forum/remarkList", "{\"code\":\"00000\",\"message\":\"\",\"data\":"
                + "[{\"uuid\":\"R1\",\"reasonType\":1,\"reasonName\":\"广告信息\"},{\"uuid\":\"R2\",\"reasonType\":2,\"reasonName\":\"内容不实\"}]}");
        servers.reply("/api/propertyapi/forum/multiAuditPost", "{\"code\":\"00000\",\"message\":\"\",\"data\":{}}");
        AuditResponse.Data post = new AuditResponse.Data();
        post.uuid = "POST2";
        post.accName = "王业主";
        post.postContent = "出售九成新婴儿车 加微信xxx";
        Activity a = Robolectric.buildActivity(TieCheckDetailActivity.class,
                new Intent().putExtra("detail_data", post).putExtra("auditLevel", "1")).setup().get();

        // 驳回 opens the reason dialog; the wait requires its adapter to hold both reasons, not
        // merely that a dialog is showing.
        a.findViewById(R.id.btn_disagree).performClick();
        assertTrue(waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.rv_selector) != null
                    && ((RecyclerView) d.findViewById(R.id.rv_selector)).getAdapter().getItemCount() >= 2;
        }));
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView rows = reasons.findViewById(R.id.rv_selector);
        // Measuring and laying out here creates the row views, so getChildAt(0) exists and is the
        // first reason, R1 with reasonType 1.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();
        reasons.findViewById(R.id.bt_confirm).performClick();

        // Confirming a reason ends the screen, and its result code must be 9527.
        assertTrue(waitFor(a::isFinishing));
        assertEquals(9527, shadowOf(a).getResultCode());
        String sent = request("/api/propertyapi/forum/multiAuditPost");
        // The recorded body must carry the post's uuid, auditResult 2 for a reject, and reasonType
        // 1 from the tapped row.
        assertTrue(sent, sent.contains("\"uuid\":\"POST2\"") && sent.contains("\"auditResult\":2") && sent.contains("\"reasonType\":1"));
    }
}
