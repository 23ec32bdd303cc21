/*
 * Opens the visit-record list for house R1 against local servers, with a stored user whose token
 * goes with requests. The list test lays out the list by hand and expands a row to its extra
 * details. It then opens the editor from that row, changes the phone, and checks the saved request
 * and the result code. The other test hands the screen a permission result with empty arrays and
 * checks the tips toast.
 */
package com.hd.patrolsdk.modules.rentplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 带看记录, opened by the house page's bridge call with the house's uuid: rows, details, one record edited. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class RentHouseVisitRecordActivityTest {
    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        // the signed-in user, as PatrolSDK.setAccount keeps it (its token goes with each request)
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // One visit, VR1, for house R1; its visitorSourceName 门店 is what the expanded row shows.
        servers.reply("/api/propertyapi/erc/visitRecord/listForHKeeper", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"total\":1,"
                + "\"rows\":[{\"uuid\":\"VR1\",\"rentInfoId\":\"R1\",\"inviterName\":\"张三\",\"visitorName\":\"周先生\",\"visitTime\":1733990400000,"
                + "\"visitorPhone\":\"13600000001\",\"visitorSource\":\"1\",\"visitorSourceName\":\"门店\",\"visitorType\":\"1\","
                + "\"visitorTypeName\":\"意向客户\",\"remark\":\"周末再看\"}]}}");
        // The save answers with the same uuid.
        servers.reply("/api/propertyapi/erc/visitRecord/saveOrUpdateForHKeeper", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"uuid\":\"VR1\"}}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Polls up to 200 times, about 5 s, running main-looper tasks between 25 ms sleeps, and
     * returns the final check.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    @Test
    public void listsVisitsAndSavesAnEditedOne() throws Exception {
        // R1 matches the rentInfoId of the canned row.
        Activity records = Robolectric.buildActivity(RentHouseVisitRecordActivity.class, new Intent().putExtra("uuid", "R1")).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_load_visit);
        assertTrue(waitFor(() -> {
            // Each poll measures the list exactly at 1000 by 3000 and lays it out, so rows appear
            // once the server's answer has reached the adapter.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 3000);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_visitor) != null;
        }));
        View row = list.getChildAt(0);
        assertEquals("周先生", ((TextView) row.findViewById(R.id.tv_visitor)).getText().toString());
        // Extra details start hidden; the expand checkbox shows them.
        assertEquals(View.GONE, row.findViewById(R.id.ll_extra).getVisibility());
        row.findViewById(R.id.cb_expand).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_extra).getVisibility());
        assertEquals("客户来源：门店", ((TextView) row.findViewById(R.id.tv_source)).getText().toString());

        // The edit action starts the editor, which is built from that intent and has to come
        // prefilled.
        row.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(records).getNextStartedActivity();
        assertEquals(RentHouseVisitEditorActivity.class.getName(), edit.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(RentHouseVisitEditorActivity.class, edit).setup().get();
        assertEquals("周先生", ((EditText) editor.findViewById(R.id.et_value_visitor)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_value_phone)).setText("13600000009");
        editor.findViewById(R.id.tv_confirm).performClick();
        // The editor has to finish with RESULT_OK once the save answers.
        assertTrue(waitFor(editor::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The loop keeps the last matching save, which has to carry VR1's uuid and the new phone.
        String saved = null;
        for (String r : servers.requests) if (r.startsWith("POST /api/propertyapi/erc/visitRecord/saveOrUpdateForHKeeper ")) saved = r;
        assertTrue(saved, saved.contains("\"uuid\":\"VR1\"") && saved.contains("13600000009"));
    }

    @Test
    public void interruptedCallPermissionRequestShowsTheTips() {
        Activity records = Robolectric.buildActivity(RentHouseVisitRecordActivity.class, new Intent().putExtra("uuid", "R1")).setup().get();
        // an interrupted request comes back with empty arrays
        records.onRequestPermissionsResult(200, new String[0], new int[0]);
        // Runs anything the result handler posted before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(records.getString(R.string.contract_detail_permission_tips), ShadowToast.getTextOfLatestToast());
    }
}
