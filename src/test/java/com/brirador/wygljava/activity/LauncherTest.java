package com.brirador.wygljava.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    private Intent nextScreen() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    /** Prints the screen's class and the texts it shows (the README's start command runs this test). */
    private static void print(Activity screen) {
        StringBuilder sb = new StringBuilder(screen.getClass().getSimpleName()).append(" shows:");
        collectTexts(screen.getWindow().getDecorView(), sb);
        System.out.println(sb);
    }

    private static void collectTexts(View view, StringBuilder sb) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            sb.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            sb.append(" [").append(((ViewPager) view).getAdapter().getCount()).append(" pages]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void firstStartShowsTheGuide() {
        Intent next = nextScreen();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        print(Robolectric.buildActivity(GuideActivity.class, next).setup().get());
    }

    @Test
    public void startAfterTheGuideGoesToLogin() {
        LocalStoreSingleton.getInstance().storeInstallInfo(1);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
