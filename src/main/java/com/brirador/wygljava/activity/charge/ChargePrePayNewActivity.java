/*
 * Lets the user pick a house and customer, build a list of prepayment entries and pay their total.
 * On start it opens the house search when nothing is chosen yet. Every sub-screen reports back
 * through onActivityResult, which sets the house and customer, or appends, replaces or removes
 * entries in mData, and then recomputes the total. Tapping pay turns each entry into an
 * unpaid-bill record via preToUnpay and passes the list to ChargePayUtils. That helper also
 * receives this activity's HTTP responses and activity results, and its pay-success callback
 * closes the screen with RESULT_OK.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 预收款界面
 */
public class ChargePrePayNewActivity extends ChargeBaseActivity {

    HomeTitleBar titleBar;
    TextView tvHouseName;
    TextView tvCustomerName;
    FullSizeListView lvOrder;
    TextView tvPayValue;
    Button btnPay;
    ImageView ivReset;

    /**
     * Request codes told apart in onActivityResult; payUtils receives every result too, so its own
     * codes must not match these three.
     */
    private final static int GOTO_SEARCH = 1; // 搜索房屋客户
    private final static int GOTO_ADD_PRE = 2; // 新增预收款
    private final static int GOTO_EDIT_PRE = 3; // 编辑预收款

    private ChargeQueryE chargeQueryE;
    private SimpleListAdapter mAdapter;
    /**
     * Entries shown by the list and summed by setPayValue; edit results find their entry by list
     * position.
     */
    private List<ChargeQueryPrePayAddE> mData;

    private ChargePayUtils payUtils;

    private OnActionListener listener;


    @Override
    protected int getContentView() {
        return R.layout.activity_charge_pre_pay_new;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("预收款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("+ 新增");
        ivReset.setVisibility(View.GONE);

        initListView();

    }

    private void initListView() {

        mData = new ArrayList<>();

        mAdapter = new SimpleListAdapter<ChargeQueryPrePayAddE>(mContext, mData, R.layout.item_pre_pay_new) {

            @Override
            public void convert(final ViewHolder holder, ChargeQueryPrePayAddE h, int position) {
                CheckBox chb = holder.getView(R.id.checkBox);

                // Each row is forced checked on every bind, and setPayValue counts every entry in
                // mData whatever the box shows.
                chb.setChecked(true);
                h.isChecked = true;

                holder.setText(R.id.tv_charge_item_name, h.ChargeItemName);
                holder.setText(R.id.tv_month_fee, "（单月" + h.ChargeItemName + h.ChargeSum + "元)");
                holder.setText(R.id.tv_remark, "备注：" + h.Remark);
                holder.setText(R.id.tv_balance, h.Balance);

                // The period line is hidden only when both dates are empty; if just one is set,
                // the row shows it with the other side of the tilde blank.
                if (TextUtils.isEmpty(h.CalcStartDate) && TextUtils.isEmpty(h.CalcEndDate)) {
                    holder.setVisible(R.id.tv_date, View.GONE);
                } else {
                    holder.setVisible(R.id.tv_date, View.VISIBLE);
                    holder.setText(R.id.tv_date, h.CalcStartDate + "~" + h.CalcEndDate);
                }
            }
        };
        lvOrder.setAdapter(mAdapter);

    }


    @Override
    protected void initData() {

        // chargeQueryE is assigned only from a search result, so a fresh screen goes straight to
        // the search; cancelling that first search closes this screen (see onActivityResult).
        if (null == chargeQueryE) {
            Intent intent = new Intent(mActivity, ChargeSearchByHouseTreeActivity.class);
            startActivityForResult(intent, GOTO_SEARCH);
        }

        // initListener registers a result listener on payUtils, so payUtils has to be created
        // before that method runs.
        payUtils = new ChargePayUtils(mActivity, mHttpTask);
    }

    @Override
    protected void initListener() {

        // 新增预收款
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                // Refuses to add an entry when the search gave no customer; a missing customer ID
                // comes back as 0.
                if(chargeQueryE.CustomerID <= 0){
                    toastShow("无客户信息", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, ChargePrePayAddNewActivity.class);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                startActivityForResult(intent, GOTO_ADD_PRE);
            }
        });

        // 编辑预收款
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so the edit result can replace or remove this same entry in mData.
                editPosition = position;

