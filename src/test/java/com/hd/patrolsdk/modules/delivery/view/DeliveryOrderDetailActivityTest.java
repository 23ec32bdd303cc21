/*
 * Checks delivery orders against LocalServers, both on the list screen with its row and confirm
 * button and on the detail screen with its rows, totals, front-desk link and mark-delivered flow.
 * setUp signs a user in and scripts the detail endpoint with status "2" and the update endpoint
 * with success. Each test opens an activity, waits with waitFor for the HTTP replies to reach the
 * views, then reads views or the recorded requests. detail builds the detail JSON for any status,
 * so a test can switch the reply to status "3" partway through.
 */
package com.hd.patrolsdk.modules.delivery.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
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
import static org.junit.Assert.assertTrue;

/** 配送订单: the list's row confirms where its 确定 shows; the detail, opened from the list with the order number: rows, front-desk link, delivered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class DeliveryOrderDetailActivityTest {
    private LocalServers servers;

    /**
     * Goods prices 18.50 + 7.00 make the 25.50 total, and couponPrice 5 brings the shown price to
     * 20.50.
     */
    private static String detail(String status) {
        return "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"orderNo\":\"D1001\",\"name\":\"李四\",\"phone\":\"13900001111\","
                + "\"addr\":\"3栋201\",\"courtUuid\":\"C9\",\"houseId\":\"H3\",\"status\":\"" + status + "\",\"totalPrice\":\"25.50\","
                + "\"couponPrice\":5,\"createTime\":1733990400000,\"childOrderList\":["
                + "{\"productName\":\"大米\",\"price\":\"18.50\",\"num\":\"1\",\"specsInfo\":\"w_5kg\",\"img\":\"\"},"
                + "{\"productName\":\"牛奶\",\"price\":\"7.00\",\"num\":\"1\",\"specsInfo\":\"\",\"img\":\"\"}]}}";
    }

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        // the signed-in user, as PatrolSDK.setAccount keeps it (its token goes with each request)
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // Status "2" shows as 正在配送 on the detail screen.
        servers.reply("/api/propertyapi/onmSelectOrderDetail", detail("2"));
        servers.reply("/api/propertyapi/onmUpdateOrder", "{\"code\":\"00000\",\"message\":\"\",\"data\":1}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Drains the main looper between 25 ms sleeps for up to 200 rounds and returns the condition's
     * final value.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    @Test
    public void listRowConfirmsAtItsEnd() throws Exception {
        // One order with status "2" on a single page of the employee's order list.
        servers.reply("/api/propertyapi/onmSelectEmployeeOrder", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"currentPage\":1,\"pageSize\":20,"
                + "\"totalCount\":1,\"result\":[{\"orderNo\":\"D1001\",\"name\":\"李四\",\"phone\":\"13900001111\",\"addr\":\"翠湖花园3栋201\","
                + "\"courtName\":\"翠湖花园\",\"courtUuid\":\"C9\",\"houseId\":\"H3\",\"totalPrice\":\"25.50\",\"totalNum\":\"3\",\"status\":\"2\"}]}}");
        DeliveryOrderActivity a = Robolectric.buildActivity(DeliveryOrderActivity.class).setup().get();
        // The list lives in the activity's first fragment, so it is looked up inside that
        // fragment's view.
        RecyclerView list = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.orderList);
        // the order and the list's footer
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        View row = list.getChildAt(0);
        // Each array receives an on-screen position as x at index 0 and y at index 1.
        int[] btn = new int[2], name = new int[2], amount = new int[2], r = new int[2];
        View confirm = row.findViewById(R.id.delivery_order_confirm_btn);
        confirm.getLocationInWindow(btn);
        row.findViewById(R.id.delivery_order_item_customer_name_tv).getLocationInWindow(name);
        View amountTv = row.findViewById(R.id.delivery_order_item_amount_tv);
        amountTv.getLocationInWindow(amount);
        // The assertion below needs the button's left edge past the row's horizontal midpoint, its
        // top no higher than the name's top, and its bottom no lower than the amount view's
        // bottom.
        row.getLocationInWindow(r);
        // 确定 is a button at the card's end, beside its lines (name to count), not a line of its own
        assertTrue(btn[0] > r[0] + row.getWidth() / 2 && btn[1] >= name[1] && btn[1] + confirm.getHeight() <= amount[1] + amountTv.getHeight());

        // the user's tap where 确定 shows
        View window = a.getWindow().getDecorView();
        // Targets the button's centre and sends a real down and up through the decor view, 50 ms
        // apart, so hit-testing reaches whatever is drawn at that spot, unlike performClick on the
        // button.
        float x = btn[0] + confirm.getWidth() / 2f, y = btn[1] + confirm.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap opens a confirm dialog; its bt_confirm sends the update.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        assertTrue(waitFor(() -> servers.requests.stream().anyMatch(q -> q.startsWith("POST /api/propertyapi/onmUpdateOrder "))));
        // The update must set status "3" for order D1001.
        String update = servers.requests.stream().filter(q -> q.startsWith("POST /api/propertyapi/onmUpdateOrder ")).findFirst().get();
        assertTrue(update, update.contains("\"status\":\"3\"") && update.contains("D1001"));
    }

    @Test
    public void showsTheOrderAndMarksItDelivered() throws Exception {
        DeliveryOrderDetailActivity a = Robolectric.buildActivity(DeliveryOrderDetailActivity.class,
                new Intent().putExtra(DeliveryOrderDetailActivity.KEY_ORDER_NO, "D1001")).setup().get();
        // Five items once loaded: the header, the two goods, the coupon row and the footer.
        RecyclerView list = a.findViewById(R.id.delivery_order_detail_list);
        // header, two goods, the coupon row and the footer
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 5));
        // ￥20.50 is the 25.50 total less the 5 coupon.
        assertEquals("￥20.50", ((TextView) a.findViewById(R.id.delivery_order_detail_price)).getText().toString());
        assertEquals("正在配送", ((TextView) a.findViewById(R.id.delivery_order_detail_status)).getText().toString());
        // Exact 1000×4000 measure specs give room for all five rows, so child indexes 0 to 4 match
        // the adapter positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // Child 3 is the coupon row, showing couponPrice 5 as "-5.00".
        assertEquals("-5.00", ((TextView) list.getChildAt(3).findViewById(R.id.coupon_value)).getText().toString());
        TextView footer = (TextView) list.getChildAt(4);
        Spanned text = (Spanned) footer.getText();
        // Exactly one ClickableSpan must cover the text from 联系前台 to the end of the footer.
        assertEquals(1, text.getSpans(text.toString().indexOf("联系前台"), text.length(), ClickableSpan.class).length);

        // Switched before confirming, so any fetch made after the update sees the delivered order.
        servers.reply("/api/propertyapi/onmSelectOrderDetail", detail("3"));
        a.findViewById(R.id.confirm_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bt_confirm).performClick();
        // The confirm button disappears once the order counts as delivered.
        assertTrue(waitFor(() -> a.findViewById(R.id.confirm_btn).getVisibility() == View.GONE));
        assertEquals("配送完成", ((TextView) a.findViewById(R.id.delivery_order_detail_status)).getText().toString());
        String update = null;
        // Keeps the last update request recorded.
        for (String r : servers.requests) if (r.startsWith("POST /api/propertyapi/onmUpdateOrder ")) update = r;
        assertTrue(update, update.contains("\"status\":\"3\"") && update.contains("D1001"));
    }

    @Test
    public void eachGoodsRowShowsItsOwnPrice() throws Exception {
        DeliveryOrderDetailActivity a = Robolectric.buildActivity(DeliveryOrderDetailActivity.class,
                new Intent().putExtra(DeliveryOrderDetailActivity.KEY_ORDER_NO, "D1001")).setup().get();
        RecyclerView list = a.findViewById(R.id.delivery_order_detail_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 5));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // the coupon comes off the order once, in its own row, not off each of the two goods
        assertEquals("¥18.50|×1", ((TextView) list.getChildAt(1).findViewById(R.id.order_detail)).getText().toString());
        // Both goods rows keep their own prices, ¥18.50 and ¥7.00 with ×1, while the 5 coupon
        // shows only in its own row.
        assertEquals("¥7.00|×1", ((TextView) list.getChildAt(2).findViewById(R.id.order_detail)).getText().toString());
    }
}
