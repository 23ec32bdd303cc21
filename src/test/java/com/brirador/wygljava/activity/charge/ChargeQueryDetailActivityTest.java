/*
 * Drives the customer bill screen under Robolectric against LocalServers. The tests give
 * LocalServers a canned reply per request code and later read back, with last(code), the body the
 * app sent under that code. Each test opens the screen with a customer and house in the intent and
 * drains the main looper until the list fills. It then checks one of three things: the grouping
 * and total, the cash payment screen and the order and payment bodies it sends, or the effect of
 * the fines switch on the time tab. The tall-screen qualifier lets every group row be laid out, so
 * child counts can be compared with adapter counts.
 */
package com.brirador.wygljava.activity.charge;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ChargeQueryDetailActivityTest {
    /**
     * Assigned by each test before its screen starts; the null check in tearDown covers a test
     * that fails before assigning it.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        if (servers != null) servers.stop();
    }

    /**
     * Builds one bill row as the list request returns it. date gets fixed day suffixes, so
     * "202401" gives BillDate "20240101-20240128" and ShouldChargeDate "20240101". detailID also
     * forms ContractNo, so "101" gives "C101". The customer fields are fixed, so every row belongs
     * to the same customer.
     */
    private static String bill(long house, String houseName, long item, String itemName, double amount, String date, String detailID) {
        return "{\"CustomerID\":3001,\"CustomerName\":\"李明\",\"HouseID\":" + house + ",\"HouseName\":\"" + houseName + "\",\"ChargeItemID\":" + item
                + ",\"ChargeItemName\":\"" + itemName + "\",\"ChargeItemTypeID\":1,\"BillAmount\":" + amount + ",\"BillDate\":\"" + date + "01-" + date + "28\","
                + "\"ShouldChargeDate\":\"" + date + "01\",\"ChargeDetailIDList\":\"" + detailID + "\",\"ContractNo\":\"C" + detailID + "\",\"OrderStatus\":1}";
    }

    /** 李明's bills on two houses, the screen opened on them and the list loaded. */
    private ChargeQueryDetailActivity openBills() throws Exception {
        // Runs before buildActivity, so whatever the screen reads from the store while it is
        // created is already loaded.
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        // Four bills. House 7001 has two months of item 11 and one of item 12, and house 7002 has
        // one of item 13. Their sum, 320.5 + 320.5 + 88.3 + 150 = 879.3, is the total the first
        // test expects.
        servers.records("5001", "[" + bill(7001, "1幢->1单元->101", 11, "物业费", 320.5, "202401", "101") + ","
                + bill(7001, "1幢->1单元->101", 11, "物业费", 320.5, "202402", "102") + ","
                + bill(7001, "1幢->1单元->101", 12, "水费", 88.3, "202402", "103") + ","
                + bill(7002, "车位区->B2-018", 13, "停车费", 150, "202403", "104") + "]");
        Intent intent = new Intent().putExtra("CustomerID", 3001L).putExtra("CustomerName", "李明")
                .putExtra("HouseID", 7001L).putExtra("HouseName", "1幢->1单元->101");
        ChargeQueryDetailActivity activity = Robolectric.buildActivity(ChargeQueryDetailActivity.class, intent).setup().get();
        RecyclerView lsvCharge = activity.findViewById(R.id.lsvCharge);
        // The list loads off the main thread, so the loop sleeps and drains the main looper until
        // both house groups are laid out. It gives up after 500 × 20 ms, about 10 seconds, and
        // leaves the assertions to fail.
        for (int i = 0; i < 500 && lsvCharge.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /** 查询一位客户的欠费: 账单按房屋、收费项目分组, 两处房屋都列出, 全部选中并合计 */
    @Test
    public void billsAreGroupedByHouseAndAllSelected() throws Exception {
        ChargeQueryDetailActivity activity = openBills();
        RecyclerView lsvCharge = activity.findViewById(R.id.lsvCharge);

        // The list request carries the customer id from the intent.
        assertEquals(3001L, (long) servers.last("5001").getLong("CustomerID"));
        // One group per house: 7001 and 7002.
        assertEquals(2, lsvCharge.getAdapter().getItemCount());
        assertEquals(2, lsvCharge.getChildCount());
        // The first group, house 7001, holds two item groups: item 11 with its two months, and
        // item 12.
        assertEquals(2, ((RecyclerView) lsvCharge.getChildAt(0).findViewById(R.id.lsvGroup)).getAdapter().getItemCount());
        // All four bills start selected, so the total is 879.30, shown with two decimals and a
        // currency sign.
        assertEquals("¥879.30", ((TextView) activity.findViewById(R.id.txvPayValue)).getText().toString());
    }

    /** 缴费选现金: 下单后进现金页, 实收少于应收不提交, 收 1000 找零 120.70, 确认后按应收金额同步支付并返回 */
    @Test
    public void selectedBillsArePaidInCashWithTheChangeShown() throws Exception {
        ChargeQueryDetailActivity bills = openBills();
        // Queued after the list has loaded, so the list replies are unaffected; the OrderNo in the
        // order reply must come back as the payment's BillNo.
        servers.records("5101", "[{\"OrderNo\":\"PO202412140001\",\"PreSaleNo\":\"PS1\"}]")
                .records("5002", "[{\"ReturnCode\":\"1000\"}]");
        bills.findViewById(R.id.btnPay).performClick();
        ShadowLooper.idleMainLooper();
        // Pay opens a popup of payment types, and the shadow application keeps the latest popup.
        PopupWindow payTypes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(payTypes.getContentView(), "现金");
        // Waits for the order request to finish and the cash screen to be started.
        for (int i = 0; i < 500 && shadowOf(bills).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("879.30", servers.last("5101").getString("OrderAmount"));
        Intent cash = shadowOf(bills).getNextStartedActivity();
        // The started intent is replayed into a separately built cash activity, since Robolectric
        // records started activities without launching them.
        ChargePayCashActivity screen = Robolectric.buildActivity(ChargePayCashActivity.class, cash).setup().get();
        TextView received = screen.findViewById(R.id.edtGetAmount);

        // 800 is under 879.30, so confirming only shows a toast and sends nothing.
        received.setText("800");
        screen.findViewById(R.id.btnSuccess).performClick();
        assertEquals("支付金额不能小于应收金额", ShadowToast.getTextOfLatestToast());
        received.setText("1000");
        // The change follows the typed text: 1000 − 879.30 = 120.70.
        assertEquals("120.70", ((TextView) screen.findViewById(R.id.txvPayChange)).getText().toString());
        screen.findViewById(R.id.btnSuccess).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button, the payment request runs off the main thread, and
        // the screen finishes once it answers.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("PO202412140001", servers.last("5002").getString("BillNo"));
        // The payment sends the amount due, 879.30, not the 1000 received.
        assertEquals("879.30", servers.last("5002").getString("PayAmount"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** 按时间分组时点违约金: 所缴账单不含违约金 (物业费 320.5 含违约金 20.5, 水费 88.3) */
    @Test
    public void finesToggleOnTheTimeTabLeavesTheFinesUnpaid() throws Exception {
        // Builds its own bills and screen instead of using openBills: two bills, one of them with
        // fines, and no CustomerName extra.
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalStoreSingleton.getInstance().storeCompanyID("197");
        servers = new LocalServers();
        // The property fee row gains BillFines 20.5 by patching a closing brace; a bill() string
        // holds no nested object, so only its final brace is replaced.
        servers.records("5001", "[" + bill(7001, "1幢->1单元->101", 11, "物业费", 320.5, "202401", "101").replace("}", ",\"BillFines\":20.5}") + ","
                + bill(7001, "1幢->1单元->101", 12, "水费", 88.3, "202402", "103") + "]");
        Intent intent = new Intent().putExtra("CustomerID", 3001L).putExtra("HouseID", 7001L).putExtra("HouseName", "1幢->1单元->101");
        ChargeQueryDetailActivity bills = Robolectric.buildActivity(ChargeQueryDetailActivity.class, intent).setup().get();
        // Only house 7001 exists here, so one group is enough.
        for (int i = 0; i < 500 && ((RecyclerView) bills.findViewById(R.id.lsvCharge)).getChildCount() < 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ((android.support.design.widget.TabLayout) bills.findViewById(R.id.tblGroupType)).getTabAt(1).select();
        // Tab index 1 is the time grouping; idling lets the tab change take effect before the
        // fines switch is tapped.
        ShadowLooper.idleMainLooper();
        bills.findViewById(R.id.lnlFilterFines).performClick();
        ShadowLooper.idleMainLooper();
        // With fines left out, the property fee counts as 320.5 − 20.5 = 300, plus 88.3 for water,
        // giving 388.30.
        assertEquals("¥388.30", ((TextView) bills.findViewById(R.id.txvPayValue)).getText().toString());

        servers.records("5101", "[{\"OrderNo\":\"PO202412140002\",\"PreSaleNo\":\"PS2\"}]");
        bills.findViewById(R.id.btnPay).performClick();
        ShadowLooper.idleMainLooper();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "现金");
        // The wait here is only for the order body, since the cash screen is not followed.
        for (int i = 0; i < 500 && servers.last("5101") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("388.30", servers.last("5101").getString("OrderAmount"));
    }

    /** Taps what shows this text inside the view, or its nearest parent that takes taps. */
    private static void tap(View root, String text) {
        // text finds the view that shows the string. The loop then climbs to the first ancestor
        // with a click listener, because the label itself may not take taps.
        View v = text(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Drains the looper so that whatever the click posts has run before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

}
