/*
 * Builds its page in code as a scrolling vertical list of key/value rows, with no layout resource.
 * The presenter is attached in onCreate, queried once with the two intent extras, and detached in
 * onDestroy. Only onGetDetailSuccess and onGetDetailFailed act on results: the first rebuilds
 * every row from the returned order and the second shows a toast. Fee strings come in cents and
 * are shown in yuan.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;
import com.hd.patrolsdk.modules.paidservice.contract.PaidServiceDetailContract;
import com.hd.patrolsdk.modules.paidservice.contract.PaidServiceDetailPresenter;
import com.hd.patrolsdk.ui.ItemBuilder;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.time.TimeUtils;

/**
 * 有偿服务工单详情: loads one order, by its order number (and mini-program order number when there
 * is one), and lists its fields.
 */
public class PaidServiceDetailActivity extends AppCompatActivity implements PaidServiceDetailContract.ViewImpl {

    /**
     * Extra keys shared by start and onCreate, so the sender and the reader use the same names.
     */
    private static final String EXTRA_ORDER_NO = "orderNo";
    private static final String EXTRA_MINI_ORDER_NO = "miniOrderNo";

    private final PaidServiceDetailPresenter presenter = new PaidServiceDetailPresenter();
    private LinearLayout content;

    public static void start(Context context, String orderNo, String miniOrderNo) {
        Intent intent = new Intent(context, PaidServiceDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_MINI_ORDER_NO, miniOrderNo);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        setContentView(scrollView);
        setTitle("工单详情");
        // The view is attached before the query so the result callbacks have a view to reach;
        // onDestroy undoes this with detachView.
        presenter.attachView(this);
        presenter.queryOrderDetail(getIntent().getStringExtra(EXTRA_ORDER_NO), getIntent().getStringExtra(EXTRA_MINI_ORDER_NO));
    }

    @Override
    protected void onDestroy() {
        // Undoes the attachView from onCreate before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onGetDetailSuccess(ServiceOrderDetail order) {
        // Clears old rows first, so a second successful result replaces the list instead of
        // appending to it. A null order therefore leaves the page empty.
        content.removeAllViews();
        if (order == null) {
            return;
        }
        item("工单编号", order.getOrderNo());
        item("服务类别", order.getCategoryName());
        item("服务子类", order.getSecondCategoryName());
        item("小区", order.getCourtName());
        item("房屋", order.getHouseName());
        item("报修内容", order.getOrderContent());
        item("联系电话", order.getPhone());
        // A createTime of 0 or less shows a blank rather than being formatted.
        item("提交时间", order.getCreateTime() > 0 ? TimeUtils.timestamp2String(order.getCreateTime()) : "");
        item("服务费", yuan(order.getServiceFee()));
        item("材料费", yuan(order.getMaterialFee()));
        item("合计", yuan(order.getTotalFee()));
        item("备注", order.getOrderRemark());
    }

    /** Fees are stored in cents: "3000" shows as ￥30.00, as in the order list. */
    private static String yuan(String cents) {
        // An empty or null string gives a blank. Otherwise the string is parsed as a float and
        // divided by 100, so "1250" gives 12.5 and prints as ￥12.50 with two decimals, and "5"
        // prints as ￥0.05.
        return TextUtils.isEmpty(cents) ? "" : String.format("￥%.2f", Float.parseFloat(cents) / 100);
    }

    private void item(String key, String value) {
        // Each call appends one row with a divider to content; a null value is shown as an empty
        // string.
        ItemBuilder.create(content).itemKey(key).itemValue(value == null ? "" : value).divider(true).build();
    }

    @Override
    public void onGetDetailFailed(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * The remaining contract callbacks have no effect on this page, which issues only
     * queryOrderDetail.
     */
    @Override
    public void onAcceptOrder(boolean result, String message) {
    }

    @Override
    public void onConfirmOrder(boolean result, String message) {
    }

    @Override
    public void savePayFeeSuccess() {
    }

    @Override
    public void savePayFeeFail(String message) {
    }

    @Override
    public void getMiniProgramCodeSuccess(MiniProgramCodeInfo info) {
    }

    @Override
    public void getMiniProgramCodeFail(String message) {
    }

    @Override
    public void showLoadingDialog(LoadingType type) {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void networkNotAvailable(boolean isConnected) {
    }

    @Override
    public void timeout(int timeoutFlag) {
    }
}
