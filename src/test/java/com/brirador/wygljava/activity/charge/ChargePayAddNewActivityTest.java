/*
 * Checks the temporary payment and prepayment screens against one 150-per-month charge standard
 * served for request 5010. open builds a screen and waits until the standard picker dialog
 * appears, then chooses the first standard. stepMonths checks how the month and amount fields
 * change with add and remove taps. The edit test saves a prepayment, reopens it in edit mode and
 * checks that stepping still uses the 150 unit price.
 */
package com.brirador.wygljava.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;

/** 新增临时缴款 / 预收款 (押金同用预收款的表单): 选收费标准后按月数增减金额 */
@RunWith(RobolectricTestRunner.class)
public class ChargePayAddNewActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        if (servers != null) servers.stop();
    }

    /**
     * Loads the store and serves the standard before building the screen, so the background load
     * has something to fetch.
     */
    private Activity open(Class<? extends Activity> screen) throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        servers.records("5010", "[{\"ChargeID\":301,\"ChargeItemID\":21,\"ChargeItemName\":\"装修垃圾清运费\",\"ChargeName\":\"装修垃圾清运费\",\"ChargeSum\":150}]");
        Intent intent = new Intent().putExtra("ChargeQueryE", new ChargeQueryE(3001, "李明", 7001, "1幢101"));
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // the standards load in the background: until they are in, a tap only says there are none
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            click(activity, R.id.tv_charge_item_id);
        }
        // Item 0 is the only standard, 装修垃圾清运费 with ChargeSum 150.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return activity;
    }

    /** A tap, then the main looper runs (the binding's click listener takes one tap a frame). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Expects the amount to equal months × 150. From 1 month at 150, two adds give 3 months at
     * 450, and one remove gives 2 months at 300.
     */
    private static void stepMonths(Activity activity) {
        TextView month = activity.findViewById(R.id.et_month);
        TextView balance = activity.findViewById(R.id.et_charge_balance);
        assertEquals("1个月", month.getText().toString());
        assertEquals(150, Double.parseDouble(balance.getText().toString()), 0);
        click(activity, R.id.tv_add);
        click(activity, R.id.tv_add);
        assertEquals("3个月", month.getText().toString());
        assertEquals(450, Double.parseDouble(balance.getText().toString()), 0);
        click(activity, R.id.tv_del);
        assertEquals("2个月", month.getText().toString());
        assertEquals(300, Double.parseDouble(balance.getText().toString()), 0);
    }

    @Test
    public void tempPayStepsMonths() throws Exception {
        stepMonths(open(ChargeTempPayAddNewActivity.class));
    }

    @Test
    public void prePayStepsMonths() throws Exception {
        stepMonths(open(ChargePrePayAddNewActivity.class));
    }

    /** 编辑已存的预收款: 按月增加金额仍按该收费标准的单价计算 */
    @Test
    public void editedPrePayStepsMonthsFromItsUnitPrice() throws Exception {
        Activity add = open(ChargePrePayAddNewActivity.class);
        // Saving returns the prepayment in the result under ChargeQueryPrePayAddE, which is then
        // fed back as the edit input.
        click(add, R.id.btn_save);
        Serializable saved = shadowOf(add).getResultIntent().getSerializableExtra("ChargeQueryPrePayAddE");
        Intent intent = new Intent().putExtra("isEditMode", true)
                .putExtra("ChargeQueryE", new ChargeQueryE(3001, "李明", 7001, "1幢101"))
                .putExtra("ChargeQueryPrePayAddE", saved);
        Activity edit = Robolectric.buildActivity(ChargePrePayAddNewActivity.class, intent).setup().get();

        // The saved entry starts at 1 month, so one add must give 2 months at 2 × 150 = 300.
        click(edit, R.id.tv_add);
        assertEquals("2个月", ((TextView) edit.findViewById(R.id.et_month)).getText().toString());
        assertEquals(300, Double.parseDouble(((TextView) edit.findViewById(R.id.et_charge_balance)).getText().toString()), 0);
    }
}
