/*
 * Exercises first-run server setup. The screen starts masked, with the server field disabled and
 * only scanning allowed; scan() feeds a QR result back as the scanner activity's answer. A code of
 * three comma-separated parts must unlock the form and show its name. Confirming save must then
 * store the service URL both in LocalStoreSingleton.ServerUrl and in saved data, and finish with
 * RESULT_OK. A code without three parts must be refused with a toast, leaving the form locked and
 * the screen open.
 */
package com.brirador.wygljava.activity.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.soldatix.saoma.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** First start: the form is locked under the mask until a server QR code is scanned; saving switches the server. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingActivityTest {

    /**
     * Shared by both tests. It first checks the locked starting state. It then answers the
     * scanner's startActivityForResult with RESULT_OK and the code under the "result" extra, and
     * idles the main looper so the screen handles the result before returning.
     */
    private ServerSettingActivity scan(String qr) {
        ServerSettingActivity a = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnlMask).getVisibility());
        assertFalse(a.findViewById(R.id.txtServer).isEnabled());
        assertTrue(a.findViewById(R.id.btnScan).isEnabled());

        a.findViewById(R.id.btnScan).performClick();
        Intent scanner = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
        Shadows.shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", qr));
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void scannedServerIsSaved() {
        // Three comma-separated parts: a display name followed by two server bases.
        ServerSettingActivity a = scan("本机服务器,http://127.0.0.1:8181,http://127.0.0.1:8181/");
        assertEquals(View.GONE, a.findViewById(R.id.lnlMask).getVisibility());
        assertTrue(a.findViewById(R.id.txtServer).isEnabled());
        assertEquals("本机服务器", ((TextView) a.findViewById(R.id.txtName)).getText().toString());

        a.findViewById(R.id.btnSave).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The stored value is a scanned base with newseeserver.aspx appended.
        assertEquals("http://127.0.0.1:8181/newseeserver.aspx", LocalStoreSingleton.ServerUrl);
        // Utils.getData must read the same value back from saved data, so the choice persists
        // beyond the static field.
        assertEquals("http://127.0.0.1:8181/newseeserver.aspx", Utils.getData(a, "ServerUrl"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void codeWithoutThreePartsIsRejected() {
        // A single part with no commas, so the split cannot yield three parts.
        ServerSettingActivity a = scan("http://127.0.0.1:8181");
        assertEquals("二维码信息不正确", ShadowToast.getTextOfLatestToast());
        // The server field must not have taken the scanned address.
        assertFalse(((TextView) a.findViewById(R.id.txtServer)).getText().toString().contains("8181"));
        assertFalse(a.isFinishing());
    }
}
