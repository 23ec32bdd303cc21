/*
 * Checks CheckCommunityActivity against LocalServers. After SSO login it lists the communities
 * from getProjectByCheckStageAndCheckUser. Tapping a community that has phases expands it, and
 * tapping a phase stores the community and phase in LocalManager under the check stage and starts
 * CheckHouseProgressActivity. A community without phases is stored directly and clears any phase
 * left from an earlier pick.
 */
package com.brirador.wygljava.house;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.house.type.CheckStage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The community picker of the house checks: a community with phases opens into them, a phase opens the house check. */
@RunWith(RobolectricTestRunner.class)
public class CheckCommunityActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** The server lists these communities (a JSON array). */
    private void serve(String communities) throws Exception {
        // Each call creates fresh servers. The SSO reply signs in user 5001, and the project reply
        // wraps the given array in a success envelope.
        servers = new LocalServers();
        servers.reply("/api/oauth/sso", "{\"resultCode\":\"200\",\"resultData\":{\"token\":\"sso-1\",\"userAccount\":\"zhangsan\",\"userId\":5001}}");
        servers.reply("/getProjectByCheckStageAndCheckUser", "{\"resultCode\":\"200\",\"resultData\":" + communities + "}");
    }

    /** The picker, as CheckHouseProgressActivity opens it when no community is chosen. */
    private static CheckCommunityActivity open() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CheckCommunityActivity.class);
        it.putExtra("extra_check_stage", CheckStage.CheckTheDetails);
        it.putExtra("extra_is_random_check", false);
        // setup() takes the activity through create, start and resume, so the community request
        // goes out immediately.
        return Robolectric.buildActivity(CheckCommunityActivity.class, it).setup().get();
    }

    @Test
    public void aPhaseOfAnExpandedCommunityOpensTheHouseCheck() throws Exception {
        serve("[{\"projectId\":12,\"projectName\":\"静安花园\","
                + "\"projectPhaseList\":[{\"phaseId\":121,\"phaseName\":\"一期\"},{\"phaseId\":122,\"phaseName\":\"二期\"}]}]");
        final CheckCommunityActivity a = open();

        // The first tap expands 静安花园 to show its phases; the second picks 二期, whose phaseId is
        // 122.
        tap(a, "静安花园");
        tap(a, "二期");

        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CheckHouseProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CheckStage.CheckTheDetails, next.getSerializableExtra("extra_check_stage"));
        // LocalManager stores values keyed by the stage number from getStage(), so each check
        // stage keeps its own community and phase.
        assertEquals(12, LocalManager.getInstance().getCommunityId(CheckStage.CheckTheDetails.getStage()));
        assertEquals(122, LocalManager.getInstance().getCommunityPhaseId(CheckStage.CheckTheDetails.getStage()));
    }

    @Test
    public void aCommunityWithoutPhasesKeepsNoEarlierPhase() throws Exception {
        serve("[{\"projectId\":12,\"projectName\":\"静安花园\","
                + "\"projectPhaseList\":[{\"phaseId\":121,\"phaseName\":\"一期\"}]},{\"projectId\":15,\"projectName\":\"滨江苑\",\"projectPhaseList\":[]}]");
        CheckCommunityActivity first = open();
        tap(first, "静安花园");
        tap(first, "一期");
        // A second picker instance shares the LocalManager singleton, so phase 121 is still stored
        // when 滨江苑 is tapped.
        CheckCommunityActivity again = open();
        tap(again, "滨江苑");

        assertEquals(15, LocalManager.getInstance().getCommunityId(CheckStage.CheckTheDetails.getStage()));
        // The phase ID only has to be non-positive, not a particular value, and the phase name is
        // reset to an empty string.
        assertTrue(LocalManager.getInstance().getCommunityPhaseId(CheckStage.CheckTheDetails.getStage()) <= 0);
        assertEquals("", LocalManager.getInstance().getCommunityPhaseName(CheckStage.CheckTheDetails.getStage()));
    }
}
