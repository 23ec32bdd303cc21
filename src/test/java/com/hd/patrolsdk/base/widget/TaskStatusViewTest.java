/*
 * Drives TaskStatusView against a patrol task stored in the per-user database. It checks that the
 * status text comes from the flag passed to setTaskStatusTv. The base and user databases must be
 * open before the task is inserted and read back. The view is then built on a Robolectric
 * activity, and its status TextView is read after each call.
 */
package com.hd.patrolsdk.base.widget;

import android.app.Activity;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolTaskDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The patrol task panel: a task whose start time has come reads 立即开始, an earlier one 任务即将开始. */
@RunWith(RobolectricTestRunner.class)
public class TaskStatusViewTest {

    @After
    public void close() {
        // Drops the "u1" user session so the next test does not see this task.
        DatabaseManager.get().clearUserDaoSession();
    }

    @Test
    public void panelTellsWhetherTheTaskCanStart() {
        DatabaseManager.get().initBaseDB(RuntimeEnvironment.getApplication());
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "u1");
        long now = System.currentTimeMillis();
        // The start time is one minute before now (now - 60000) and the end is one hour after (now
        // + 3600000), so the task is inside its window while the test runs.
        PatrolTaskManager.get().insertPatrolTask(now, "dev", "u1", "t1", "早班巡更", "1", now - 60000, now + 3600000, "", 0, 0, 0);
        PatrolTaskDB task = PatrolTaskManager.get().getPatrolTask("t1");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TaskStatusView view = new TaskStatusView(a);
        TextView status = view.findViewById(R.id.task_status_tv);

        // The same unchanged task gives both texts, so only the boolean decides between 立即开始 and
        // 任务即将开始.
        view.setTaskStatusTv(true, task);
        assertEquals("立即开始", status.getText().toString());
        view.setTaskStatusTv(false, task);
        assertEquals("任务即将开始", status.getText().toString());
    }
}
