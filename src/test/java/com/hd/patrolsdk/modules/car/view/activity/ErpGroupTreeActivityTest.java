/*
 * Walks ErpGroupTreeActivity, opened with type 1, through local HTTP replies: a community's
 * buildings, a building's houses, then a house's payers. Tapping the payer must start
 * H5WebActivity with that payer's details. Rows appear asynchronously, so each step polls the main
 * looper and lays out the list until the wanted text exists before tapping. The reply for the tree
 * path is changed between steps, so the same request path returns the next level.
 */
package com.hd.patrolsdk.modules.car.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.h5service.H5WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 装修登记, the SDK's page 12 (type 1): building, house, the house's payer, then the charge page for that payer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ErpGroupTreeActivityTest {
    /**
     * A success envelope with its data left open. Each reply appends its data value and the
     * closing brace: "}}" after an object, "]}" after an array.
     */
    private static final String OK = "{\"code\":\"00000\",\"message\":\"\",\"data\":";
    /**
     * Answers the API paths with canned JSON. It is created in the test and stopped after it.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Up to 200 rounds of running queued main-looper work and sleeping 25 ms, about 5 seconds, so
     * work finishing off the main thread can post its results back. Returns the final state of the
     * condition.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /**
     * Depth-first search for the first TextView whose text matches. Returns null when no view in
     * the tree matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Waits for the list row that shows this text. */
    private static void waitRow(RecyclerView list, String text) throws InterruptedException {
        assertTrue(text, waitFor(() -> {
            // A detached RecyclerView creates its rows only on measure and layout, so each poll
            // forces a 1000 x 2000 px pass before searching.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            return find(list, text) != null;
        }));
    }

    /** Taps the list row that shows this text. */
    private static void tapRow(RecyclerView list, String text) throws InterruptedException {
        waitRow(list, text);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every direct child row that contains the text, then runs the looper so the
            // click's posted work happens.
            if (find(list.getChildAt(i), text) != null) list.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void housePayerOpensTheChargePage() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // The first tree reply is community C1 with one building, B3 "3栋".
        servers.reply("/api/propertyapi/org/orgNextTreeHasHouse", OK + "{\"uuid\":\"C1\",\"name\":\"阳光花园\",\"subList\":"
                + "[{\"uuid\":\"B3\",\"name\":\"3栋\",\"orgType\":\"3\",\"treeType\":0,\"courtUuid\":\"C1\"}]}}");
        servers.reply("/api/propertyapi/payment/housePaymentUserInfo", OK + "[{\"uuid\":\"U1\",\"name\":\"李业主\",\"phone\":\"13900000011\","
                + "\"customerID\":\"CU1\",\"customerTypeName\":\"业主\",\"orgType\":\"USER\",\"address\":\"3栋201\",\"orgParentUuid\":\"H201\",\"erpId\":\"ERP-201\"}]}");
        Activity tree = Robolectric.buildActivity(ErpGroupTreeActivity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView list = tree.findViewById(R.id.rvAddressBook);

        waitRow(list, "3栋");
        // The next tree request must return B3's houses, so this reply is swapped in after 3栋 is
        // shown and before it is tapped.
        servers.reply("/api/propertyapi/org/orgNextTreeHasHouse", OK + "{\"uuid\":\"B3\",\"name\":\"3栋\",\"subList\":"
                + "[{\"uuid\":\"H201\",\"name\":\"201\",\"orgType\":\"5\",\"erpId\":\"ERP-201\",\"orgParentUuid\":\"B3\",\"courtUuid\":\"C1\"}]}}");
        tapRow(list, "3栋");
        // Tapping house 201 loads its payers from housePaymentUserInfo, whose reply is the single
        // payer 李业主.
        tapRow(list, "201");
        tapRow(list, "李业主");

        Intent charge = shadowOf(tree).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), charge.getComponent().getClassName());
        String info = charge.getStringExtra("address_info");
        // The charge page gets the payer's name, its customerID CU1 as erpUserUuid, and the house
        // H201.
        assertTrue(info, info.contains("\"userName\":\"李业主\"") && info.contains("\"erpUserUuid\":\"CU1\"") && info.contains("\"houseUuid\":\"H201\""));
    }
}
