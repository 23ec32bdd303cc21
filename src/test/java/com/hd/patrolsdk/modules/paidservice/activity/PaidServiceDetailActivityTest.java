/*
 * Opens the detail screen of one paid order whose reply gives the fees in cents, as strings, and
 * checks that they show in yuan with two decimals. 3000 shows as ￥30.00, 1250 as ￥12.50, and the
 * total 4250 as ￥42.50. The activity is started through PaidServiceDetailActivity.start, and the
 * intent that call records is handed to Robolectric to build the screen.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 工单详情 of a paid service order: the fees the server keeps in cents read in yuan, as in the list. */
@RunWith(RobolectricTestRunner.class)
public class PaidServiceDetailActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Depth-first: appends the text of every TextView under v, nested groups included.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void feesReadInYuan() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        servers.reply("/api/propertyapi/paidMaintenance/detailOrder", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"orderNo\":\"SO3\","
                + "\"orderStatus\":4,\"serviceFee\":\"3000\",\"materialFee\":\"1250\",\"totalFee\":\"4250\"}}");
        // Started from the application context; the next line builds the activity from the intent
        // recorded here.
        PaidServiceDetailActivity.start(RuntimeEnvironment.getApplication(), "SO3", "MINI-SO3");
        Activity a = Robolectric.buildActivity(PaidServiceDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        List<String> shown = new ArrayList<>();
        // The total is the figure polled for. Each round idles, waits 25 ms and re-reads every
        // TextView, for about five seconds at most.
        for (int i = 0; i < 200 && !shown.contains("￥42.50"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            shown.clear();
            texts(a.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("￥30.00") && shown.contains("￥12.50") && shown.contains("￥42.50"));
    }
}
