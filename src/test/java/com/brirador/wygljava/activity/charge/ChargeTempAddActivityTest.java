/*
 * Checks the temporary charge screen with no charge types served, which leaves no type chosen. It
 * waits for the screen's first request, then tries to commit with only an amount and expects the
 * screen to stay open. It sets a ChargeID directly on the fragment's data, commits again, and
 * checks the ChargeQueryTempPayAddE returned in the result.
 */
package com.brirador.wygljava.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChargeTempAddActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        // No null check: servers is assigned on the test's first line.
        servers.stop();
    }

    /** 新增临时收费: 未选费用类型不可提交; 选好类型并输入金额后, 把该笔临时收费返回给调用方 */
    @Test
    public void tempChargeIsCheckedThenReturned() throws Exception {
        servers = new LocalServers();   // the house has no temporary charge types: none is chosen
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        Intent intent = new Intent()
                .putExtra("ChargeQuery", (Serializable) Collections.singletonList(new ChargeQueryE(5, "张三", 9, "1幢101")))
                .putExtra("IsAddToServer", false);
        ChargeTempAddActivity activity = Robolectric.buildActivity(ChargeTempAddActivity.class, intent).setup().get();
        // the screen asks for the house's charge types at once; the test acts once that request has come in
        ServiceDetailTest.waitFor(() -> !servers.requests.isEmpty());
        ChargeTempAddFragment fragment = (ChargeTempAddFragment) activity.getSupportFragmentManager().findFragmentById(R.id.chargeTempAddFragment);

        ((EditText) activity.findViewById(R.id.edtBalance)).setText("12.5");
        activity.findViewById(R.id.btnCommit).performClick();
        // With no ChargeID chosen, commit must not finish the screen.
        assertFalse(activity.isFinishing());

        // Sets the type on the object the fragment holds, in place of choosing it from the empty
        // picker.
        fragment.getTempPay().ChargeID = 3;
        activity.findViewById(R.id.btnCommit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ChargeQueryTempPayAddE tempPay = (ChargeQueryTempPayAddE) shadowOf(activity).getResultIntent().getSerializableExtra("ChargeQueryTempPayAdd");
        assertEquals(12.5, tempPay.Balance, 0);
        // HouseID 9 and the name 张三 come from the single ChargeQueryE passed in.
        assertEquals(9, tempPay.HouseID);
        assertEquals("张三", tempPay.CustomerName);
    }
}
