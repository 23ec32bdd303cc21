/*
 * Exercises the two ways into the colleague structure screens against canned server records. The
 * first way is 我的部门 on the main screen's colleague tab, reached after a real login. It lists the
 * user's department at once, opens a colleague's card and then shows that colleague under 常用联系人.
 * The second way is a Type 2 member picker going 公司 → department → people. The picked people
 * travel back up through each finishing screen and are handed over on 确定. setUp queues the same
 * departments and colleagues for both tests and empties CommonContact, and tearDown stops the
 * servers.
 */
package com.brirador.wygljava.activity.colleague;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.back;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.open;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.my.ContactInfoActivity;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.helper.DatabaseHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.ColleagueFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** 公司 lists the departments and a department its colleagues; 我的部门 lists them at once; picks and cards go through them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StructureListActivityTest {
    private LocalServers servers;

    /**
     * Every test starts with two departments under 252018 and two colleagues of department 21
     * under 252019.
     */
    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        servers.records("252018", "[{\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"},{\"DepartmentID\":\"35\",\"DepartmentName\":\"客服部\"}]");
        servers.records("252019", "[{\"UserId\":4001,\"UserName\":\"王小明\",\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"},"
                + "{\"UserId\":4003,\"UserName\":\"赵工\",\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"}]");
        // Clearing CommonContact makes the frequent-contacts list start empty, so the later count
        // of 1 shows that opening a card added exactly one entry.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("CommonContact", null, null);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 我的部门 on the colleagues tab lists the department under a title bar; a colleague's card opens, then again from 常用联系人. */
    @Test
    public void myDepartmentListsColleaguesWhoseCardsThenOpenFromFrequentContacts() throws Exception {
        // Every permission the app requests is granted up front, so no runtime permission prompt
        // stands in front of the main screen.
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        LocalStoreSingleton.getInstance().storeIsFirstRun(false);
        // Given a full response with an empty record list, so that call succeeds with nothing to
        // show.
        servers.reply("253202", "{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"0000\",\"RecordCount\":0,\"Record\":[]}}}");
        // The login record points JavaApiURL at servers.base, so every call made after login also
        // reaches the local servers. The AppSetting value is passed through as given.
        servers.records("1", "[{\"Account\":\"zhouba\",\"UserId\":3003,\"UserName\":\"周八\",\"UserToken\":\"tok-3003\",\"DepartmentID\":\"21\","
                + "\"DepartmentName\":\"工程部\",\"AppSetting\":\"0000000000000000000000000200000000\",\"JavaApiURL\":\"" + servers.base + "\"}]");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user_name_input)).setText("zhouba");
        ((TextView) login.findViewById(R.id.user_pwd_input)).setText("Zb#123456");
        login.findViewById(R.id.user_login_btn).performClick();
        // Waits until the login screen has started MainActivity specifically, not just any
        // activity.
        ServiceDetailTest.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(Shadows.shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
        // The main screen is built from the very intent that login started, so it receives
        // whatever extras login put on it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup();
        ColleagueFragment colleagues = null;
        // Scans the attached fragments for the colleague tab; if there is none, colleagues stays
        // null and the click below throws.
        for (Fragment f : ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ColleagueFragment) colleagues = (ColleagueFragment) f;
        }
        ServiceDetailTest.waitFor(() -> true);
        // Clears activities started while the main screen came up, so open(main.get()) finds the
        // department screen next.
        Shadows.shadowOf(main.get()).clearNextStartedActivities();

        colleagues.getView().findViewById(R.id.lnlDept).performClick();
        Activity department = open(main.get());
        // Opened from the tab, the department screen shows the 我的部门 title and a visible back
        // button.
        assertEquals("我的部门", ((TextView) department.findViewById(R.id.common_topbar_center_title)).getText().toString());
        assertTrue(department.findViewById(R.id.lnlTopLeftBack).isShown());
        ServiceDetailTest.waitFor(() -> ((ListView) department.findViewById(R.id.lsvColleagues)).getCount() == 2);
        // The list is fetched with the logged-in user's DepartmentID 21, and the department list
        // under 252018 is never requested on this path.
        assertEquals("21", servers.last("252019").getString("DepartmentID"));
        assertNull(servers.last("252018"));
        // Tapping a colleague opens ContactInfoActivity with that colleague's UserId, here 4001
        // for 王小明.
        tap(department, "王小明  工程部");
        Intent card = Shadows.shadowOf(department).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(4001, card.getIntExtra("UserId", 0));

        department.findViewById(R.id.lnlTopLeftBack).performClick();
        assertTrue(department.isFinishing());
        // Pausing and resuming lets the tab reload 常用联系人, which now holds the one colleague whose
        // card was opened.
        main.pause().resume();
        ListView frequent = colleagues.getView().findViewById(R.id.lsvUsers);
        assertEquals(1, frequent.getCount());
        // Position 0 is that single frequent contact, and tapping it opens the same card again.
        frequent.performItemClick(frequent.getChildAt(0), 0, 0);
        card = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(4001, card.getIntExtra("UserId", 0));
    }

    /** Picking group members (Type 2): 公司 -> a department -> two people; they come back up and 确定 hands them over. */
    @Test
    public void membersPickedInADepartmentReachThePickerAndAreHandedOver() throws Exception {
        // Type 2 selects group-member picking, where several people are collected and returned
        // together instead of one.
        UseCollegeFragmentActivity picker = Robolectric.buildActivity(UseCollegeFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UseCollegeFragmentActivity.class).putExtra("Type", 2)).setup().get();
        tap(picker, "公司");
        Activity company = open(picker);
        assertEquals("组织架构", ((TextView) company.findViewById(R.id.common_topbar_center_title)).getText().toString());
        // 工程部 comes from the 252018 records queued in setUp, and its screen lists the two
        // colleagues of department 21.
        tap(company, "工程部");
        Activity department = open(company);
        tap(department, "王小明  工程部");
        tap(department, "赵工  工程部");
        // Going back from the department hands the two picks up to the company screen, which
        // finishes in turn and passes them on to the picker.
        department.findViewById(R.id.lnlTopLeftBack).performClick();
        back(department, company);
        assertTrue(company.isFinishing());
        back(company, picker);
        // The picker's counter shows the number of people picked, "2人" here.
        assertEquals("2人", ((TextView) picker.findViewById(R.id.pick_num)).getText().toString());

        // 确定 finishes the picker with result code 123456 and the picked people as a serializable
        // Checklist list.
        picker.findViewById(R.id.confirm_LL).performClick();
        assertEquals(123456, Shadows.shadowOf(picker).getResultCode());
        List<BColleagueInfo> picked = (List<BColleagueInfo>) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("Checklist");
        assertEquals(2, picked.size());
        // The list keeps the order of the taps: 王小明 first, then 赵工 with UserId 4003.
        assertEquals(4003, picked.get(1).UserId);
        assertNotNull(picked.get(0).UserName);
    }
}
