package com.brirador.wygljava.activity.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.agent.helper.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** 公司 lists the departments; a department (tapped, or 我的部门 directly) opens its colleagues, and a pick goes back up. */
@RunWith(RobolectricTestRunner.class)
public class StructureListActivityTest {
    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        servers.records("252018", "[{\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"},{\"DepartmentID\":\"35\",\"DepartmentName\":\"客服部\"}]");
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("CommonContact", null, null);
        for (Object[] r : new Object[][]{{4001, "王小明", "21", "工程部"}, {4002, "王丽", "35", "客服部"}}) {
            ContentValues v = new ContentValues();
            v.put("UserId", (Integer) r[0]);
            v.put("UserName", (String) r[1]);
            v.put("DepartmentID", (String) r[2]);
            v.put("DepartmentName", (String) r[3]);
            v.put("IsHidePhone", 0);
            v.put("CreateDate", 1L);
            DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("CommonContact", null, v);
        }
    }

    @After
    public void tearDown() {
        servers.stop();
    }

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

    /** As ColleagueFragment opens it: type, Type (pick mode) and the department. */
    private static Intent from(String type, String departmentID, String departmentName) {
        return new Intent(RuntimeEnvironment.getApplication(), StructureListActivity.class).putExtra("type", type)
                .putExtra("Type", 2).putExtra("picknum", 0).putExtra("DepartmentID", departmentID).putExtra("DepartmentName", departmentName);
    }

    @Test
    public void tappedDepartmentShowsItsColleaguesAndPickGoesBack() throws Exception {
        StructureListActivity org = Robolectric.buildActivity(StructureListActivity.class, from("org", "", "公司")).setup().get();
        ListView departments = list(org.getWindow().getDecorView());
        long end = System.currentTimeMillis() + 10000;
        while (departments.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }
        departments.performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult next = Shadows.shadowOf(org).getNextStartedActivityForResult();
        assertEquals(SearchListActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("21", next.intent.getStringExtra("DepartmentID"));
        SearchListActivity dept = Robolectric.buildActivity(SearchListActivity.class, next.intent).setup().get();
        ListView colleagues = list(dept.getWindow().getDecorView());
        assertEquals(1, colleagues.getAdapter().getCount());
        colleagues.performItemClick(colleagues.getChildAt(0), 0, 0);
        dept.onBackPressed();

        Shadows.shadowOf(org).receiveResult(next.intent, Shadows.shadowOf(dept).getResultCode(), Shadows.shadowOf(dept).getResultIntent());
        assertEquals(1, Shadows.shadowOf(org).getResultCode());
        assertEquals(1, Shadows.shadowOf(org).getResultIntent().getIntExtra("picknum", 0));
        assertTrue(org.isFinishing());
    }

    @Test
    public void myDepartmentOpensStraightAtIt() {
        StructureListActivity a = Robolectric.buildActivity(StructureListActivity.class, from("dept", "35", "我的部门")).setup().get();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("35", next.getStringExtra("DepartmentID"));
        assertEquals(null, servers.last("252018"));
    }
}
