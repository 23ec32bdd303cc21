/*
 * Checks that the deposit screen accepts a typed customer name when the chosen entry is the
 * precinct itself. The test sets precinct 446 in the local store and serves one deposit charge
 * type for request 5010. It passes two ChargeQueryE entries, then fills name and amount and
 * commits. Finally it reads the ChargeQueryDepositPayAddE the screen returns in its result.
 */
package com.brirador.wygljava.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChargeDepositAddActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        if (servers != null) servers.stop();
    }

    /** 新增押金: 选小区本身时客户名称可填, 填写的名称随押金一并返回 */
    @Test
    public void depositOnThePrecinctTakesTheTypedCustomerName() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalStoreSingleton.getInstance().updatePrecinctID(446, "阳光花园");
        servers = new LocalServers();
        servers.records("5010", "[{\"ChargeID\":401,\"ChargeName\":\"装修押金\",\"ChargeSum\":0}]");
        // The first entry has customer 0, an empty name and house 446, the same id as the
        // precinct; the second is an ordinary customer house.
        Intent intent = new Intent().putExtra("ChargeQuery", (Serializable) Arrays.asList(
                new ChargeQueryE(0, "", 446, "阳光花园"), new ChargeQueryE(3001, "李明", 7001, "1幢101")));
        Activity activity = Robolectric.buildActivity(ChargeDepositAddActivity.class, intent).setup().get();
        TextView type = activity.findViewById(R.id.txvChargeID);
        // Waits up to 500 × 20 ms until the charge type field has text, meaning the 5010 reply has
        // been applied.
        for (int i = 0; i < 500 && type.length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        ((EditText) activity.findViewById(R.id.edtCustomerName)).setText("王芳");
        ((EditText) activity.findViewById(R.id.edtBalance)).setText("500");
        activity.findViewById(R.id.btnCommit).performClick();
        // Runs the main looper 600 ms ahead so that delayed work posted by the commit has executed
        // before the result is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ChargeQueryDepositPayAddE deposit = (ChargeQueryDepositPayAddE) shadowOf(activity).getResultIntent().getSerializableExtra("DepositAddE");
        assertEquals("王芳", deposit.CustomerName);
        // HouseID 446 shows the deposit was attached to the precinct entry, the first in the list.
        assertEquals(446, deposit.HouseID);
        assertEquals(500, deposit.Balance, 0);
    }
}
