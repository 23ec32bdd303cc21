/*
 * Singleton that keeps two parallel lists, each activity and its sub-database id at the same
 * index, in registration order.
 */
package com.brirador.delegate.globle;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 子库登记: 带 sub_db_id 打开的界面在存活期间使其子库生效, 最后打开的界面的子库优先
 */
public class SubDbManager {

    private static SubDbManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();
    private final List<Integer> subDbIds = new ArrayList<Integer>();

    public static synchronized SubDbManager getInstance() {
        if (instance == null) {
            instance = new SubDbManager();
        }
        return instance;
    }

    /** 登记界面的子库 */
    public synchronized void pop(Activity activity, int dbId) {
        // Removing first makes a re-registered activity move to the end with its new id, rather
        // than appearing twice.
        pull(activity);
        activities.add(activity);
        subDbIds.add(dbId);
    }

    /** 界面销毁时移除其子库 */
    public synchronized void pull(Activity activity) {
        int i = activities.indexOf(activity);
        if (i >= 0) {
            activities.remove(i);
            // On a List<Integer>, remove(int) removes by index, not the element equal to i; this
            // keeps both lists aligned.
            subDbIds.remove(i);
        }
    }

    /** 最后登记的子库ID, 没有时为"" */
    public synchronized String getLastSubDb() {
        return subDbIds.isEmpty() ? "" : "" + subDbIds.get(subDbIds.size() - 1);
    }

    public synchronized void clearSubDb() {
        activities.clear();
        subDbIds.clear();
    }
}
