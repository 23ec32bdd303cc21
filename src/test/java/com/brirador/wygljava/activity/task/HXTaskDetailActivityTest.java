/*
 * Opens task 801 from stubbed 6202 data in two scenarios. With two steps, the step list must show
 * them in the served order and number the last one 2. viewTop must show on the first row and be
 * gone on the last, and the first row's divider must have a left margin while the last one's has
 * none. With no steps and the current user as follower, the follow button must appear. Typing a
 * remark in its dialog and tapping the action must then send 6211 with that remark and the task
 * ID.
 */
package com.brirador.wygljava.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A task opened from the task list shows its steps in order; every step but the last has its divider
 * indented under the number, the last one runs the full width. Its follower adds a follow-up step.
 */
@RunWith(RobolectricTestRunner.class)
public class HXTaskDetailActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void taskWithStepsShowsThemInOrder() throws Exception {
        servers = new LocalServers();
        servers.records("6202", "[{\"ID\":801,\"TaskName\":\"消防通道堆物清理\",\"TaskContent\":\"3栋消防通道堆放纸箱\",\"TaskStatus\":1,"
                + "\"HouseName\":\"阳光花园\",\"CreateUserID\":1002,\"FollowUserID\":1001,\"FileList\":[],\"StepList\":["
                + "{\"ID\":9001,\"TaskID\":801,\"StepName\":\"指派任务\",\"OpUserName\":\"李经理\",\"OpDate\":\"2026-12-11 08:30:00\",\"OpRemark\":\"请跟进\"},"
                + "{\"ID\":9002,\"TaskID\":801,\"StepName\":\"跟进任务\",\"OpUserName\":\"张三\",\"OpDate\":\"2026-12-12 10:00:00\",\"OpRemark\":\"已通知保洁\"}]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXTaskDetailActivity.class).putExtra("ID", 801L);
        HXTaskDetailActivity screen = Robolectric.buildActivity(HXTaskDetailActivity.class, intent).setup().get();
        ListView steps = (ListView) screen.findViewById(R.id.lsvStep);
        // An adapter count of 2 means both steps from StepList have been bound.
        ServiceDetailTest.waitFor(() -> steps.getAdapter().getCount() == 2);
        // The ID extra goes in as a long but must reach 6202 as the string "801".
        assertEquals("801", servers.last("6202").getString("TaskID"));

        // getView with a null convertView builds each row fresh, so the layout params checked are
        // the ones set for that position.
        View first = steps.getAdapter().getView(0, null, steps);
        View last = steps.getAdapter().getView(1, null, steps);
        assertEquals("指派任务", ((TextView) first.findViewById(R.id.txvStepName)).getText().toString());
        // txvTag numbers steps from 1, so the row at index 1 shows "2".
        assertEquals("2", ((TextView) last.findViewById(R.id.txvTag)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewTop).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.viewTop).getVisibility());
        // The divider's params are FrameLayout.LayoutParams; a positive leftMargin indents it,
        // while the last row's margin of 0 runs it full width.
        assertTrue(((FrameLayout.LayoutParams) first.findViewById(R.id.viewDivider).getLayoutParams()).leftMargin > 0);
        assertEquals(0, ((FrameLayout.LayoutParams) last.findViewById(R.id.viewDivider).getLayoutParams()).leftMargin);
    }

    @Test
    public void followUpIsSentAsANewStep() throws Exception {
        servers = new LocalServers();
        // User 1001 is the task's FollowUserID below, which makes this user the follower.
        LocalStoreSingleton.getInstance().storeUserId(1001);
        LocalStoreSingleton.getInstance().storeAppSetting("000000000000000000001");  // [20] 1: no attachment needed
        servers.records("6202", "[{\"ID\":801,\"TaskName\":\"消防通道堆物清理\",\"TaskContent\":\"3栋消防通道堆放纸箱\",\"TaskStatus\":0,"
                + "\"HouseName\":\"阳光花园\",\"CreateUserID\":1002,\"FollowUserID\":1001,\"FileList\":[],\"StepList\":[]}]");
        servers.records("6211", "[{\"Code\":9002,\"Summary\":\"\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXTaskDetailActivity.class).putExtra("ID", 801L);
        HXTaskDetailActivity screen = Robolectric.buildActivity(HXTaskDetailActivity.class, intent).setup().get();
        View follow = screen.findViewById(R.id.btnFollow);
        // The button's visibility settles only after 6202 has been answered, so the test waits for
        // it.
        ServiceDetailTest.waitFor(() -> follow.getVisibility() == View.VISIBLE);

        follow.performClick();
        // The follow-up form is the latest dialog, so edtInput and txvAction are looked up in the
        // dialog, not in the activity.
        android.app.Dialog step = ShadowDialog.getLatestDialog();
        ((TextView) step.findViewById(R.id.edtInput)).setText("已通知保洁, 下午清理");
        step.findViewById(R.id.txvAction).performClick();
        ServiceDetailTest.waitFor(() -> servers.last("6211") != null);
        assertEquals("已通知保洁, 下午清理", servers.last("6211").getString("OpRemark"));
        // TaskID goes out as the string "801".
        assertEquals("801", servers.last("6211").getString("TaskID"));
    }
}
