/*
 * Sets an account through PatrolSDK.setAccount and follows the location permission flow on a
 * Robolectric activity. After the main looper runs, that activity must have started the permission
 * request and no location listener may exist yet. Once both permissions are granted and the result
 * is delivered back to the same activity, exactly one listener must be registered. A LocalServers
 * instance runs during the test, and the @After method stops it.
 */
package com.hd.patrolsdk.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.brirador.wygljava.LocalServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patrol SDK's login asks for the location permission and starts its location points on the user's yes. */
@RunWith(RobolectricTestRunner.class)
public class PatrolSDKTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void locationStartsWhenTheUserAllowsIt() throws Exception {
        servers = new LocalServers();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PatrolSDK.setAccount(new AccountInfo("zhangsan", "tok-1", "张三", null, null)));
        // Runs the tasks queued on the main looper, so any work setAccount left for later has
        // happened by now, such as the permission request read below.
        ShadowLooper.idleMainLooper();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());

        // the system's permission dialog: the user allows both
        Intent ask = shadowOf(top).getNextStartedActivityForResult().intent;
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(2, asked.length);
        // Recording the grant first keeps later permission checks in agreement with the result
        // that is delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(top).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, 0}));
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
    }
}
