/*
 * Shows the detail of one delivery order and lets the courier call the customer or mark the order
 * delivered. onCreate reads the order number from the intent, builds the views and adapter, and
 * then asks the presenter for the detail. The presenter reports back through the IDeliveryOrder
 * callbacks, which set the status, net price and confirm button and hand the detail object to the
 * adapter that draws the rows. Confirming sends status "3"; a successful update posts a
 * DeliveredEvent on EventBus and queries the detail again. The call-customer button and the
 * adapter's footer link (through doCall) both check CALL_PHONE first, keep the number in mPhone
 * while a request with code 200 is pending, and end in callPhone.
 */
package com.hd.patrolsdk.modules.delivery.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.modules.delivery.BaseListBean;
import com.hd.patrolsdk.modules.delivery.DeliveredEvent;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderDetail;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderSummary;
import com.hd.patrolsdk.modules.delivery.OnmChildOrder;
import com.hd.patrolsdk.modules.delivery.interfaces.CallPhoneListener;
import com.hd.patrolsdk.modules.delivery.interfaces.IDeliveryOrder;
import com.hd.patrolsdk.modules.delivery.presenter.DeliveryOrderPresenter;
import com.hd.patrolsdk.modules.passinfo.view.widgets.CallPropertyPopupWindow;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.PermissionUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeliveryOrderDetailActivity extends BaseActivity<DeliveryOrderPresenter, IDeliveryOrder>
        implements IDeliveryOrder, CallPhoneListener {
    /**
     * Intent extra holding the order number. When it is absent, getStringExtra returns null, and
     * that null is what every detail query receives.
     */
    public static final String KEY_ORDER_NO = "order_no";

    /**
     * Starts empty but is replaced in onCreate by the intent extra. It is reused after a status
     * update to reload the same order.
     */
    private String mOrderNo = "";
    /**
     * Number remembered across a CALL_PHONE request so that onRequestPermissionsResult, which has
     * no other access to it, can dial it for request code 200.
     */
    private String mPhone = "";
    private TextView mStatusTv;
    private TextView mPriceTv;
    private RecyclerView mRecyclerView;
    /**
     * Its public field mDeliveryOrderDetail is the activity's only copy of the loaded order. The
     * call and confirm buttons read the phone, order number, court and house from it.
     */
    private DeliveryOrderDetailAdapter mDeliveryOrderDetailAdapter;
    private TextView mEmptyView;
    private TextView mConfirmTv;

    @Override
    protected DeliveryOrderPresenter initPresenter() {
        return new DeliveryOrderPresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_delivery_order_detail;
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter's reference to this activity, set in onCreate, so the footer link no
        // longer reaches doCall on a destroyed screen.
        mDeliveryOrderDetailAdapter.mCallPhoneListener = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immerse();
        mOrderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        findViewById(R.id.top_layout).setBackgroundColor(
                ContextCompat.getColor(this, R.color.transparent));
        topTitleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        initTopTitle("订单详情");
        setLeftButton(R.drawable.icn_back_white);
        mStatusTv = (TextView) findViewById(R.id.delivery_order_detail_status);
        mPriceTv = (TextView) findViewById(R.id.delivery_order_detail_price);
        mRecyclerView = (RecyclerView) findViewById(R.id.delivery_order_detail_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with an empty list. Rows appear only once queryDeliveryOrderDetailSuccess gives
        // the adapter a detail, since its count is 0 while that detail is null.
        mDeliveryOrderDetailAdapter = new DeliveryOrderDetailAdapter(new ArrayList<OnmChildOrder>());
        // Lets the footer's clickable span in the adapter pass its number to doCall.
        mDeliveryOrderDetailAdapter.mCallPhoneListener = this;
        mRecyclerView.setAdapter(mDeliveryOrderDetailAdapter);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        initBottom();
        // Issued last so the callbacks, which write to the views and adapter created above, find
        // them already set up.
        presenter.queryDeliveryOrderDetail(mOrderNo);
    }

    private void initBottom() {
        findViewById(R.id.call_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a detail with a non-empty phone has loaded. If the permission
                // is already granted, it dials at once.
                if (mDeliveryOrderDetailAdapter.mDeliveryOrderDetail != null
                        && !TextUtils.isEmpty(mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.phone)) {
                    if (ContextCompat.checkSelfPermission(DeliveryOrderDetailActivity.this,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        callPhone(mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.phone);
                    } else {
                        // Saved for the code 200 branch of onRequestPermissionsResult; the
                        // listener below dials from the adapter's detail instead.
                        mPhone = mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.phone;
                        PermissionUtils.requestPermissions(DeliveryOrderDetailActivity.this, 200, new String[]{
                                        Manifest.permission.CALL_PHONE},
                                new PermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        callPhone(mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.phone);
                                    }

                                    @Override
                                    public void onPermissionDenied(String[] deniedPermissions) {
                                        ToastUtils.showLong(R.string.contract_detail_permission_tips);
                                    }
                                });
                    }
                }
            }
        });
        mConfirmTv = (TextView) findViewById(R.id.confirm_btn);
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's confirm button sends status "3", the value
                // queryDeliveryOrderDetailSuccess treats as delivered, together with the order
                // number, phone, court and house of the loaded detail. No listener is given for
                // the cancel button.
                AppDialog.confirm(DeliveryOrderDetailActivity.this, "订单确认", "是否确认已完成该订单？", "取消", "已完成配送", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping before a detail has loaded leaves the order untouched.
                        if (presenter != null && mDeliveryOrderDetailAdapter != null && mDeliveryOrderDetailAdapter.mDeliveryOrderDetail != null) {
                            presenter.updateDeliveryOrderStatus(mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.orderNo,
                                    mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.phone,
                                    "3", mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.courtUuid,
                                    mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.houseId);
                        }
                    }
                }).show();
            }
        });
    }

    private void callPhone(String mPhone) {
        // Several numbers separated by "|" are offered in a popup, a single one is dialed directly
        if (mPhone.contains("|")) {
            // Separators become commas before splitting, so "111|222" yields the two entries "111"
            // and "222". A number without "|" skips this branch.
            mPhone = mPhone.trim().replace("|", ",");
            String[] phoneArray = mPhone.trim().split(",");
            // 第一步创建集合
            List<String> phoneList = new ArrayList<>(Arrays.asList(phoneArray));
            List<String> arrayList = new ArrayList<>();
            arrayList.addAll(phoneList);
            if (arrayList.size() > 0) {
                AppDialog.SheetItem[] sheetItemArray = new AppDialog.SheetItem[arrayList.size()];

                for (int i = 0; i < arrayList.size(); i++) {
                    sheetItemArray[i] = new AppDialog.SheetItem(i, ContextCompat.getColor(this, R.color.dialogTitle), arrayList.get(i));
                }
                // The popup gets the whole split list and lets the user pick one number.
                CallPropertyPopupWindow.create("联系前台", this).setPhoneNumber(arrayList).show();
            }
        } else {

            // ACTION_DIAL only opens the dialer with the number filled in, e.g. "tel:111"; the
            // call is not placed until the user presses it.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + mPhone);
            intent.setData(data);
            this.startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200, the code used by both call paths, is handled here. Every code
        // then goes on to super.
        switch (requestCode) {
            case 200:
                // Reads the field set in doCall or the call-customer button before its permission
                // request.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doCall(mPhone);
                } else {
                    ToastUtils.showLong(R.string.contract_detail_permission_tips);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Left empty: this screen only asks the presenter for one order's detail and for status
     * updates.
     */
    @Override
    public void queryDeliveryOrderListSuccess(BaseListBean<DeliveryOrderSummary> data) {

    }

    @Override
    public void queryDeliveryOrderListFail() {

    }

    /**
     * Status "3" hides the confirm button and shows the delivered label. Status "2" shows the
     * in-delivery label, and any other status keeps the current label while showing the button.
     * The price shown is totalPrice minus couponPrice: a totalPrice of "25.50" with a coupon of 5
     * becomes 20.50 and is written as "￥20.50". A null detail shows the confirm button and empties
     * the adapter.
     */
    @Override
    public void queryDeliveryOrderDetailSuccess(DeliveryOrderDetail data) {
        if (data != null) {
            if ("3".equals(data.status)) {
                mConfirmTv.setVisibility(View.GONE);
                mStatusTv.setText("配送完成");
            } else {
                if ("2".equals(data.status)) {
                    mStatusTv.setText("正在配送");
                }
                mConfirmTv.setVisibility(View.VISIBLE);
            }
            // totalPrice must be a numeric string; parseDouble throws for null or any other text.
            double price = Double.parseDouble(data.totalPrice);
            if (data.couponPrice != null) {
                // BigDecimal.valueOf goes through the double's decimal string, so 25.5 minus 5 is
                // computed as exactly 20.5 before turning back into a double.
                price = BigDecimal.valueOf(price).subtract(data.couponPrice).doubleValue();
            }
            mPriceTv.setText(String.format("￥%.2f", price));
        } else {
            mConfirmTv.setVisibility(View.VISIBLE);
        }
        // Every row the adapter draws comes from this object, and its fields are what the call and
        // confirm buttons use.
        mDeliveryOrderDetailAdapter.mDeliveryOrderDetail = data;
        mDeliveryOrderDetailAdapter.notifyDataSetChanged();
        // The empty view is shown when there is no detail or the detail has no child orders. In
        // that case the list holds only the header, coupon and footer rows, or nothing at all.
        if (mDeliveryOrderDetailAdapter.mDeliveryOrderDetail == null
                || mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.childOrderList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryDeliveryOrderDetailFail() {
        // With a network connection the request itself failed, so an error toast is shown, plus
        // the empty view if nothing has loaded yet. When offline, only the network toast is shown.
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort("获取详情失败");
            if (mDeliveryOrderDetailAdapter.mDeliveryOrderDetail == null
                    || mDeliveryOrderDetailAdapter.mDeliveryOrderDetail.childOrderList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showShort("您的网络开小差了。。");
        }
    }

    @Override
    public void updateDeliveryOrderStatusSuccess(int status) {
        // The event is posted before reloading. Re-querying the same order refreshes its status
        // label, price and confirm button.
        EventBus.getDefault().post(new DeliveredEvent());
        presenter.queryDeliveryOrderDetail(mOrderNo);
    }

    @Override
    public void updateDeliveryOrderStatusFail() {
        // Same split as the detail failure: connected gives the update-failure toast, offline
        // gives the network toast.
        if (NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShort("更新失败");
        } else {
            ToastUtils.showShort("您的网络开小差了..");
        }
    }

    /**
     * Called by the adapter's footer link with the court's phone. It follows the call-customer
     * button's flow, dialing directly when CALL_PHONE is granted and otherwise storing the phone
     * in mPhone for the code 200 result.
     */
    @Override
    public void doCall(final String phone) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callPhone(phone);
        } else {
            mPhone = phone;
            PermissionUtils.requestPermissions(this, 200, new String[]{
                            Manifest.permission.CALL_PHONE},
                    new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            callPhone(phone);
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions) {
                            ToastUtils.showLong(R.string.contract_detail_permission_tips);
                        }
                    });
        }
    }

    /**
     * Hands this activity to the base class as the IDeliveryOrder view whose callbacks receive the
     * presenter's results.
     */
    @Override
    protected IDeliveryOrder initView() {
        return this;
    }
}
