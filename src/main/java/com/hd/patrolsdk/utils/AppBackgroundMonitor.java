/*
 * Keeps one instance that the application registers for activity lifecycle callbacks. Create and
 * resume events record the top activity, and start and stop events move the counter that
 * isForeground reads. The activity is held through a WeakReference, so the monitor alone does not
 * keep a finished activity reachable.
 */
package com.hd.patrolsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 前后台监听: registered on the application, it keeps the top activity and counts started
 * activities; the app is in the foreground while one or more are started.
 */
public class AppBackgroundMonitor implements Application.ActivityLifecycleCallbacks {

    private static final AppBackgroundMonitor INSTANCE = new AppBackgroundMonitor();

    private WeakReference<Activity> topActivity;
    private int startedCount;

    public static AppBackgroundMonitor getInstance() {
        return INSTANCE;
    }

    private AppBackgroundMonitor() {
    }

    /**
     * The activity created or resumed last and not yet destroyed; null when there is none.
     */
    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero or above, for example when a stop arrives for an
        // activity started before registration.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the field only when the destroyed activity is the recorded one. Another activity
        // becomes top on its next create or resume.
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }
}
