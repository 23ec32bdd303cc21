/*
 * Types a lone decimal point as the amount and taps confirm on the repair collection screen. It
 * expects the toast that asks for an amount, not a pay order.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.app.Activity;
import android.widget.EditText;

import com.hd.patrolsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** 维修收款: an amount that is not a number yet asks for the amount instead of creating a pay order. */
@RunWith(RobolectricTestRunner.class)
public class RepairCollectionActivityTest {

    @Test
    public void loneDecimalPointAsksForTheAmount() {
        Activity a = Robolectric.buildActivity(RepairCollectionActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.price_et)).setText(".");
        a.findViewById(R.id.tv_confirm).performClick();
        // Idling runs the posted toast so that ShadowToast can read it.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
    }
}
