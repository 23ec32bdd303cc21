/*
 * Checks which screen the launcher opens after 2.5 simulated seconds: the guide on a first start,
 * and login once install info has been stored.
 */
package com.brirador.wygljava.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;

import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * The permissions are granted before the launcher is built. The looper is idled 2500 ms so
     * that a delayed start can happen. The intent returned is the one the launcher started, and it
     * is null if the launcher started none, which makes the callers fail with a
     * NullPointerException.
     */
    private Intent nextScreen() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuide() {
        assertEquals(GuideActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void startAfterTheGuideGoesToLogin() {
        // With install info stored as 1, the launcher is expected to skip the guide.
        LocalStoreSingleton.getInstance().storeInstallInfo(1);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
