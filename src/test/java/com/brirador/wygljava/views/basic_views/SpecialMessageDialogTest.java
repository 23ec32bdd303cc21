/*
 * Runs SpecialMessageDialog against local servers that answer two record requests, and expects it
 * to end by showing an alert dialog. The first record gives the dialog type and the second gives
 * the message URL. The test also checks that no anniversary request went out on that path. Each
 * test must create the LocalServers, because tearDown stops it.
 */
package com.brirador.wygljava.views.basic_views;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SpecialMessageDialogTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 弹框类型为推送(1)时去取推送消息, 并把它显示成网页弹框 */
    @Test
    public void webTypeFetchesAndShowsThePushMessages() throws Exception {
        servers = new LocalServers().records("9904", "[{\"ParamValueID\":2,\"ParamValue\":\"1\"}]")
                .records("90104065", "[{\"URL\":\"msg/notice.aspx?id=7\"}]");
        LocalStoreSingleton.getInstance().storeSpecialMessageHasShown("");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();

        new SpecialMessageDialog(main).execute();
        // The dialog can appear only after the record replies arrive, so the test polls until the
        // latest alert dialog exists and is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A null last request for the anniversary method means the push type never asked for it.
        assertNull(servers.last("HR_StaffSelfService_getAnniversaryByUserId"));
    }
}
