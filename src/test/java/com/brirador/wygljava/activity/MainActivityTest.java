/*
 * Logs in through the real login screen against a local server, then follows the started intent
 * into MainActivity. It checks the pages built for two AppSetting strings, and which layout each
 * string selects is taken from the expected fragments. Setup registers the matter summary (253201)
 * and an empty 253202 list. Each test adds the menu reply (251301 or 2513) its page set asks for.
 * Every wait polls the looper against real server threads. The tall screen qualifier gives lists
 * room to lay out, so child counts and heights can be checked.
 */
package com.brirador.wygljava.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.MatterFragment;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoNewFragment;
import com.brirador.wygljava.fragment.NewUI201801.WorkbenchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The main screen after a login, in the 2017 set (matters page) and the 2018 set (workbench, to-do). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class MainActivityTest {
    /**
     * There is one user record with two matter groups that have 4 and 1 unread. The tests expect 4
     * on the first row and a total of 5.
     */
    private static final String MATTERS = "[{\"UserID\":3003,"
            + "\"myWork\":{\"RecordType\":0,\"RecordTypeName\":\"待办流程\",\"UnReadCount\":4,\"LastRecord\":{\"CreateUserName\":\"钱九\",\"CreateDateTimeDisplayStr\":\"06月01日\",\"Title\":\"请假申请\"}},"
            + "\"doc\":{\"RecordType\":5,\"RecordTypeName\":\"我的收文\",\"UnReadCount\":1,\"LastRecord\":{\"Title\":\"安全月通知\"}}}]";
    /**
     * These are five menus, all in module M01. The workbench lays them out as one list row with
     * five grid cells. The older page pages them four at a time, which gives two pages.
     */
    private static final String MENUS = "\"Menus\":["
            + "{\"MenuID\":\"7701\",\"MenuName\":\"要事待办\",\"ModuleID\":\"M01\",\"ModuleName\":\"事务办理\",\"IconIndex\":\"work_7701\"},"
            + "{\"MenuID\":\"7702\",\"MenuName\":\"工作待办\",\"ModuleID\":\"M01\",\"ModuleName\":\"事务办理\",\"IconIndex\":\"work_7702\"},"
            + "{\"MenuID\":\"7706\",\"MenuName\":\"签到\",\"ModuleID\":\"M01\",\"ModuleName\":\"事务办理\",\"IconIndex\":\"work_7706\"},"
            + "{\"MenuID\":\"7700A\",\"MenuName\":\"日报\",\"ModuleID\":\"M01\",\"ModuleName\":\"事务办理\",\"IconIndex\":\"work_7700a\"},"
            + "{\"MenuID\":\"7723\",\"MenuName\":\"设备保养\",\"ModuleID\":\"M01\",\"ModuleName\":\"事务办理\",\"IconIndex\":\"work_7723\"}]";

    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        // Every permission the manifest requests is granted, so permission prompts do not come
        // between login and the main screen.
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        servers = new LocalServers();
        LocalStoreSingleton.getInstance().storeIsFirstRun(false);
        servers.records("253201", MATTERS);
        // 253202 answers success with an empty record list, so the waits for it end without any
        // to-do data from it.
        servers.reply("253202", "{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"0000\",\"RecordCount\":0,\"Record\":[]}}}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * This behaves like the other tests' waitFor: a ten-second real-time cap, 40 ms of looper time
     * per round, and 600 ms of idling at the end. An interrupt ends the wait early.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Logs in on the login screen with a server reply carrying this AppSetting; the screen that login opens. */
    private FragmentActivity login(String appSetting) {
        // The login reply carries the server's base as JavaApiURL, next to the AppSetting string
        // under test.
        servers.records("1", "[{\"Account\":\"zhouba\",\"UserId\":3003,\"UserName\":\"周八\",\"UserToken\":\"tok-3003\","
                + "\"DepartmentID\":\"21\",\"DepartmentName\":\"秩序部\",\"AppSetting\":\"" + appSetting + "\",\"JavaApiURL\":\"" + servers.base + "\"}]");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user_name_input)).setText("zhouba");
        ((TextView) login.findViewById(R.id.user_pwd_input)).setText("Zb#123456");
        login.findViewById(R.id.user_login_btn).performClick();
        // The peek leaves the intent in place. It is taken with getNextStartedActivity only once
        // it names MainActivity, and an earlier intent for another screen would keep the wait
        // going until timeout.
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(Shadows.shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        FragmentActivity main = (FragmentActivity) Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen is returned only after both the 253201 and 253202 requests have reached
        // the server.
        waitFor(() -> servers.last("253201") != null && servers.last("253202") != null);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity main, Class<T> type) {
        // Returns the first attached fragment of the type. It throws an AssertionError instead of
        // returning null, so a missing page fails with its name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** 2017 set: matter rows are shown with their counts, the menus page by four and the message dot follows 251301. */
    @Test
    public void oldMattersPageShowsMattersMenusAndUnreadDot() {
        // UnReadPushMsgCount 3 is non-zero, so the message dot is expected to be visible.
        servers.records("251301", "[{\"IsNewServiceManagement\":0,\"QualityPhotoControl\":\"1\",\"UnReadPushMsgCount\":3," + MENUS + "}]");
        FragmentActivity main = login("0100000000000000000000000000000000000000000000000000000000000000");
        MatterFragment matter = page(main, MatterFragment.class);
        waitFor(() -> ((ListView) matter.getView().findViewById(R.id.lsvMatter)).getChildCount() == 2);

        ListView rows = matter.getView().findViewById(R.id.lsvMatter);
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getHeight() > 0);
        assertEquals("4", ((TextView) rows.getChildAt(0).findViewById(R.id.txvCount)).getText().toString());
        // 5 is the sum of the two groups' unread counts, 4 + 1.
        assertEquals("5", ((TextView) main.findViewById(R.id.txvMatterUnReadCount0)).getText().toString());
        assertEquals(View.VISIBLE, matter.getView().findViewById(R.id.imvMsgUnRead).getVisibility());
        // Five menus at four per page make two pager pages.
        assertEquals(2, ((ViewPager) matter.getView().findViewById(R.id.vpWork)).getAdapter().getCount());

        // Position 1 is the second matter row. Tapping it is expected to start some screen.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertNotNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** 2018 set: every menu of a module is laid out, 管理 holds the edit tap, the to-do list is laid out, no offline toast. */
    @Test
    public void newWorkbenchAndToDoPages() {
        servers.records("2513", "[{\"IsNewServiceManagement\":1,\"QualityPhotoControl\":\"0\"," + MENUS + "}]");
        FragmentActivity main = login("0000000000000000000000000200000000000000000000000000000000000000");
        WorkbenchFragment work = page(main, WorkbenchFragment.class);
        waitFor(() -> ((ListView) work.getView().findViewById(R.id.lv_work)).getChildCount() == 1);

        GridView grid = ((ListView) work.getView().findViewById(R.id.lv_work)).getChildAt(0).findViewById(R.id.grid_work);
        // All five menus of module M01 appear in the single grid, not just a page of them.
        assertEquals(5, grid.getChildCount());
        View manage = work.getView().findViewById(R.id.common_topbar_right_btn_xz);
        assertEquals("管理", ((TextView) manage).getText().toString());
        assertTrue(((View) manage.getParent()).isShown());
        ((View) manage.getParent()).performClick();
        assertEquals(View.VISIBLE, work.getView().findViewById(R.id.lnlWorkCustom).getVisibility());
        assertEquals("完成", ((TextView) manage).getText().toString());

        NeedToDoNewFragment todo = page(main, NeedToDoNewFragment.class);
        ListView rows = todo.getView().findViewById(R.id.lsvMatter);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(2, rows.getChildCount());
        assertNotEquals(0, rows.getHeight());
        assertEquals("5", ((TextView) main.findViewById(R.id.txvMatterUnReadCount)).getText().toString());
        // Showing this toast would mean the to-do page fell back to its offline path.
        assertFalse(ShadowToast.showedToast("当前网络不可用, 且没有本地数据"));
    }

    /** A server version with a two-digit part (3.10 against the installed 3.3) is newer: the forced update dialog shows. */
    @Test
    public void newerVersionWithLongerPartShowsUpdateDialog() {
        servers.records("2513", "[{\"IsNewServiceManagement\":1,\"QualityPhotoControl\":\"0\"," + MENUS + "}]");
        // 4010 answers with version 3.10.0 and NeedForcedUpdate 1. The dialog is awaited as the
        // sign that 3.10 compared newer than the installed version.
        servers.records("4010", "[{\"VersionName\":\"3.10.0\",\"VersionFeature\":\"新版本\",\"NeedForcedUpdate\":1}]");
        FragmentActivity main = login("0000000000000000000000000200000000000000000000000000000000000000");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本，是否更新?", Shadows.shadowOf(dialog).getTitle().toString());
    }
}
