package com.brirador.wygljava.house;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.function.Supplier;

/** The community picker of the house checks: a community with phases opens into them, a phase opens the house check. */
@RunWith(RobolectricTestRunner.class)
public class CheckCommunityActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View waitFor(Supplier<View> find) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        View v;
        while ((v = find.get()) == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }
        return v;
    }

    @Test
    public void aPhaseOfAnExpandedCommunityOpensTheHouseCheck() throws Exception {
        servers = new LocalServers();
        servers.reply("/api/oauth/sso", "{\"resultCode\":\"200\",\"resultData\":{\"token\":\"sso-1\",\"userAccount\":\"zhangsan\",\"userId\":5001}}");
        servers.reply("/getProjectByCheckStageAndCheckUser", "{\"resultCode\":\"200\",\"resultData\":[{\"projectId\":12,\"projectName\":\"静安花园\","
                + "\"projectPhaseList\":[{\"phaseId\":121,\"phaseName\":\"一期\"},{\"phaseId\":122,\"phaseName\":\"二期\"}]}]}");
        // as CheckHouseProgressActivity opens it when no community is chosen
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CheckCommunityActivity.class);
        it.putExtra("extra_check_stage", CheckStage.CheckTheDetails);
        it.putExtra("extra_is_random_check", false);
        final CheckCommunityActivity a = Robolectric.buildActivity(CheckCommunityActivity.class, it).setup().get();
        final View root = a.getWindow().getDecorView();

        waitFor(() -> withText(root, "静安花园")).performClick();
        waitFor(() -> withText(root, "二期")).performClick();

        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CheckHouseProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CheckStage.CheckTheDetails, next.getSerializableExtra("extra_check_stage"));
        assertEquals(12, LocalManager.getInstance().getCommunityId(CheckStage.CheckTheDetails.getStage()));
        assertEquals(122, LocalManager.getInstance().getCommunityPhaseId(CheckStage.CheckTheDetails.getStage()));
    }
}
