/*
 * Opens the check confirmation screen with a field check (LocationType 3), as the sign-in screen
 * would. It verifies that opening sends nothing to HR_saveCheckInfo_New and that the field-check
 * label is visible. After a remark is typed, a tap on the check button must send one request
 * carrying the remark, the location type and the record ID. Because the save completes later, the
 * test alternately advances the main looper and sleeps until the request appears or ten seconds
 * pass.
 */
package com.brirador.wygljava.activity.signIn;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.signIn.CheckSaveE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** 外勤打卡: a check away from every place is not sent by itself; the user writes a remark and taps 打卡. */
@RunWith(RobolectricTestRunner.class)
public class SignCheckActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void fieldCheckGoesWithItsRemark() throws Exception {
        servers = new LocalServers();
        servers.records("HR_saveCheckInfo_New", "[]");
        CheckSaveE check = new CheckSaveE();
        check.ID = 502;
        check.AppID = 77;
        check.InOff = 0;
        check.LocationType = 3;
        // CheckTime is the current moment in yyyy-MM-dd HH:mm:ss form, so the screen sees a check
        // happening now.
        check.CheckTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        check.CheckAddress = "上海市杨浦区邯郸路2号";
        // as SignInFragment opens it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SignCheckActivity.class);
        it.putExtra("IsCheckNow", true);
        it.putExtra("CheckSave", check);
        SignCheckActivity a = Robolectric.buildActivity(SignCheckActivity.class, it).setup().get();
        // Runs everything posted during setup, so any save queued on opening would already have
        // reached the servers before the null check below.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // null here means no HR_saveCheckInfo_New request has been received.
        assertEquals(null, servers.last("HR_saveCheckInfo_New"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txvCheckType3WaiQin).getVisibility());

        ((EditText) a.findViewById(R.id.edtRemark)).setText("外出巡查五角场项目");
        a.findViewById(R.id.lnlCheck).performClick();
        // Ten-second deadline. Each pass runs 40 ms of looper time, then sleeps 20 ms of real time
        // so work outside the main thread can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (servers.last("HR_saveCheckInfo_New") == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }

        JSONObject sent = servers.last("HR_saveCheckInfo_New");
        assertEquals("外出巡查五角场项目", sent.getString("Remark"));
        // LocationType and ID must come through unchanged from the CheckSaveE passed in the
        // intent.
        assertEquals(3, sent.getIntValue("LocationType"));
        assertEquals(502, sent.getIntValue("ID"));
    }
}
