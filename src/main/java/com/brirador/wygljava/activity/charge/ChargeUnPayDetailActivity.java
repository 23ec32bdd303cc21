/*
 * Shows the unpaid charges passed in through the intent as a bill-detail screen and hands them to
 * ChargePayUtils for payment. initData reads the list, totals it, groups it by house name and then
 * by charge item, and fills a two-level list. It then asks for the customer's most recent bill
 * title and push settings, which the handler for action "5174" applies to the screen. The chosen
 * bill and push settings are written onto the first element of lstCharge and mirrored in
 * chargeBillAndPush, which is sent to the selection screens. Payment and cancel results come back
 * through the listener set in initListener, and both end the screen with RESULT_OK.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeBillAndPushE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChargeUnPayDetailActivity extends ChargeBaseActivity {
    /**
     * These view fields are assigned by ChargeUnPayDetailActivity_ViewBinding, which is why they
     * are package-visible and not private.
     */
    HomeTitleBar titleBar;
    FullSizeListView lvChargeOrder;
    TextView tvCustomerName;
    TextView tvBillDate;
    TextView tvPayAmount;
    TextView tvTicket;
    TextView tvAutoPush;
    Button btnPay;
    TextView tvPayValue;

    private B_Charge bllOn;

    /**
     * Request codes used by onViewClicked when it opens a picker, and matched in onActivityResult
     * to tell a bill-title result from a push-setting result.
     */
    private static final int SELECT_BILL_INFO = 101;
    private static final int SELECT_PUSH_INFO = 102;

    /**
     * Maps each house name to its charge items, with items merged per charge item; its keys are
     * copied into lstHouseName, which drives the outer list.
     */
    private HashMap<String, List<ChargeQueryUnpayE>> map;

    /**
     * Replaced in initData by the list from the intent; element 0 also carries the customer and
     * the chosen BillID and PushType into the payment.
     */
    private List<ChargeQueryUnpayE> lstCharge;
    private List<String> lstHouseName;
    private SimpleListAdapter mAdapter;

    /**
     * Null until the recent-bill reply or a picker result supplies values; it is passed to both
     * pickers as their current state.
     */
    private ChargeBillAndPushE chargeBillAndPush;

    private ChargePayUtils payUtils;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_unpay_detail;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("账单详情");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        initListView();
    }

    private void initListView(){
        // Placeholder only; initData overwrites it with the intent's list.
        lstCharge = new ArrayList<>();

        lstHouseName = new ArrayList<>();

        // The outer list has one row per house name, and each row builds its own nested list from
        // map. Rows are drawn only after initData fills lstHouseName, and map is set before that,
        // so map.get never runs while map is still null.
        mAdapter = new SimpleListAdapter<String>(mContext, lstHouseName, R.layout.item_unpay_house) {
            @Override
            public void convert(ViewHolder holder, String value, int position) {
                FullSizeListView lvChargeItem = holder.getView(R.id.lv_charge_item);
                holder.setText(R.id.tv_house_name, "房号名称：   " + value);

                SimpleListAdapter mAdapter = new SimpleListAdapter<ChargeQueryUnpayE>(mContext, map.get(value), R.layout.item_unpay_house) {
                    @Override
                    public void convert(ViewHolder holder, ChargeQueryUnpayE value, int position) {
                        // The nested row reuses the house row layout and puts "item name: amount元"
                        // into its text view, with the amount rounded to two places by
                        // Utils.getRound.
                        holder.setText(R.id.tv_house_name, value.ChargeItemName + "：   " + Utils.getRound(value.BillAmount, 2) + "元");
                    }
                };
                lvChargeItem.setAdapter(mAdapter);
            }
        };
        lvChargeOrder.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        payUtils = new ChargePayUtils(this, mHttpTask);
        bllOn = new B_Charge();

        // The intent must carry a non-empty list under "lstCharge", because element 0 is read
        // below and in later steps without a check.
        lstCharge = (List<ChargeQueryUnpayE>) getIntent().getSerializableExtra("lstCharge");
        double payAmount = ChargePayUtils.getPayAmount(lstCharge);
        tvPayAmount.setText(Utils.getRound(payAmount, 2)+"元");
        tvPayValue.setText("¥" + Utils.getRound(payAmount, 2));
        // Pay is enabled with the main background only when the total is above zero; a zero or
        // negative total greys it out.
        btnPay.setEnabled(payAmount > 0 ? true : false);
        btnPay.setBackgroundResource(payAmount > 0 ? R.drawable.matter_owner_pay_button_main_bg :
                R.drawable.matter_owner_pay_button_gray_bg);

        tvCustomerName.setText("客户姓名：   " + lstCharge.get(0).CustomerName);
        // The date shown is the current time, not a value taken from the bills.
        tvBillDate.setText("收款时间：   " + DataUtils.getNowToFormatChinese());

        map = getOrderGroupByHouse(lstCharge);

        // HashMap gives no fixed key order, so the names are copied out and sorted to keep the
        // house rows in a stable order before the adapter is refreshed.
        for (String s : map.keySet()) {
            lstHouseName.add(s);
        }

        Collections.sort(lstHouseName);

        mAdapter.notifyDataSetChanged();

        // The bill and push lookup starts only after the list is shown; its reply arrives later in
        // onHttpSuccess.
        runRunnableBillInfoList();
    }

    @Override
    protected void initListener() {
        // Pay success and order cancellation both close the screen with RESULT_OK. A cancelled
        // action that has a trade number first cancels that order, and success then comes back
        // through onOrderCancelSuccess; without a trade number the screen closes at once. Refund
        // and print callbacks do nothing here.
        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPaySuccess() {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onOrderCancelSuccess() {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onActionCanceled(String out_trade_no) {
                if (!TextUtils.isEmpty(out_trade_no)) {
                    payUtils.cancelOrder(out_trade_no);
                } else
                    onOrderCancelSuccess();
            }

            @Override
            public void onOrderRefundsSuccess() {

            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE billEntity) {

            }
        });
    }

    /**
     * Works in two passes: bucket items by HouseName, then merge each bucket per charge item.
     * Example: (A, water 10), (A, water 5), (B, power 3) becomes {A: [water 15], B: [power 3]}.
     * The second loop only replaces values of keys that already exist, which is not a structural
     * change to the HashMap, so calling put while iterating keySet does not throw.
     */
    private HashMap<String, List<ChargeQueryUnpayE>> getOrderGroupByHouse(List<ChargeQueryUnpayE> list) {
        HashMap<String, List<ChargeQueryUnpayE>> mMap = new HashMap<>();
        for (ChargeQueryUnpayE item : list) {
            String sHouseName = item.HouseName;
            List<ChargeQueryUnpayE> subList = mMap.get(sHouseName);
            if (subList == null) {
                subList = new ArrayList<ChargeQueryUnpayE>();
                mMap.put(sHouseName, subList);
            }
            subList.add(item);
        }

        for (String key : mMap.keySet()) {
            List<ChargeQueryUnpayE> subList = getOrderGroup(mMap.get(key));
            mMap.put(key, subList);
        }

        return mMap;
    }

    /**
     * Merges entries that share both ChargeItemID and ChargeItemName by adding their BillAmount,
     * and keeps the order in which each item first appears. The search is linear per item, so cost
     * grows with the square of the bucket size. Merged entries are new objects holding only ID,
     * name and amount, so the input items are left unchanged.
     */
    private static List<ChargeQueryUnpayE> getOrderGroup(List<ChargeQueryUnpayE> list) {
        List<ChargeQueryUnpayE> lstOrder = new ArrayList<ChargeQueryUnpayE>();

        for (ChargeQueryUnpayE item : list) {
            ChargeQueryUnpayE entity = null;
            for (ChargeQueryUnpayE e : lstOrder) {
                if (item.ChargeItemID == e.ChargeItemID && item.ChargeItemName.equals(e.ChargeItemName)) {
                    entity = e;
                    break;
                }
            }

            if (entity == null) {
                entity = new ChargeQueryUnpayE();
                entity.ChargeItemID = item.ChargeItemID;
                entity.ChargeItemName = item.ChargeItemName;
                entity.BillAmount = item.BillAmount;
                lstOrder.add(entity);
            } else {
                entity.BillAmount += item.BillAmount;
            }
        }
        return lstOrder;
    }

    private void runRunnableBillInfoList() {
        showLoadingMessage();
        //查询上一张账单
        BaseRequestBean request = new BaseRequestBean();
        request.t = bllOn;
        // The query is keyed by the customer of the first charge; the request object comes from
        // B_Charge, and the reply is handled in onHttpSuccess.
        request.Data = bllOn.getRecentBillAndPush(lstCharge.get(0).CustomerID);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String action) {
        // The parent and payUtils see every response first, so payment actions are handled there;
        // this class itself reacts only to "5174".
        super.onHttpSuccess(data, action);
        payUtils.onHttpSuccess(data,action);
        if (action.equals("5174")) {
            List record = data.Record;
            // Only the first record is used. BillID is taken only when a bill title is present,
            // but PushType is always copied. Push type 0 clears the text, 1 shows the phone and 2
            // shows the email; any other type, or an empty phone or email, leaves the previous
            // text in place.
            if (record != null && !record.isEmpty()) {
                chargeBillAndPush = JSON.parseObject(((JSONObject) record.get(0)).toString(), ChargeBillAndPushE.class);
                if (!TextUtils.isEmpty(chargeBillAndPush.BillTitle)) {
                    tvTicket.setText(chargeBillAndPush.BillTitle);
                    lstCharge.get(0).BillID = chargeBillAndPush.BillID;
                }
                lstCharge.get(0).PushType = chargeBillAndPush.PushType;
                switch (chargeBillAndPush.PushType) {
                    case 0:
                        tvAutoPush.setText("");
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(chargeBillAndPush.MobilePhone)) {
                            tvAutoPush.setText(chargeBillAndPush.MobilePhone);
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(chargeBillAndPush.Email)) {
                            tvAutoPush.setText(chargeBillAndPush.Email);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtils sees every result before the picker cases below run.
        payUtils.onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {
            case SELECT_BILL_INFO:
                if (resultCode == Activity.RESULT_OK) {
                    ChargeBillAndPushE entity = (ChargeBillAndPushE) data.getSerializableExtra("ChargeBillAndPushE");
                    tvTicket.setText(entity.BillTitle);
                    lstCharge.get(0).BillID = entity.BillID;

                    // The mirror is created if the lookup returned no record, so the next picker
                    // launch still gets the chosen values.
                    if (chargeBillAndPush == null)
                        chargeBillAndPush = new ChargeBillAndPushE();
                    chargeBillAndPush.BillTitle = entity.BillTitle;
                    chargeBillAndPush.BillID = entity.BillID;
                    chargeBillAndPush.CustomerTaxCode = entity.CustomerTaxCode;
                }
                break;
            case SELECT_PUSH_INFO:
                if (resultCode == Activity.RESULT_OK) {
                    ChargeBillAndPushE entity = (ChargeBillAndPushE) data.getSerializableExtra("ChargeBillAndPushE");
                    lstCharge.get(0).PushType = entity.PushType;

                    if (chargeBillAndPush == null)
                        chargeBillAndPush = new ChargeBillAndPushE();
                    chargeBillAndPush.PushType = entity.PushType;
                    chargeBillAndPush.Email = entity.Email;
                    chargeBillAndPush.MobilePhone = entity.MobilePhone;

                    switch (entity.PushType) {
                        case 0:
                            tvAutoPush.setText("");
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(entity.MobilePhone))
                                tvAutoPush.setText(entity.MobilePhone);
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(entity.Email))
                                tvAutoPush.setText(entity.Email);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Bound by the view-binding class to the pay button and the ticket and auto-push rows. Both
     * pickers get the customer of the first charge and the current chargeBillAndPush, which may
     * still be null if no record came back and nothing has been picked.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_ticket:
                Intent intentBill = new Intent(this, ChargeBillListActivity.class);
                intentBill.putExtra("CustomerID", lstCharge.get(0).CustomerID);
                intentBill.putExtra("ChargeBillAndPushE", chargeBillAndPush);
                startActivityForResult(intentBill, SELECT_BILL_INFO);
                break;
            case R.id.ll_auto_push:
                Intent intentPush = new Intent(this, ChargeAddOrEditBillActivity.class);
                intentPush.putExtra("IsPushMode", true);
                intentPush.putExtra("CustomerID", lstCharge.get(0).CustomerID);
                intentPush.putExtra("ChargeBillAndPushE", chargeBillAndPush);
                startActivityForResult(intentPush, SELECT_PUSH_INFO);
                break;
            case R.id.btn_pay:
                // The full list is handed over, including the BillID and PushType written onto
                // element 0 by the steps above.
                payUtils.pay(view,lstCharge);
                break;
        }
    }
}
