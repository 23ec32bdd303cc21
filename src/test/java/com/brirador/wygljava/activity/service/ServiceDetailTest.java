/*
 * Drives ServiceDetail against local servers under Robolectric. Each test first loads answers: the
 * order (602014), its step (602005), and whatever codes the action under test sends. It then opens
 * the screen for a ServiceID and uses waitFor on views that change once answers arrive. Results
 * are checked through toasts, view state, and request bodies read with servers.last or submitted.
 * waitFor is also used by the other service tests. Answers are only handled when the main looper
 * runs, so waitFor alternates idling the looper with short sleeps.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A repair order opened from the list is accepted; it cannot be submitted before its before-photo, and the
 * photo the camera hands back to the detail screen is kept on the order with the arrival time. Where no photo is
 * needed, the handled order goes with its result to the next handler picked on the chooser; a middling return
 * visit can be sent on as an upgrade; an accepted order is edited from its 更多 sheet; a follow-up is added from the 跟进 page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {
    /**
     * Assigned at the start of each test; tearDown stops whatever the running test created.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Runs the main looper until the local servers have answered and done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A ten-second limit; after it the loop ends and the final assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // The 20 ms sleep gives other threads time, so the loop runs at most about 500 rounds.
            Thread.sleep(20);
        }
        // One more idle runs work posted by the last answer. The condition is then evaluated
        // again, so a success reached in time still passes.
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void acceptedOrderKeepsTheBeforePhotoFromTheCamera() throws Exception {
        servers = new LocalServers();
        // An order in state "2" named 未接收; once loaded, the screen is expected to show
        // lnlReceiveOrder.
        servers.records("602014", "[{\"ServiceID\":501,\"BusinessID\":501,\"ServicesID\":\"S501\",\"Title\":\"厨房水管漏水\",\"StyleID\":\"W\","
                + "\"ServiceState\":\"2\",\"ServiceStateName\":\"未接收\",\"CustomerRoomID\":\"88\",\"Content\":\"下水管漏水\",\"SpotCircs\":\"\","
                + "\"DistributeDate\":\"2026-03-05 09:00:00\",\"ArriveDate\":\"\",\"AccomplishTime\":\"\"}]");
        servers.records("602005", "[{\"ServiceID\":501,\"StepID\":3,\"InterfaceID\":\"1\",\"PreInterfaceID\":\"\",\"ActionName\":\"处理完成\","
                + "\"IsCanAccept\":1,\"FixStepUserWay\":0}]");
        servers.records("602006", "[{\"Code\":1,\"Summary\":\"接单成功\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class)
                .putExtra("ViewPagerItem", 0).putExtra("ServiceID", 501L);
        ServiceDetail screen = Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();
        View receive = screen.findViewById(R.id.lnlReceiveOrder);
        // The order loads from the server, so the receive button appears only after the answer is
        // handled.
        waitFor(() -> receive.getVisibility() == View.VISIBLE);

        receive.performClick();
        waitFor(() -> screen.findViewById(R.id.lnlToolBar).getVisibility() == View.VISIBLE);
        // The long extra 501 reaches the request as the string "501".
        assertEquals("501", servers.last("602006").getString("ServiceID"));

        screen.findViewById(R.id.txvAction).performClick();
        assertEquals("请拍摄处理前照片", ShadowToast.getTextOfLatestToast());
        // last returns null when no request with that code was made, so the action was refused
        // before sending anything.
        assertNull(servers.last("9992"));

        screen.findViewById(R.id.lnlTakePhoto).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser starts the camera for a result, which the shadow records instead
        // of launching it.
        Shadows.shadowOf(choose).clickOnItem(0);
        Intent camera = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(camera);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "before.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        // The path goes back under the extra name ImagaName, spelled as the screen reads it.
        Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("ImagaName", photo.getAbsolutePath()));
        ShadowLooper.idleMainLooper();

        // The label counts kept photos, so one photo gives "处理前(1)"; taking it also fills the
        // arrival time.
        assertEquals("处理前(1)", ((TextView) screen.findViewById(R.id.txvPhotoAnnex)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnlStep1_mode2).getVisibility());
        assertFalse(((TextView) screen.findViewById(R.id.txvArriveDate)).getText().toString().isEmpty());
    }

    @Test
    public void handledOrderGoesToTheChosenNextHandler() throws Exception {
        servers = new LocalServers();
        LocalStoreSingleton.getInstance().storeAppSetting("00000000000000000000000000000001");  // [31] 1: no before-photo needed
        servers.records("602014", "[{\"ServiceID\":501,\"BusinessID\":501,\"ServicesID\":\"S501\",\"Title\":\"厨房水管漏水\",\"StyleID\":\"W\","
                + "\"ServiceState\":\"2\",\"ServiceStateName\":\"未接收\",\"CustomerRoomID\":\"88\",\"PrecinctID\":12,\"FlowID\":9001,\"Content\":\"下水管漏水\","
                + "\"SpotCircs\":\"\",\"DistributeDate\":\"2026-03-05 09:00:00\",\"ArriveDate\":\"\",\"AccomplishTime\":\"\"}]");
        servers.records("602005", "[{\"ServiceID\":501,\"StepID\":3,\"InterfaceID\":\"1\",\"PreInterfaceID\":\"\",\"ActionName\":\"处理完成\","
                + "\"IsCanAccept\":1,\"FixStepUserWay\":0,\"ActionId\":11}]");
        servers.records("602006", "[{\"Code\":1,\"Summary\":\"接单成功\"}]");
        // Both later requests need answers: 9992 first, then 2520.
        servers.records("9992", "[{\"IsDone\":1}]");
        servers.records("2520", "[{\"BusinessID\":501,\"Message\":\"工单已提交到下一步\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class)
                .putExtra("ViewPagerItem", 0).putExtra("ServiceID", 501L);
        ServiceDetail screen = Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();
        View receive = screen.findViewById(R.id.lnlReceiveOrder);
        waitFor(() -> receive.getVisibility() == View.VISIBLE);
        receive.performClick();
        waitFor(() -> screen.findViewById(R.id.lnlToolBar).getVisibility() == View.VISIBLE);

        // After these taps, the only thing blocking the action is the empty result, as the toast
        // shows.
        screen.findViewById(R.id.txvArriveDate).performClick();
        screen.findViewById(R.id.txvAccomplishTime).performClick();
        screen.findViewById(R.id.txvAction).performClick();
        assertEquals("请输入处理结果", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.edtSpotCircs1)).setText("更换下水管接头");
        screen.findViewById(R.id.txvAction).performClick();
        // The 9992 exchange comes first; its answer leads to the next-handler chooser being
        // started for a result.
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals("501", servers.last("9992").getString("ServiceID"));
        Intent choose = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ServiceChooseUser.class.getName(), choose.getComponent().getClassName());
        // FlowID 9001 comes from the order record and is passed on to the chooser.
        assertEquals(9001L, choose.getLongExtra("FlowID", 0));
        // The chooser's Users "8" and Advice reach the 2520 order as BindUsers and Advice.
        Shadows.shadowOf(screen).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("Users", "8").putExtra("Advice", "维修完成请验收"));
        waitFor(() -> submitted() != null);
        assertEquals("8", submitted().getString("BindUsers"));
        assertEquals("更换下水管接头", submitted().getString("SpotCircs"));
        assertEquals("维修完成请验收", submitted().getString("Advice"));
    }

    @Test
    public void middlingReturnVisitCanBeUpgraded() throws Exception {
        servers = new LocalServers();
        // An order in state 3 (待回访) whose step has FixStepUserWay 2 and IsCanAccept 0.
        servers.records("602014", "[{\"ServiceID\":503,\"BusinessID\":503,\"ServicesID\":\"S503\",\"Title\":\"门禁失灵回访\",\"StyleID\":\"W\","
                + "\"ServiceState\":\"3\",\"ServiceStateName\":\"待回访\",\"CustomerRoomID\":\"88\",\"PrecinctID\":12,\"FlowID\":9001,\"Content\":\"门禁刷卡无反应\","
                + "\"SpotCircs\":\"已更换读卡器\",\"DispatchingRemark\":\"\",\"CheckRemark\":\"\",\"ReviewRemark\":\"\",\"AcceptanceRemark\":\"\","
                + "\"ProblemReason\":\"\",\"Solution\":\"\",\"CustomerIdea\":\"\",\"ArriveDate\":\"2026-12-01 09:00:00\",\"AccomplishTime\":\"2026-12-01 10:00:00\"}]");
        servers.records("602005", "[{\"ServiceID\":503,\"StepID\":9,\"InterfaceID\":\"9\",\"PreInterfaceID\":\"18,1\",\"ActionName\":\"回访完成\","
                + "\"IsCanAccept\":0,\"CanNotAcceptReason\":-103,\"FixStepUserWay\":2,\"ActionId\":21}]");
        servers.records("9992", "[{\"IsDone\":1}]");
        servers.records("2520", "[{\"BusinessID\":503,\"Message\":\"已升级\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class)
                .putExtra("ViewPagerItem", 0).putExtra("ServiceID", 503L);
        ServiceDetail screen = Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.lnlToolBar).getVisibility() == View.VISIBLE);

        ((android.widget.RatingBar) screen.findViewById(R.id.rtbSatisfaction)).setRating(2);
        screen.findViewById(R.id.txvAction).performClick();
        assertEquals("请输入客户反馈意见", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.edtCustomerIdea)).setText("维修慢, 希望改进");
        screen.findViewById(R.id.txvAction).performClick();
        // After the action a popup of choices appears; the test picks 升级 by its text, not by its
        // position.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.view.ViewGroup choices = (android.view.ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        for (int i = 0; i < choices.getChildCount(); i++) {
            if ("升级".equals(((TextView) choices.getChildAt(i)).getText().toString())) choices.getChildAt(i).performClick();
        }
        waitFor(() -> submitted() != null);
        // Choosing 升级 sends UpgradeType 1 with the visit's answers.
        assertEquals(1, submitted().getIntValue("UpgradeType"));
        assertEquals(4, submitted().getIntValue("Satisfaction"));
        assertEquals("维修慢, 希望改进", submitted().getString("CustomerIdea"));
    }

    @Test
    public void acceptedOrderIsEditedFromItsMoreSheet() throws Exception {
        servers = new LocalServers();
        servers.records("602014", "[{\"ServiceID\":501,\"BusinessID\":501,\"ServicesID\":\"S501\",\"Title\":\"厨房水管漏水\",\"StyleID\":\"W\","
                + "\"ServiceTypeID\":31,\"ServiceTypeName\":\"给排水\",\"Site\":2,\"IsChargePay\":0,\"ServiceState\":\"2\",\"ServiceStateName\":\"处理中\",\"CustomerRoomID\":\"88\","
                + "\"Content\":\"下水管漏水\",\"SpotCircs\":\"\",\"DistributeDate\":\"2026-03-05 09:00:00\",\"ArriveDate\":\"\",\"AccomplishTime\":\"\"}]");
        servers.records("602005", "[{\"ServiceID\":501,\"StepID\":3,\"InterfaceID\":\"1\",\"PreInterfaceID\":\"\",\"ActionName\":\"处理完成\","
                + "\"IsCanAccept\":0,\"CanNotAcceptReason\":-103,\"FixStepUserWay\":0}]");
        // The answer to the edit request that the editor sends on save.
        servers.records("2565", "[{\"Code\":1,\"Summary\":\"修改成功\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class)
                .putExtra("ViewPagerItem", 0).putExtra("ServiceID", 501L);
        ServiceDetail screen = Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();
        assertEquals("工单详情", ((TextView) screen.findViewById(R.id.common_topbar_center_title)).getText().toString());
        waitFor(() -> screen.findViewById(R.id.lnlToolBar).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.txvMore).performClick();
        android.widget.PopupWindow more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // IsChargePay 0 in the record shows as 无偿 on the 更多 sheet.
        assertEquals("无偿", ((TextView) more.getContentView().findViewById(R.id.txvIsChargePay)).getText().toString());
        more.getContentView().findViewById(R.id.txvEdit).performClick();
        Intent edit = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        ServiceEditActivity editor = Robolectric.buildActivity(ServiceEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.txvIsChargePay).performClick();
        // Item 1 switches the editor to 有偿, which is sent as "1".
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("有偿", ((TextView) editor.findViewById(R.id.txvIsChargePay)).getText().toString());
        // The editor's save; it finishes once the 2565 answer is handled.
        editor.findViewById(R.id.btnTopMore).performClick();
        waitFor(editor::isFinishing);
        assertEquals("1", servers.last("2565").getString("IsChargePay"));
        assertEquals("501", servers.last("2565").getString("BusinessID"));
        // Fields the user did not touch, such as Content, go with the edit unchanged.
        assertEquals("下水管漏水", servers.last("2565").getString("Content"));
    }

    @Test
    public void followUpIsAddedFromTheFollowPage() throws Exception {
        servers = new LocalServers();
        servers.records("602014", "[{\"ServiceID\":501,\"BusinessID\":501,\"ServicesID\":\"S501\",\"Title\":\"厨房水管漏水\",\"StyleID\":\"W\","
                + "\"ServiceState\":\"2\",\"ServiceStateName\":\"处理中\",\"CustomerRoomID\":\"88\",\"Content\":\"下水管漏水\",\"SpotCircs\":\"\","
                + "\"DistributeDate\":\"2026-03-05 09:00:00\",\"ArriveDate\":\"\",\"AccomplishTime\":\"\"}]");
        servers.records("602020", "[{\"Code\":1,\"Summary\":\"跟进成功\",\"ID\":0}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class)
                .putExtra("ViewPagerItem", 0).putExtra("ServiceID", 501L);
        ServiceDetail screen = Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();
        screen.findViewById(R.id.txvServiceTabFollow).performClick();
        // getServiceFollowFragment gives the follow page's fragment after the tab is tapped.
        View followPage = screen.getServiceFollowFragment().getView();
        // isShown needs the button and all its ancestors visible, so this waits until the follow
        // page has loaded.
        waitFor(() -> followPage.findViewById(R.id.btnServiceFollowAdd).isShown());
        followPage.findViewById(R.id.btnServiceFollowAdd).performClick();
        Intent add = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(501L, add.getLongExtra("ServiceID", 0));

        ServiceFollowAddActivity follow = Robolectric.buildActivity(ServiceFollowAddActivity.class, add).setup().get();
        follow.findViewById(R.id.lnlSave).performClick();
        // An empty progress text is refused with a toast before any 602020 request is sent.
        assertEquals("请输入处理进展！", ShadowToast.getTextOfLatestToast());
        ((TextView) follow.findViewById(R.id.edtProcessInfo)).setText("已联系维修班, 明早上门");
        follow.findViewById(R.id.lnlSave).performClick();
        waitFor(() -> servers.last("602020") != null);
        assertEquals("已联系维修班, 明早上门", servers.last("602020").getString("ProcessInfo"));
        // BusinessID is sent as the number 501.
        assertEquals(501, servers.last("602020").getIntValue("BusinessID"));
    }

    /** The order sent with 2520 (its Data is a list of orders). */
    private com.alibaba.fastjson.JSONObject submitted() {
        // Holds the list's lock while scanning, so any append made under the same lock waits until
        // the scan ends.
        synchronized (servers.requests) {
            for (String r : servers.requests) {
                // Returns the first 2520 request, unlike sentRow, which keeps the last. Until one
                // arrives the method returns null, which is what waitFor polls on.
                if (r.startsWith("2520 ")) {
                    return com.alibaba.fastjson.JSON.parseObject(r.substring(5)).getJSONObject("Request").getJSONArray("Data").getJSONObject(0);
                }
            }
        }
        return null;
    }
}
