/*
 * Starts the app the way a launcher would and prints the screen it reaches. It grants every
 * permission the manifest requests, then starts the launcher activity named by the launch intent.
 * It lets the simulated main looper run for three seconds, then builds whichever activity the
 * launcher started next. It prints the chain of class names and the visible view tree of that
 * screen, with the ids and texts of its views.
 */
package com.brirador.wygljava;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the program in its host, as the manifest names it: the Application, then the launcher activity, until
 * the next screen shows; prints what that screen shows (README: "Start the program").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void startsFromTheLauncher() throws Exception {
        // The permissions come from the package's own manifest, so any permission added there
        // later is granted here too, without a change to this test.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the launch intent rather than named in code. setup()
        // takes it through create, start and resume.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // This advances the simulated clock by three seconds, so messages the launcher posts with
        // a delay of up to that long run before the next screen is looked for.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // getNextStartedActivity removes the intent it returns. A null here means the launcher
        // started nothing within the three seconds, and the assertion on the next line fails.
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println(app.getClass().getName() + " -> " + launcher.getClass().getName() + " -> " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "");
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped along with its whole
     * subtree. Each level of depth adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with an id get a resource entry name. A view with no id prints an empty name
        // after its class.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // A TextView's text is printed only when it is non-empty. Otherwise the line has the same
        // form as for any other view.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        } else {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