                Intent intent = new Intent();
                intent.setClass(ChargePrePayNewActivity.this, ChargePrePayAddNewActivity.class);
                intent.putExtra("isEditMode", true);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                intent.putExtra("ChargeQueryPrePayAddE", (Serializable) mData.get(position));
                startActivityForResult(intent, GOTO_EDIT_PRE);
            }
        });


        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onActionCanceled(String money) {
            }

            @Override
            public void onPaySuccess() {
                // Tells the caller that payment went through before closing.
                mActivity.setResult(RESULT_OK);
                mActivity.finish();
            }

            @Override
            public void onOrderCancelSuccess() {
            }

            @Override
            public void onOrderRefundsSuccess() {
            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE bill) {

            }
        });


    }

    /**
     * 页面数据初始化：设置查询的房屋和客户信息，清空预收款列表
     */
    private void setChargeQuery(ChargeQueryE item) {
        // Changing house or customer drops all entries; the total falls to zero and pay is
        // disabled.
        mData.clear();
        setPayValue();
        mAdapter.notifyDataSetChanged();

        tvHouseName.setText(ChargeBaseActivity.getHouseNameFormatStr(item.HouseName));
        tvCustomerName.setText(item.CustomerName);
    }

    /**
     * 设置支付总金额
     */
    private void setPayValue() {
        // The total is the plain sum of every entry's Balance. For example, entries of 100 and
        // 50.5 give 150.5, which is shown rounded to two places by Utils.getRound. Pay is enabled
        // and coloured only when the sum is above zero, so an empty list or all-zero balances
        // leave it grey and disabled.
        double money = 0;
        for (ChargeQueryPrePayAddE e : mData) {
                money += e.Balance;
        }
        tvPayValue.setText("¥" + Utils.getRound(money, 2));
        btnPay.setEnabled(money > 0);
        btnPay.setBackgroundResource(money > 0 ? R.drawable.matter_owner_pay_button_main_bg
                : R.drawable.matter_owner_pay_button_gray_bg);

        // Also refreshes the rows, so callers that changed mData need no separate refresh.
        mAdapter.notifyDataSetChanged();
    }

    public interface OnActionListener {
        void OnAddPrePayToServer(List<ChargeQueryPrePayAddE> data);
    }


    /**
     * Builds from one prepayment entry the unpaid-bill record that ChargePayUtils pays. House,
     * customer, item and remark are copied, the bill amount is the entry's Balance, and the other
     * fields get fixed values.
     */
    public static ChargeQueryUnpayE preToUnpay(ChargeQueryPrePayAddE h) {

        ChargeQueryUnpayE unpayE = new ChargeQueryUnpayE();
        unpayE.ChargeItemTypeID = - 99;
        unpayE.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();

        // A random UUID gives each converted record its own detail ID, so no two records in one
        // payment share it.
        unpayE.ChargeDetailIDList = UUID.randomUUID().toString();

        unpayE.OrderStatus = 2;
        // Today's date in yyyyMMdd form is the due date.
        unpayE.ShouldChargeDate = DataUtils.getDateStrFormat(new Date(), "yyyyMMdd");
        // With both dates set, each loses its dashes and the two are joined by one dash, so
        // yyyy-MM-dd to yyyy-MM-dd becomes yyyyMMdd-yyyyMMdd; otherwise the period is today's
        // date.
        if (!TextUtils.isEmpty(h.CalcStartDate) && !TextUtils.isEmpty(h.CalcEndDate)) {
            unpayE.BillDate = h.CalcStartDate.replace("-", "") + "-"
                    + h.CalcEndDate.replace("-", "");
        } else {
            unpayE.BillDate = unpayE.ShouldChargeDate;// 费用账期
        }
        unpayE.ContractNo = "";
        unpayE.PreSaleNo = "";

        unpayE.HouseID = h.HouseID;
        unpayE.HouseName = h.HouseName;
        unpayE.CustomerID = h.CustomerID;
        unpayE.CustomerName = h.CustomerName;
        unpayE.ChargeItemID = h.ChargeItemID;
        unpayE.ChargeItemName = h.ChargeItemName;

        unpayE.BillAmount = h.Balance;
        unpayE.Remark = h.Remark;

        return unpayE;
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String tag) {
        super.onHttpSuccess(responseData, tag);
        // Forwards responses so payUtils can handle the requests it sends.
        payUtils.onHttpSuccess(responseData, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtils sees every result before the request codes below are checked.
        payUtils.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_SEARCH) {// 搜索房屋客户
            if (resultCode == RESULT_OK) {
                // A missing ID defaults to 0, which later makes the add action refuse to open
                // because CustomerID <= 0.
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");
                long houseID = data.getLongExtra("HouseID", 0);
                String houseName = data.getStringExtra("HouseName");

                chargeQueryE = new ChargeQueryE(customerID, customerName, houseID, houseName);

                setChargeQuery(chargeQueryE);
            } else {
                // Backing out of the first search leaves no house or customer, so the screen
                // closes; later cancels keep the current choice.
                if (isFirstSearch) finish();
            }

            isFirstSearch = false;

        } else if (requestCode == GOTO_ADD_PRE) {// 新增预收款
            if (resultCode == RESULT_OK) {
                // The add screen returns the new entry as a serializable extra.
                ChargeQueryPrePayAddE item = (ChargeQueryPrePayAddE) data.getSerializableExtra("ChargeQueryPrePayAddE");
                mData.add(item);

                setPayValue();
            }
        } else if (requestCode == GOTO_EDIT_PRE) {// 编辑预收款
            if (resultCode == RESULT_OK) {
                ChargeQueryPrePayAddE item = (ChargeQueryPrePayAddE) data.getSerializableExtra("ChargeQueryPrePayAddE");
                // A null entry from the edit screen means the entry was deleted; otherwise it
                // replaces the entry at the clicked position.
                if (item == null) {
                    mData.remove(editPosition);
                } else {
                    mData.set(editPosition, item);
                }
                setPayValue();
            }
        }
    }

    /**
     * Set on each item click before the edit screen opens; -1 means no row has been clicked yet.
     */
    private int editPosition = -1;
    private boolean isFirstSearch = true;

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_house_name:
                // A new house or customer picked here clears the list through setChargeQuery.
                Intent intent = new Intent(mContext, ChargeSearchByHouseTreeActivity.class);
                startActivityForResult(intent, GOTO_SEARCH);

                break;
            case R.id.btnPay:
                List<ChargeQueryUnpayE> unpayDataList = new ArrayList<>();

                // Each entry becomes one bill; the button is enabled only while the total is above
                // zero.
                for (ChargeQueryPrePayAddE e : mData) {
                    unpayDataList.add(preToUnpay(e));
                }

                payUtils.pay(btnPay, unpayDataList);
                break;
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }


}
