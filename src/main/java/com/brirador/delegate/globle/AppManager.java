/*
 * Process-wide record of live activities. Each one is appended on creation and removed by identity
 * on destruction. The top is therefore the most recently created activity still alive.
 */
package com.brirador.delegate.globle;

import android.app.Activity;

import java.util.Stack;

/**
 * The live activities in the order they were created; ApplicationHelper attaches and detaches
 * them from the lifecycle callbacks.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> mActivities = new Stack<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void attachActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void detachActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes the top activity, as a back button does.
     */
    public void detachLastActivity() {
        if (!mActivities.isEmpty()) {
            // Popped before finishing, so a later detach of the same activity finds nothing to
            // remove; an empty stack does nothing.
            Activity activity = mActivities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
