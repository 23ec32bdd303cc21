/*
 * Robolectric tests drive the paid-service list screen and its category-change screen against
 * local servers whose canned JSON replies are registered in setUp. Each test builds an activity,
 * then polls with waitFor until the asynchronous answers show up in the view tree or in the
 * recorded requests. The tests share singleton state: DefaultDataManager's category list and
 * property, AuthorityManager's material flag, and the current-user database. Replies must be
 * registered before an activity is built, because the activity sends its requests during setup.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.service.authority.AuthorityManager;
import com.hd.patrolsdk.base.widget.tablayout.TabLayout;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.restful.model.Property;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 有偿服务: the page loads the categories and the tab counts; 修改类别 then picks from them and sends the change. */
@RunWith(RobolectricTestRunner.class)
public class PaidServiceActivityTest {
    /**
     * The success envelope without its end: each reply appends its data value and the envelope's
     * closing brace, so OK + "\"ok\"}" becomes {"code":"00000","message":"","data":"ok"}.
     */
    private static final String OK = "{\"code\":\"00000\",\"message\":\"\",\"data\":";
    /**
     * A new instance is made for each test and stopped in tearDown; its requests list is read only
     * while holding that list's monitor.
     */
    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        // Opens the user database for "zhangsan" and stores a current user with token tok-1, so
        // the screens find a signed-in user.
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // The category list lives in a singleton that outlives a test, so it is cleared here;
        // otherwise the size() == 2 waits below could pass on a list left over from an earlier
        // test.
        DefaultDataManager.getsInstance().mServiceCategoryInfoList.clear();
        // the property of the signed-in user, as the SDK's login data sets it
        Property property = new Property();
        property.courtUuid = "court-1";
        // Reflection is used to write the private mProperty field, which gives the screens a
        // property with courtUuid "court-1".
        Field f = DefaultDataManager.class.getDeclaredField("mProperty");
        f.setAccessible(true);
        f.set(DefaultDataManager.getsInstance(), property);
        // An empty first page of orders; the material test overrides this reply before it builds
        // its activity.
        servers.reply("/api/propertyapi/paidMaintenance/listOrder", OK + "{\"currentPage\":1,\"pageSize\":10,\"total\":0,\"rows\":[]}}");
        // The counts 3 and 2 are the numbers the first test expects in the tab labels 待受理(3) and
        // 待接单(2).
        servers.reply("/api/propertyapi/paidMaintenance/toDealSummary", OK + "{\"toHandleCount\":3,\"toAcceptCount\":2,\"toPayCount\":1,\"toConfirmCount\":0}}");
        // Two primary categories, C1 and C2; the tests wait for the category list to reach size 2
        // from this reply.
        servers.reply("/api/propertyapi/paidMaintenance/listPrimaryCategory", OK + "[{\"categoryCode\":\"C1\",\"categoryName\":\"水电维修\"},{\"categoryCode\":\"C2\",\"categoryName\":\"家电维修\"}]}");
        // A single second-level category, S1, whatever the chosen first level is.
        servers.reply("/api/propertyapi/paidMaintenance/listCategory", OK + "{\"categoryList\":[{\"categoryCode\":\"S1\",\"categoryName\":\"水管\"}]}}");
        servers.reply("/api/propertyapi/paidMaintenance/handleOrder", OK + "\"ok\"}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Makes at most 200 rounds of running the queued main-looper tasks and then sleeping 25 ms, so
     * it waits about 5 s; answers posted to the main thread reach the UI only through these idles.
     * The condition is checked once more at the end, so the caller can assert on the result.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /**
     * Depth-first walk that adds the text of every TextView, in tree order, to out; a view that is
     * not a TextView adds nothing.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Starts at the decor view, so tab labels and dialog-free window content are all included.
     */
    private static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    /** The action sheet that is showing, if any. */
    private static AlertDialog sheet() {
        // Idles first, so a dialog shown by a posted task is already counted; among the shown
        // dialogs, the last AlertDialog that is still showing wins, and null means none.
        ShadowLooper.idleMainLooper();
        AlertDialog sheet = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) sheet = (AlertDialog) d;
        return sheet;
    }

