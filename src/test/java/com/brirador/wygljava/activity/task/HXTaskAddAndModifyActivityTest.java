package com.brirador.wygljava.activity.task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** 任务派发 +: a task needs its project and content; the project comes back from the picker and the task is sent. */
@RunWith(RobolectricTestRunner.class)
public class HXTaskAddAndModifyActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    private JSONObject sentTask() {
        synchronized (servers.requests) {
            for (String r : servers.requests) {
                if (r.startsWith("6201 ")) {
                    return JSON.parseObject(r.substring(5)).getJSONObject("Request").getJSONArray("Data").getJSONObject(0);
                }
            }
        }
        return null;
    }

    @Test
    public void newTaskWithPickedProjectIsSent() throws Exception {
        servers = new LocalServers();
        LocalStoreSingleton.getInstance().storeUserId(1001);
        LocalStoreSingleton.getInstance().storeAppSetting("0000000000000000001");  // [18] 1: no attachment needed
        servers.records("9904", "[{\"ParamTypeID\":\"30551565\",\"ParamValue\":\"2\",\"ParamValueName\":\"项目级\"}]");
        servers.records("6201", "[{\"Code\":7001,\"Summary\":\"新增任务成功\"}]");
        HXTaskAddAndModifyActivity screen = Robolectric.buildActivity(HXTaskAddAndModifyActivity.class).setup().get();
        ServiceDetailTest.waitFor(() -> servers.last("9904") != null);

        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("请选择项目或者部门", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.txvHouse).performClick();
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(picker, 1, new Intent().putExtra("PrecinctID", 12).putExtra("PrecinctName", "阳光花园"));
        assertEquals("阳光花园", ((TextView) screen.findViewById(R.id.txvHouse)).getText().toString());
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入任务内容！", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.edtContent)).setText("北门岗亭玻璃破损, 请更换");
        screen.findViewById(R.id.btnSave).performClick();
        ServiceDetailTest.waitFor(() -> sentTask() != null);
        JSONObject task = sentTask();
        assertEquals(12, task.getIntValue("HouseID"));
        assertEquals("北门岗亭玻璃破损, 请更换", task.getString("TaskContent"));
        assertEquals("2", task.getString("ClassType"));
        assertEquals(2, task.getIntValue("TaskLayer"));
        assertEquals(1001, task.getIntValue("FollowUserID"));
    }
}
