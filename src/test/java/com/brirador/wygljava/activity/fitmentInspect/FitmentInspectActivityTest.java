/*
 * Checks that the fitment inspection list asks the server for the precincts chosen in
 * LocalStoreSingleton. It also checks that tapping an order hands the whole record, including its
 * nested follow-up list, to the next screen.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FitmentInspectActivityTest {

    @Test
    public void theChosenPrecinctsOrdersOpenOnTheirDetail() throws Exception {
        // Loads the singleton from the application before the precinct choice below is written
        // into it.
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        // Chooses two precincts; the request must carry their IDs exactly as this comma-joined
        // string.
        LocalStoreSingleton.getInstance().updateResPrecinctIDs("446,447", "阳光花园,翠湖苑", "");
        LocalServers servers = new LocalServers();
        try {
            servers.records("770701", "[{\"ID\":5101,\"HouseName\":\"3栋1201\",\"ProblemContent\":\"擅自拆改承重墙\","
                    + "\"FollowList\":[{\"FollowDate\":\"2026-12-05\",\"FollowUserName\":\"王五\",\"FollowContent\":\"已通知业主停工\"}]}]");
            FitmentInspectActivity screen = Robolectric.buildActivity(FitmentInspectActivity.class).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.lsvItem);
            // Waits at most 500 rounds of idling plus a 10 ms sleep, about five seconds, for the
            // first record to reach the adapter.
            for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertEquals("446,447", servers.last("770701").getString("PrecinctIDs"));
            list.performItemClick(null, 0, 0);
            Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
            // The order travels as a Serializable extra, so the FollowList assertion shows that
            // the nested list survives the trip.
            FitmentInspectReorganizeE order = (FitmentInspectReorganizeE) opened.getSerializableExtra("FitmentInspectReorganize");
            assertEquals("3栋1201", order.HouseName);
            assertEquals("已通知业主停工", order.FollowList.get(0).FollowContent);
        } finally {
            servers.stop();
        }
    }
}
