/*
 * Checks that the audit settings screen stores a chosen department and correction user as defaults
 * for new audits. The department comes from a real DepartmentSelectActivity fed by request 252018.
 * The user's result is simulated. The test then opens AuditAddActivity once before and once after
 * clearing, to see the stored values carried over and then dropped.
 */
package com.brirador.wygljava.activity.audit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuditSettingActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Depth-first search of the view tree for the first ListView, returning null when none exists.
     * It is used because the department picker's list is found without an id.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 稽核设置: 选定的审计对象部门与整改责任人成为新建稽核的默认值, 清除设置后不再带出 */
    @Test
    public void chosenDefaultsFillANewAuditUntilCleared() throws Exception {
        // Two department records answer request 252018; 环境部 is the one the test expects to pick.
        servers = new LocalServers().records("252018", "[{\"DepartmentID\":\"31\",\"DepartmentName\":\"物业一部\"},{\"DepartmentID\":\"32\",\"DepartmentName\":\"环境部\"}]");
        AuditSettingActivity setting = Robolectric.buildActivity(AuditSettingActivity.class, new Intent()).setup().get();

        setting.findViewById(R.id.lnlAuditSettingDepartment).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivity();
        DepartmentSelectActivity dept = Robolectric.buildActivity(DepartmentSelectActivity.class, pick).setup().get();
        ListView depts = list(dept.getWindow().getDecorView());
        // Waits up to 250 × 20 ms until the list holds at least three rows, so that position 2
        // exists before it is clicked.
        for (int i = 0; i < 250 && depts.getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Clicking position 2 is expected to choose 环境部, as the assertion after the result is
        // returned shows.
        depts.performItemClick(depts.getAdapter().getView(2, null, depts), 2, 2);
        // Robolectric does not deliver results between separately built activities, so the
        // picker's result code and data are handed back to the setting screen by hand.
        shadowOf(setting).receiveResult(pick, shadowOf(dept).getResultCode(), shadowOf(dept).getResultIntent());
        assertEquals("环境部", text(setting, R.id.txvAuditObjectDepartmentName));

        setting.findViewById(R.id.lnlAuditSettingCorrectionUser).performClick();
        Intent user = shadowOf(setting).getNextStartedActivity();
        assertEquals(TaskUserSelect.class.getName(), user.getComponent().getClassName());
        // Stands in for TaskUserSelect returning RESULT_OK with UserID 1002 and UserName 李四.
        shadowOf(setting).receiveResult(user, Activity.RESULT_OK, new Intent().putExtra("UserID", 1002).putExtra("UserName", "李四"));

        // A new add screen built after the choices reads the stored defaults, so both fields must
        // already be filled on setup.
        AuditAddActivity add = Robolectric.buildActivity(AuditAddActivity.class, new Intent()).setup().get();
        assertEquals("环境部", text(add, R.id.txvAuditObjectDepartmentName));
        assertEquals("李四", text(add, R.id.txvCorrectionUserName));

        // After clearing, a fresh add screen must show empty strings, proving the defaults were
        // removed from storage and not just from the setting screen.
        setting.findViewById(R.id.txvAuditSettingClear).performClick();
        assertEquals("", text(setting, R.id.txvCorrectionUserName));
        AuditAddActivity next = Robolectric.buildActivity(AuditAddActivity.class, new Intent()).setup().get();
        assertEquals("", text(next, R.id.txvAuditObjectDepartmentName));
        assertEquals("", text(next, R.id.txvCorrectionUserName));
    }
}
