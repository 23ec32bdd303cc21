/*
 * Walks the new-task screen through its checks and pickers against stub servers, on a tall screen
 * configuration. Saving with no project, and then with no content, must each raise its own toast.
 * The project picker and the three-level person picker (company, then a department, then a person)
 * are driven with the ColleagueScreens open, tap and back helpers. The saved task is read from the
 * raw 6201 request log. A second visit to the person picker must list the chosen person once as a
 * frequent contact and return that person's user ID straight away. The frequent-contact table is
 * emptied first, so that count starts from zero.
 */
package com.brirador.wygljava.activity.task;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.back;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.open;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.brirador.wygljava.agent.helper.DatabaseHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * 任务派发 新增: a task needs its project and content; the project comes from the project picker, the handler from
 * the person picker (公司 -> a department -> a person), and the task is sent with them; the person is then a frequent
 * contact of the picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class HXTaskAddAndModifyActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Reads the raw request log rather than servers.last, because the task sits nested at
     * Request.Data[0]. Each entry is the code, one space, then the JSON, so for "6201 {...}"
     * substring(5) skips the four-digit code and the space. The list's lock is held while
     * iterating.
     */
    private JSONObject sentTask() {
        synchronized (servers.requests) {
            for (String r : servers.requests) {
                if (r.startsWith("6201 ")) {
                    return JSON.parseObject(r.substring(5)).getJSONObject("Request").getJSONArray("Data").getJSONObject(0);
                }
            }
        }
        // Stays null until the 6201 request is logged; the test polls on that.
        return null;
    }

    @Test
    public void newTaskWithPickedProjectAndHandlerIsSent() throws Exception {
        servers = new LocalServers();
        // Empties CommonContact so the later count of one frequent contact can come only from this
        // test's pick.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("CommonContact", null, null);
        LocalStoreSingleton.getInstance().storeUserId(1001);
        LocalStoreSingleton.getInstance().updatePrecinctID(0, "");  // no precinct chosen before (other tests choose one)
        LocalStoreSingleton.getInstance().storeAppSetting("0000000000000000001");  // [18] 1: no attachment needed
        // The level parameter's value "2" matches the ClassType and TaskLayer asserted on the sent
        // task.
        servers.records("9904", "[{\"ParamTypeID\":\"30551565\",\"ParamValue\":\"2\",\"ParamValueName\":\"项目级\"}]");
        // The only project; its ID 12 must become the task's HouseID.
        servers.records("2011", "[{\"ID\":12,\"ResName\":\"阳光花园\",\"HouseName\":\"阳光花园\",\"PrecinctID\":12,\"ResKind\":1,\"SubDBConfigID\":0}]");
        servers.records("9907", "[{\"Code\":1}]");
        // 252018 lists the company's departments, and 252019 lists the people of the department
        // opened below.
        servers.records("252018", "[{\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"},{\"DepartmentID\":\"35\",\"DepartmentName\":\"客服部\"}]");
        servers.records("252019", "[{\"UserId\":4001,\"UserName\":\"王小明\",\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"},"
                + "{\"UserId\":4003,\"UserName\":\"赵工\",\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"}]");
        servers.records("6201", "[{\"Code\":7001,\"Summary\":\"新增任务成功\"}]");
        HXTaskAddAndModifyActivity screen = Robolectric.buildActivity(HXTaskAddAndModifyActivity.class).setup().get();
        // Waits for the 9904 request, so the screen has finished loading before the first save
        // tap.
        ServiceDetailTest.waitFor(() -> servers.last("9904") != null);

        // The first save, with nothing picked, must stop at the project check.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("请选择项目或者部门", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.txvHouse).performClick();
        Activity projects = open(screen);
        tap(projects, "阳光花园");
        ServiceDetailTest.waitFor(projects::isFinishing);
        back(projects, screen);
        assertEquals("阳光花园", ((TextView) screen.findViewById(R.id.txvHouse)).getText().toString());
        // With a project set, the same save must now stop at the content check.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入任务内容！", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.edtContent)).setText("北门岗亭玻璃破损, 请更换");

        screen.findViewById(R.id.txvFollowUser).performClick();
        Activity picker = open(screen);
        tap(picker, "公司");
        Activity company = open(picker);
        tap(company, "工程部");
        Activity department = open(company);
        // Opening the department must query 252019 with its ID as the string "21".
        assertEquals("21", servers.last("252019").getString("DepartmentID"));
        // Rows read as the name, two spaces, then the department, matching how the picker lists
        // people.
        tap(department, "王小明  工程部");
        // Results unwind one screen at a time, from the department back to the task screen, before
        // the handler label is checked.
        back(department, company);
        back(company, picker);
        back(picker, screen);
        assertEquals("王小明", ((TextView) screen.findViewById(R.id.txvFollowUser)).getText().toString());

        screen.findViewById(R.id.btnSave).performClick();
        // The save reply comes later, so the test polls the log until the 6201 body appears.
        ServiceDetailTest.waitFor(() -> sentTask() != null);
        JSONObject task = sentTask();
        assertEquals(12, task.getIntValue("HouseID"));
        assertEquals("北门岗亭玻璃破损, 请更换", task.getString("TaskContent"));
        // ClassType is read as a string and TaskLayer as an int; both must carry the 9904 value 2.
        assertEquals("2", task.getString("ClassType"));
        assertEquals(2, task.getIntValue("TaskLayer"));
        assertEquals(4001, task.getIntValue("FollowUserID"));

        // the next pick: 王小明 is among the frequent contacts and is picked from there
        screen.findViewById(R.id.txvFollowUser).performClick();
        Activity again = open(screen);
        // Exactly one row: the person just picked, stored once as a frequent contact in the table
        // emptied at the start.
        assertEquals(1, ((ListView) again.findViewById(R.id.lsvUsers)).getCount());
        tap(again, "王小明  工程部");
        // Picking from the frequent list must return straight away with RESULT_OK and the UserID
        // extra, without going through company and department.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(again).getResultCode());
        assertEquals(4001, Shadows.shadowOf(again).getResultIntent().getIntExtra("UserID", 0));
    }
}
