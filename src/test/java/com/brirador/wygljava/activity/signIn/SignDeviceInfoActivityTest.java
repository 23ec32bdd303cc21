/*
 * Loads the attendance-device screen for app 77 with one bound device on record and waits for the
 * switch button to become enabled, which signals that the lookup has been handled. It also checks
 * that the lookup carried AppID 77. Tapping switch must send HR_changeDeviceInfo naming the bound
 * device as the original and passing on its month switch count, then finish the screen.
 */
package com.brirador.wygljava.activity.signIn;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** 考勤设备异常: the schedule is bound to another phone; the user asks to move it to this one. */
@RunWith(RobolectricTestRunner.class)
public class SignDeviceInfoActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void switchingAsksToMoveTheBoundDeviceToThisPhone() throws Exception {
        servers = new LocalServers();
        // The single bound record: its DeviceID must return as OrgDeviceId, and MonthSwitchNum 1
        // must return as the string "1".
        servers.records("HR_getDeviceInfoByUserIdAndAppID", "[{\"DeviceID\":\"PHONE-OF-LI\",\"DeviceInfo\":\"华为 P30\",\"MonthSwitchNum\":1,\"AuditStatus\":1}]");
        servers.records("HR_changeDeviceInfo", "[]");
        // as SignInFragment opens it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SignDeviceInfoActivity.class).putExtra("AppID", 77L);
        SignDeviceInfoActivity a = Robolectric.buildActivity(SignDeviceInfoActivity.class, it).setup().get();
        final Button change = (Button) a.findViewById(R.id.btnSignDeviceSwitch);
        // The button being enabled is the signal that the device lookup finished.
        waitFor(change::isEnabled);
        assertEquals("77", servers.last("HR_getDeviceInfoByUserIdAndAppID").getString("AppID"));

        change.performClick();
        // The screen finishing is taken as the sign that the change request went out, so the
        // request is read only afterwards.
        waitFor(a::isFinishing);

        JSONObject sent = servers.last("HR_changeDeviceInfo");
        assertEquals("PHONE-OF-LI", sent.getString("OrgDeviceId"));
        assertEquals("1", sent.getString("MonthSwitchNum"));
        assertTrue(a.isFinishing());
    }
}
