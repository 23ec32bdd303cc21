/*
 * Shows PaidServiceConfirmDialog in a bare FragmentActivity and records what it hands its
 * DialogClickListener. In the payment form, fees typed in yuan reach onConfirm in cents: material
 * first, then service, then the total. Empty fields raise a toast and call nothing. The repair
 * confirmation only displays the fees, with the field disabled, and confirms with three empty
 * strings.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.patrolsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The paid service fee dialog: fees typed in yuan go out in cents; the repair confirmation only shows them. */
@RunWith(RobolectricTestRunner.class)
public class PaidServiceConfirmDialogTest {
    private FragmentActivity host;
    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback appends one line, so a test compares the whole call history as a single
     * string.
     */
    private final PaidServiceConfirmDialog.DialogClickListener listener = new PaidServiceConfirmDialog.DialogClickListener() {
        @Override
        public void savePayFee(String fee1, String fee2, String total) {
            calls.add("save " + fee1 + " " + fee2 + " " + total);
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onConfirm(String fee1, String fee2, String total) {
            calls.add("confirm " + fee1 + " " + fee2 + " " + total);
        }
    };

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Appends one character at a time, so the field's rules judge each key on its own, as when a
     * user types.
     */
    private static void keys(EditText field, String typed) {
        for (char c : typed.toCharArray()) field.append(String.valueOf(c));
    }

    @Test
    public void typedFeesAreSentInCents() {
        PaidServiceConfirmDialog dialog = new PaidServiceConfirmDialog();
        dialog.showPaymentDialog("50.0", "15.0", listener, host.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        Dialog d = dialog.getDialog();
        EditText service = d.findViewById(R.id.right_label_et_1);
        EditText material = d.findViewById(R.id.right_label_et_2);
        assertTrue(service.isEnabled());
        // The first showPaymentDialog argument fills the service field.
        assertEquals("50.0", service.getText().toString());
        service.setText("");
        material.setText("");
        d.findViewById(R.id.okay).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("费用不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());

        keys(service, "080.555");    // a leading zero and a third decimal are refused key by key
        keys(material, "20");
        // Trace: 0 is kept, and 8 and 0 are dropped after the leading zero. Then ., 5 and 5 give
        // 0.55, and the last 5 is dropped.
        assertEquals("0.55", service.getText().toString());
        service.setText("");
        keys(service, "80");
        d.findViewById(R.id.okay).performClick();
        // 20 yuan of material becomes 2000.0, 80 yuan of service 8000.0, and the total is 10000.0
        // cents.
        assertEquals("[confirm 2000.0 8000.0 10000.0]", calls.toString());
    }

    @Test
    public void largeFeesAreSentInPlainCents() {
        PaidServiceConfirmDialog dialog = new PaidServiceConfirmDialog();
        dialog.showPaymentDialog("60000", "50000", listener, host.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        dialog.getDialog().findViewById(R.id.okay).performClick();
        // 50000 yuan of material and 60000 yuan of service, each times 100. The total 11000000.0
        // must appear in plain digits, not as 1.1E7.
        assertEquals("[confirm 5000000.0 6000000.0 11000000.0]", calls.toString());
    }

    @Test
    public void repairConfirmationShowsTheFeesOnly() {
        PaidServiceConfirmDialog dialog = new PaidServiceConfirmDialog();
        dialog.showRepairConfirmDialog("30.00", "￥30.00", "￥0.00", listener, host.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        Dialog d = dialog.getDialog();
        assertEquals("30.00", ((TextView) d.findViewById(R.id.content)).getText().toString());
        assertEquals("￥30.00", ((TextView) d.findViewById(R.id.right_label_1)).getText().toString());
        assertFalse(d.findViewById(R.id.right_label_et_1).isEnabled());
        assertEquals("确认完成维修", ((TextView) d.findViewById(R.id.okay)).getText().toString());
        d.findViewById(R.id.okay).performClick();
        // confirm is followed by three spaces because each fee argument is an empty string.
        assertEquals("[confirm   ]", calls.toString());
    }
}