    /** Taps the first row of the action sheet that is showing. */
    private static void pickFirst() {
        // Needs a sheet to be showing; if none is, sheet() returns null and this line throws.
        ListView list = sheet().getListView();
        // Makes the row-0 view through the adapter and fires the list's item-click listener at
        // position 0, as a tap on the first row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first recorded request whose line starts with "POST <path> ", or null; the
     * trailing space keeps a longer path with the same prefix from matching.
     */
    private String request(String path) {
        synchronized (servers.requests) {
            for (String r : servers.requests) if (r.startsWith("POST " + path + " ")) return r;
        }
        return null;
    }

    @Test
    public void categoriesAndCountsLoad_categoryChangeIsSent() throws Exception {
        // setup() runs create, start and resume, which is where the list screen sends its
        // category, summary and order requests.
        Activity list = Robolectric.buildActivity(PaidServiceActivity.class).setup().get();
        assertTrue(waitFor(() -> DefaultDataManager.getsInstance().mServiceCategoryInfoList.size() == 2));
        // The dumped texts become the failure message, so a failed run shows what the screen
        // actually held.
        assertTrue(texts(list).toString(), waitFor(() -> texts(list).contains("待受理(3)") && texts(list).contains("待接单(2)")));

        // start() records its intent on the list activity; that intent, carrying order SO1, is
        // fetched on the next line to build the modify screen.
        CategoryModifyActivity.start(list, "SO1");
        Activity modify = Robolectric.buildActivity(CategoryModifyActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        modify.findViewById(R.id.category1_content).performClick();
        // Chooses the first primary category, C1.
        pickFirst();
        // the second level opens once its list has come
        assertTrue(waitFor(() -> modify.findViewById(R.id.category2_content).performClick() && sheet() != null));
        pickFirst();
        modify.findViewById(R.id.submit).performClick();
        // Waits for the modify screen to finish after submit before it looks for the handleOrder
        // request.
        assertTrue(waitFor(modify::isFinishing));
        String sent = request("/api/propertyapi/paidMaintenance/handleOrder");
        // The body must carry the order number passed to start() and the first-row codes of both
        // levels, C1 and S1.
        assertTrue(sent, sent.contains("\"orderNo\":\"SO1\"") && sent.contains("\"categoryCode\":\"C1\"") && sent.contains("\"secondCategoryCode\":\"S1\""));
    }

    @Test
    public void categoryFilterAsksForThatCategorysOrders() throws Exception {
        Activity list = Robolectric.buildActivity(PaidServiceActivity.class).setup().get();
        assertTrue(waitFor(() -> DefaultDataManager.getsInstance().mServiceCategoryInfoList.size() == 2));
        // Opens the category filter popup; its flex_box holds the choice buttons tapped below.
        list.findViewById(R.id.service_category).performClick();
        ViewGroup box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.flex_box);
        // The wait below only passes if a later listOrder request body contains "C2".
        box.getChildAt(1).performClick();
        assertTrue(waitFor(() -> {
            synchronized (servers.requests) {
                for (String r : servers.requests) if (r.startsWith("POST /api/propertyapi/paidMaintenance/listOrder ") && r.contains("\"C2\"")) return true;
            }
            return false;
        }));
    }

    @Test
    public void materialEntryFollowsTheMaterialPermission() throws Exception {
        // A single order, SO4, with status 4; the test expects this row to show the 录入物料信息 entry.
        servers.reply("/api/propertyapi/paidMaintenance/listOrder", OK + "{\"currentPage\":1,\"pageSize\":10,\"total\":1,\"rows\":["
                + "{\"orderNo\":\"SO4\",\"orderStatus\":4,\"courtName\":\"阳光花园\",\"houseName\":\"3栋201\",\"categoryName\":\"水电维修\"}]}}");
        // the signed-in user may enter materials but not cancel orders
        AuthorityManager.getInstaince().paidOrderApplyMaterial = true;
        Activity list = Robolectric.buildActivity(PaidServiceActivity.class).setup().get();
        assertTrue(texts(list).toString(), waitFor(() -> texts(list).contains("订单编号:SO4")));
        // Clearing the flag after the row has appeared also keeps the singleton from leaking into
        // other tests; the entry must still be there, as it was bound while the flag was true.
        AuthorityManager.getInstaince().paidOrderApplyMaterial = false;
        assertTrue(texts(list).toString(), texts(list).contains("录入物料信息"));
    }

    @Test
    public void aListAnsweredAfterItsTabIsLeftStaysOnThatTab() throws Exception {
        // Each later reply carries a different order number, so the test can see which answer has
        // landed.
        servers.reply("/api/propertyapi/paidMaintenance/listOrder", OK + "{\"currentPage\":1,\"pageSize\":10,\"total\":1,\"rows\":[{\"orderNo\":\"SO1\"}]}}");
        Activity list = Robolectric.buildActivity(PaidServiceActivity.class).setup().get();
        TabLayout tabs = list.findViewById(R.id.service_state_tab_layout);
        CheckedTextView myOrders = list.findViewById(R.id.my_order);
        assertTrue(waitFor(() -> texts(list).contains("订单编号:SO1")));
        servers.reply("/api/propertyapi/paidMaintenance/listOrder", OK + "{\"currentPage\":1,\"pageSize\":10,\"total\":1,\"rows\":[{\"orderNo\":\"SO2\"}]}}");
        // Selecting tab 1 sends a new listOrder request, and SO2 appearing shows that the tab
        // reloaded.
        tabs.getTabAt(1).select();
        assertTrue(waitFor(() -> texts(list).contains("订单编号:SO2")));
        tabs.getTabAt(0).select();
        // 只看我的 on 待受理, and 待接单 chosen before that list has come
        servers.reply("/api/propertyapi/paidMaintenance/listOrder", OK + "{\"currentPage\":1,\"pageSize\":10,\"total\":1,\"rows\":[{\"orderNo\":\"SO3\"}]}}");
        myOrders.performClick();
        tabs.getTabAt(1).select();
        assertTrue(waitFor(() -> texts(list).contains("订单编号:SO3")));
        // The my-orders box is unchecked on tab 1 even though it was tapped just before, and it
        // comes back checked on tab 0, so its state belongs to the tab where it was tapped.
        assertFalse(myOrders.isChecked());
        tabs.getTabAt(0).select();
        assertTrue(myOrders.isChecked());
    }
}
