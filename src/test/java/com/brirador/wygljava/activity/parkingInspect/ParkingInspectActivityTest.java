/*
 * Drives the parking inspection screen end to end against local servers. The screen loads its
 * items under request code 772201, and one item is marked normal through its check screen. That
 * check screen's result is handed back by hand, and the submission sent under 772202 is read back
 * and asserted. The submitted helper finds that request and returns the Data array of its body, so
 * the test can poll it until the upload has gone out.
 */
package com.brirador.wygljava.activity.parkingInspect;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ParkingInspectActivityTest {

    /**
     * Returns null until a request starting with "772202 " is recorded. That prefix is six digits
     * and a space, so substring(7) leaves only the JSON body. The loop walks the array copy made
     * by toArray, not the live request collection.
     */
    static JSONArray submitted(LocalServers servers) {
        for (String r : servers.requests.toArray(new String[0])) {
            if (r.startsWith("772202 ")) return JSON.parseObject(r.substring(7)).getJSONObject("Request").getJSONArray("Data");
        }
        return null;
    }

    @Test
    public void anItemMarkedNormalOnItsParkingScreenIsSubmitted() throws Exception {
        // The store is loaded with the application before the precinct is set, because the list
        // request is expected to carry PrecinctID 446 as the string "446".
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalStoreSingleton.getInstance().updatePrecinctID(446, "阳光花园");
        final LocalServers servers = new LocalServers();
        try {
            // Exactly one item, ID 9301, is recorded for the list code, so the adapter count of 1
            // and child 0 both refer to it.
            servers.records("772201", "[{\"ID\":9301,\"ItemName\":\"道闸\",\"ItemContent\":\"抬杆正常\"}]");
            servers.records("772202", "[]");
            final ParkingInspectActivity screen = Robolectric.buildActivity(ParkingInspectActivity.class).setup().get();
            final ListView items = (ListView) screen.findViewById(R.id.lsvItem);
            waitFor(() -> items.getAdapter().getCount() == 1);
            assertEquals("446", servers.last("772201").getString("PrecinctID"));

            // Without a window the list lays out no rows, so it is measured and laid out by hand;
            // otherwise getChildAt(0) would return null.
            items.measure(0, 0);
            items.layout(0, 0, 1000, 2000);
            items.getChildAt(0).findViewById(R.id.btnOK).performClick();
            // getNextStartedActivity consumes the intent that the row's OK button started. The
            // same intent builds the check screen and is used as the request when its result is
            // delivered back.
            Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
            ParkingInspectAbnormal check = Robolectric.buildActivity(ParkingInspectAbnormal.class, opened).setup().get();
            check.findViewById(R.id.lnlTopOp).performClick();
            ShadowActivity shadow = Shadows.shadowOf(check);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            Shadows.shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, shadow.getResultIntent());

            screen.findViewById(R.id.lnlTopOp).performClick();
            waitFor(() -> submitted(servers) != null);
            JSONArray sent = submitted(servers);
            assertEquals(1, sent.size());
            assertEquals(9301, sent.getJSONObject(0).getIntValue("ID"));
            // The single submitted entry is the item from the list, with ItemResult 1 for the
            // normal mark.
            assertEquals(1, sent.getJSONObject(0).getIntValue("ItemResult"));
        } finally {
            servers.stop();
        }
    }
}
