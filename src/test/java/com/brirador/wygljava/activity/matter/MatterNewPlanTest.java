/*
 * Feeds the new-plan screen the week bounds, user and flags as extras and checks the prefilled
 * header fields. It then saves twice. The first save has no title and is answered by a notice
 * dialog. The second has a title and sends request 10051503 with values drawn from both the extras
 * and the form.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 新建计划 from the weekly plan summary: a plan of the chosen week starts as 新建 at 0%; without a title
 * nothing is sent, with one it is saved as a new plan (OperationFlag 0) and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterNewPlanTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void newPlanOfTheWeekIsSavedWithItsTitle() throws Exception {
        servers = new LocalServers();
        servers.records("10051503", "[{\"Code\":1,\"Summary\":\"保存成功\"}]");
        Calendar monday = Calendar.getInstance();
        // Calendar.set leaves the current time's milliseconds in place. The screen text and the
        // sent EndDate show no milliseconds, so the assertions do not depend on them.
        monday.set(2026, Calendar.DECEMBER, 7, 0, 0, 0);
        Calendar sunday = Calendar.getInstance();
        sunday.set(2026, Calendar.DECEMBER, 13, 0, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatterNewPlan.class)
                .putExtra("BeginDate", monday.getTimeInMillis()).putExtra("EndDate", sunday.getTimeInMillis())
                .putExtra("wihchstatus", 0).putExtra("UserID", 1001).putExtra("OperationFlag", 0);
        MatterNewPlan screen = Robolectric.buildActivity(MatterNewPlan.class, intent).setup().get();
        assertEquals("新建", ((TextView) screen.findViewById(R.id.status)).getText().toString());
        assertEquals("0%", ((TextView) screen.findViewById(R.id.completion_rate)).getText().toString());
        // The start date is formatted with a four-digit year and a zero-padded month and day, each
        // followed by its Chinese date unit character.
        assertEquals("2026年12月07日", ((TextView) screen.findViewById(R.id.plan_start)).getText().toString());

        screen.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        // One looper pass lets a validation failure show its dialog, and the null check confirms
        // that no request was recorded.
        ShadowLooper.idleMainLooper();
        assertNull(servers.last("10051503"));
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("计划标题必填", ((TextView) notice.findViewById(R.id.dialog_message)).getText().toString().trim());
        // Dismisses the notice before the second save.
        notice.findViewById(R.id.ok_btn).performClick();

        ((EditText) screen.findViewById(R.id.edit)).setText("消防演练方案");
        screen.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        ServiceDetailTest.waitFor(screen::isFinishing);
        JSONObject sent = servers.last("10051503");
        assertEquals("0", sent.getString("OperationFlag"));
        // The screen shows 新建, while the request sends Status 1.
        assertEquals("1", sent.getString("Status"));
        assertEquals("消防演练方案", sent.getString("Topic"));
        assertEquals("1001", sent.getString("UserID"));
        // The EndDate extra comes back as the end day at midnight, in year-month-day
        // hours:minutes:seconds form.
        assertEquals("2026-12-13 00:00:00", sent.getString("EndDate"));
    }
}
