/*
 * Robolectric tests of the gate-release screen, its history list, its detail page and its house
 * picker, all run against local servers with canned replies set in setUp. Each test taps views,
 * then polls with waitFor until the answers show up in popups, dialogs, recycler views or the
 * recorded POST requests. The release test checks the openDoor and insertRecord bodies, then waits
 * for the locally stored record to be marked uploaded before it opens the history. The
 * house-picker tests walk building, unit, floor and house rows and check the text that is filled
 * in.
 */
package com.hd.patrolsdk.modules.permitthrough.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.widget.PickerView;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.PermitThroughManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 放行: the owner found by the last digits of the phone opens the post's gate, and the history lists it
 * with no empty or not-uploaded notice; the house picker fills 访问房屋.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class PermitThroughActivityTest {
    /**
     * The success envelope without its end; each reply appends its data value and the envelope's
     * closing brace.
     */
    private static final String OK = "{\"code\":\"00000\",\"message\":\"\",\"data\":";
    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // One post, POSTS, with the single device DEV-S-MAN; the openDoor request is expected to
        // carry this device id.
        servers.reply("/api/patrolapi/patrolPost/postList", OK + "{\"rows\":[{\"uuid\":\"POSTS\",\"postName\":\"南门岗\",\"patrolPostDevices\":"
                + "[{\"postUuid\":\"POSTS\",\"deviceId\":\"DEV-S-MAN\",\"deviceName\":\"南门人行闸\",\"deviceType\":\"0\"}]}]}}");
        // A tree from the village down through building, unit and floor (orgType 1, 3, 4, 5); the
        // picker walks 3栋, then 1单元, then 2层.
        servers.reply("/api/patrolapi/patrolBase/queryFloor", OK + "{\"uuid\":\"v1\",\"name\":\"阳光花园\",\"orgType\":\"1\",\"children\":["
                + "{\"uuid\":\"b3\",\"name\":\"3栋\",\"orgType\":\"3\",\"children\":[{\"uuid\":\"b3u1\",\"name\":\"1单元\",\"orgType\":\"4\",\"children\":["
                + "{\"uuid\":\"b3u1l2\",\"name\":\"2层\",\"orgType\":\"5\",\"children\":[]}]}]}]}}");
        // The one house on floor b3u1l2, numbered 201, which is the last pick in the house-picker
        // test.
        servers.reply("/api/patrolapi/patrolBase/queryHouse", OK + "{\"pageSize\":50,\"currentPage\":1,\"totalCount\":1,"
                + "\"result\":[{\"uuid\":\"h-3-201\",\"houseNum\":\"201\",\"orgUuid\":\"b3u1l2\"}]}}");
        // The owner's phone ends in 0011, the digits typed in the test. The house uuid here is
        // H-3-201, unlike h-3-201 from queryHouse, so the houseId in insertRecord shows that it
        // came from this owner list.
        servers.reply("/api/patrolapi/patrolBase/queryHousehold", OK + "[{\"name\":\"李业主\",\"phone\":\"13900000011\",\"idenType\":\"1\",\"idenNum\":\"4403xxxx\","
                + "\"houseList\":[{\"houseUuid\":\"H-3-201\",\"houseName\":\"3栋201\",\"userType\":\"1\"}]}]}");
        servers.reply("/api/patrolapi/patrolLetGoRecord/openDoor", OK + "\"opened\"}");
        servers.reply("/api/patrolapi/patrolLetGoRecord/insertRecord", OK + "\"ok\"}");
        // The server has no history rows, so the one history row the release test waits for is not
        // from the server.
        servers.reply("/api/patrolapi/patrolLetGoRecord/letGoRecordList", OK + "{\"rows\":[]}}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * At most 200 rounds of idling the main looper and sleeping 25 ms (about 5 s); returns the
     * final check of the condition.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /**
     * The first recorded request whose line starts with "POST <path> ", or null; the trailing
     * space stops a longer path from matching.
     */
    private String request(String path) {
        synchronized (servers.requests) {
            for (String r : servers.requests) if (r.startsWith("POST " + path + " ")) return r;
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly;
     * contentEquals compares with any CharSequence, styled text included. Returns null if there is
     * no such view.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void ownerOpensTheGate() throws Exception {
        Activity a = Robolectric.buildActivity(PermitThroughActivity.class).setup().get();
        // The tap is inside the poll, so each round reopens the picker and reads the latest popup,
        // until that popup's post list is filled.
        assertTrue(waitFor(() -> {
            a.findViewById(R.id.address_select_tv).performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // the picker opens at once; its posts come with the server's answer
            return p != null && p.isShowing() && !((PickerView) p.getContentView().findViewById(R.id.picker_post_address)).getData().isEmpty();
        }));
        PopupWindow posts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView ok = posts.getContentView().findViewById(R.id.commit_btn);
        // Confirms that this is the picker's confirm button before it is tapped.
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // Confirming with the single post loaded writes its name, 南门岗, into the address field.
        assertEquals("南门岗", ((TextView) a.findViewById(R.id.address_select_tv)).getText().toString());

        ((EditText) a.findViewById(R.id.visitor_phone_number)).setText("0011");
        a.findViewById(R.id.confirm_commer_tv).performClick();
        // The bt_confirm check singles out the owner dialog from any other dialog that may be the
        // latest.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm) != null));
        Dialog owner = ShadowDialog.getLatestDialog();
        RecyclerView houses = owner.findViewById(R.id.commer_message_rv);
        // Without a measure and layout pass, the dialog's RecyclerView creates no row views, and
        // getChildAt(0) would be null; 1000×1000 leaves room for the first row.
        houses.measure(0, 0);
        houses.layout(0, 0, 1000, 1000);
        // Selects the owner's first house, H-3-201, before confirming.
        houses.getChildAt(0).performClick();
        owner.findViewById(R.id.bt_confirm).performClick();
        assertTrue(waitFor(() -> request("/api/patrolapi/patrolLetGoRecord/openDoor") != null));
        // Runs the main-looper tasks scheduled up to four seconds ahead; the insertRecord wait
        // below depends on these having run.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(waitFor(() -> request("/api/patrolapi/patrolLetGoRecord/insertRecord") != null));
        // the server's answer marks the stored record uploaded (until then the history offers to upload it)
        assertTrue(waitFor(() -> PermitThroughManager.get().queryPermitThroughList().get(0).getIsUpload()));
        // The door request carries the device of the chosen post.
        assertTrue(request("/api/patrolapi/patrolLetGoRecord/openDoor").contains("\"deviceUuid\":\"DEV-S-MAN\""));
        String record = request("/api/patrolapi/patrolLetGoRecord/insertRecord");
        // The record joins the post name from the picker with the house uuid from the owner list.
        assertTrue(record, record.contains("\"postAddress\":\"南门岗\"") && record.contains("\"houseId\":\"H-3-201\""));

        // The top-right view starts the history screen, whose intent is fetched on the next line.
        a.findViewById(R.id.tv_top_right).performClick();
        Activity history = Robolectric.buildActivity(PermitThroughHistoryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.history_recycler_view);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
        // With one row present, neither the no-data notice nor the upload button may be shown,
        // since the stored record is already marked uploaded.
        assertFalse(history.findViewById(R.id.no_data_text).isShown());
        assertFalse(history.findViewById(R.id.btn_upload).isShown());
    }

    /** Taps the picker row that shows this text, once it is on the dialog. */
    private static void pick(Dialog d, String text) throws InterruptedException {
        // Fails with the missing text as the message if it does not appear within the waitFor
        // limit.
        assertTrue(text, waitFor(() -> withText(d.getWindow().getDecorView(), text) != null));
        // The row is the ancestor whose parent is a RecyclerView; tapping that item root, not the
        // inner TextView, is what selects the entry.
        View row = withText(d.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void housePickerFillsTheVisitedHouse() throws Exception {
        Activity a = Robolectric.buildActivity(PermitThroughActivity.class).setup().get();
        // Waits until the tree has been requested, so the picker has data to show.
        assertTrue(waitFor(() -> request("/api/patrolapi/patrolBase/queryFloor") != null));
        a.findViewById(R.id.visit_house).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d, "3栋");
        pick(d, "1单元");
        pick(d, "2层");
        // The house row, 201, comes from the queryHouse reply after a floor is chosen.
        pick(d, "201");
        d.findViewById(R.id.commit_btn).performClick();
        // The chosen names are joined with no separator.
        assertEquals("3栋1单元2层201", ((TextView) a.findViewById(R.id.visit_house)).getText().toString());
    }

    @Test
    public void reopenedHousePickerShowsTheServersNewTree() throws Exception {
        Activity first = Robolectric.buildActivity(PermitThroughActivity.class).setup().get();
        first.findViewById(R.id.visit_house).performClick();
        Dialog old = ShadowDialog.getLatestDialog();
        // Waiting for the old tree to show makes sure the first reply was consumed before the
        // reply is changed.
        assertTrue(waitFor(() -> withText(old.getWindow().getDecorView(), "3栋") != null));
        old.findViewById(R.id.cancel_btn).performClick();
        // The new tree has only 5栋, so a picker still holding the first tree would lack it, and
        // pick() would fail after its wait.
        servers.reply("/api/patrolapi/patrolBase/queryFloor", OK + "{\"uuid\":\"v1\",\"name\":\"阳光花园\",\"orgType\":\"1\",\"children\":["
                + "{\"uuid\":\"b5\",\"name\":\"5栋\",\"orgType\":\"3\",\"children\":[]}]}}");
        Activity a = Robolectric.buildActivity(PermitThroughActivity.class).setup().get();
        a.findViewById(R.id.visit_house).performClick();
        pick(ShadowDialog.getLatestDialog(), "5栋");
    }

    @Test
    public void visitRowOpensItsDetail() throws Exception {
        // The same instant is sent both as milliseconds (openTime) and as formatted text
        // (createTime).
        long now = System.currentTimeMillis();
        // One visit with trackGateType "1", visitorType "1" and two comma-separated picture URLs;
        // the detail assertions expect the gate text 北门岗车行通道, the label 访客 and two photos.
        servers.reply("/api/patrolapi/patrolLetGoRecord/letGoRecordList", OK + "{\"rows\":[{\"uuid\":\"V2\",\"postAddress\":\"北门岗\","
                + "\"houseAddr\":\"5栋1102\",\"trackGateType\":\"1\",\"visitorPhone\":\"13700000002\",\"openTime\":" + now + ",\"createUser\":\"李四\","
                + "\"createTime\":\"" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now)) + "\",\"visitorType\":\"1\","
                + "\"picUrl\":\"http://img.example/a.jpg,http://img.example/b.jpg\"}]}}");
        // visible() attaches the window, so the recycler views are laid out and getChildCount
        // reflects the rows that are drawn.
        Activity history = Robolectric.buildActivity(PermitThroughHistoryActivity.class).setup().visible().get();
        RecyclerView days = history.findViewById(R.id.history_recycler_view);
        // The single visit forms one group row in the outer list.
        assertTrue(waitFor(() -> days.getChildCount() == 1));
        // Each group row holds its own inner list of visits.
        RecyclerView visits = days.getChildAt(0).findViewById(R.id.item_recycler_view);
        visits.getChildAt(0).performClick();
        // The detail screen is built from the intent that the tapped row started.
        Activity detail = Robolectric.buildActivity(PermitThroughDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().visible().get();
        View content = detail.findViewById(R.id.visitor_item_container);
        // withText matches exactly, so 访客 is checked as a value separate from the 访客类型 label.
        assertTrue(withText(content, "访客类型") != null && withText(content, "访客") != null && withText(content, "5栋1102") != null);
        assertTrue(withText(detail.findViewById(R.id.operator_item_container), "北门岗车行通道") != null);
        RecyclerView photos = detail.findViewById(R.id.photo_recycler_view);
        // One photo item for each of the two URLs in picUrl.
        assertEquals(2, photos.getAdapter().getItemCount());
        // A non-zero height needs the visible() layout pass on the detail screen.
        assertTrue(photos.getHeight() > 0);
    }
}
