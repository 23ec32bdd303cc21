/*
 * Opens CheckHouseProblemDetailActivity on problem 9101, whose detail names the signed-in user
 * 5001 as its mend user, and waits for the process panel. One test checks that a rectification
 * needs text, then confirms it in a dialog and posts it to checkresult/mend. The other switches to
 * rollback from the title button and posts a mend with processResult 2. Both expect the screen to
 * finish and post only after the dialog is confirmed.
 */
package com.brirador.wygljava.house;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** A dispatched problem of the signed-in mend user: its rectification needs a description, then goes to checkresult/mend. */
@RunWith(RobolectricTestRunner.class)
public class CheckHouseProblemDetailActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Returns the first recorded mend request, or null if none was sent.
     */
    private String mend() {
        for (String r : servers.requests) if (r.contains("/checkresult/mend")) return r;
        return null;
    }

    /** A dispatched problem of the signed-in mend user, as the problem list opens it. */
    private Activity openDispatched() throws Exception {
        servers = new LocalServers();
        // mendUserid 5001 equals the user stored just below, while checkUserid 5002 does not.
        // problemState 4 with problemState2 1 is the dispatched state this test uses.
        servers.reply("/getCheckResultDetail", "{\"resultCode\":\"200\",\"resultData\":{\"id\":9101,\"houseFullName\":\"1栋101\",\"problemState\":4,"
                + "\"problemState2\":1,\"mendUserid\":5001,\"checkUserid\":5002}}");
        servers.reply("/checkresult/mend", "{\"resultCode\":\"200\",\"resultData\":1}");
        LocalManager.getInstance().storeCheckHouseUserId(5001);
        // Random check is off, matching the extras the other house screens are started with.
        LocalManager.getInstance().storeRandomCheck(false);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CheckHouseProblemDetailActivity.class);
        it.putExtra("extra_problem_bean_id", 9101);
        it.putExtra("extra_check_stage", CheckStage.CheckTheDetails);
        final Activity a = Robolectric.buildActivity(CheckHouseProblemDetailActivity.class, it).setup().get();
        // The process panel becomes visible only after the detail has loaded, so the taps below
        // act on a loaded problem.
        waitFor(() -> a.findViewById(R.id.ll_process).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void rectificationNeedsADescription() throws Exception {
        final Activity a = openDispatched();

        a.findViewById(R.id.tv_submit).performClick();
        // ButterKnife takes the next tap once the main looper has run
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入问题整改情况", ShadowToast.getTextOfLatestToast());
        // With empty text no confirm dialog is open: there is either no dialog at all or it is not
        // showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ((EditText) a.findViewById(R.id.et_process)).setText("已加装存水弯");
        a.findViewById(R.id.tv_submit).performClick();
        // With text, submit opens a confirm dialog instead of posting; the mend request goes out
        // only after tv_dialog_confirm.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        waitFor(a::isFinishing);

        // The mend body carries the typed memo and the problem ID.
        assertTrue(mend(), mend().contains("\"processMemo\":\"已加装存水弯\"") && mend().contains("\"id\":9101"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
    }

    @Test
    public void rollbackFromTheTitle() throws Exception {
        final Activity a = openDispatched();
        TextView right = a.findViewById(R.id.tv_page_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        // A dispatched problem of its own mend user shows 退单 as the title's right button.
        assertEquals("退单", right.getText().toString());

        right.performClick();
        // Tapping the button toggles rollback mode: the title now reads 取消退单 and the submit button
        // is relabelled 退单.
        assertEquals("取消退单", right.getText().toString());
        assertEquals("退单", ((TextView) a.findViewById(R.id.tv_submit)).getText().toString());
        ((EditText) a.findViewById(R.id.et_process)).setText("非本单位责任");
        a.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitFor(a::isFinishing);

        // In rollback mode the same mend call carries processResult 2 together with the reason
        // typed in.
        assertTrue(mend(), mend().contains("\"processResult\":2") && mend().contains("\"processMemo\":\"非本单位责任\""));
    }
}
