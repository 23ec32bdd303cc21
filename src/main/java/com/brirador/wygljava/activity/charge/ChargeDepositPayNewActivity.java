/*
 * Shows a list of deposit charges for one house and customer and pays them together as one batch.
 * initData picks the house context, either the first entry of a "ChargeQueryList" intent extra or
 * a precinct-level reset, and setChargeQuery applies it to the header views and empties the list.
 * The title-bar add button and row clicks open ChargeDepositPayAddNewActivity, and
 * onActivityResult applies what comes back to mData; setPayValue then recomputes the total and
 * whether paying is allowed. Tapping pay converts every item with depositToUnpay and hands the
 * batch to ChargePayUtils, whose success callback returns RESULT_OK and closes the screen.
 * initListener relies on payUtils from initData, and setChargeQuery relies on mData and mAdapter
 * from initListView.
 */
package com.brirador.wygljava.activity.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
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

public class ChargeDepositPayNewActivity extends ChargeBaseActivity {
    TextView tvCustomerName;
    TextView tvHouseName;
    ImageView ivReset;
    HomeTitleBar titleBar;
    FullSizeListView lvOrder;
    TextView tvPayValue;
    Button btnPay;

    private OnActionListener listener;

    private static final int GOTO_SEARCH = 1;
    private static final int GOTO_ADD_DEPOSIT = 2;
    private static final int GOTO_EDIT_DEPOSIT = 3;
    private final int SELECT_CUSTOMER = 4;

    /**
     * Deposit items that are shown, totalled and paid. The add and edit results change it in
     * place, and every change of house or customer context empties it.
     */
    private List<ChargeQueryDepositPayAddE> mData;
    private SimpleListAdapter mAdapter;

    private List<ChargeQueryE> lstChargeQuery;
    /**
     * Current house and customer context. It is sent to the add and edit screens, replaced by
     * setChargeQuery, and changed in place when a customer is picked.
     */
    private ChargeQueryE chargeQueryE;
    private ChargePayUtils payUtils;
    /**
     * Index of the row last opened for editing, read when the GOTO_EDIT_DEPOSIT result arrives. It
     * stays -1 until a row is clicked.
     */
    private int editPosition = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_pre_pay_new;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("押金收款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("+ 新增");

        initListView();
    }

    private void initListView() {
        mData = new ArrayList<>();
        mAdapter = new SimpleListAdapter<ChargeQueryDepositPayAddE>(mContext,mData,R.layout.item_pre_pay_new) {
            @Override
            public void convert(ViewHolder holder, ChargeQueryDepositPayAddE item, int position) {
                CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox);
                // Every row's checkbox is set checked on each bind, and setPayValue totals every
                // item whatever the checkbox shows.
                checkBox.setChecked(true);

                holder.setText(R.id.tv_charge_item_name,item.ChargeName);
                // For ChargeName "X" and ChargeSum 100 this shows "（单月X100元)".
                holder.setText(R.id.tv_month_fee,"（单月"+item.ChargeName+item.ChargeSum+"元)");
                holder.setText(R.id.tv_remark,"备注："+item.Remark);
                holder.setText(R.id.tv_balance,item.Balance);

                // The date view is hidden only when both dates are empty. This branch never makes
                // it visible again.
                if (TextUtils.isEmpty(item.CalcStartDate) && TextUtils.isEmpty(item.CalcEndDate))
                    holder.setVisible(R.id.tv_date,View.GONE);
            }
        };


        lvOrder.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        payUtils = new ChargePayUtils(mActivity,mHttpTask);

        //如果有键值，则判定为仅针对单个组织机构
        lstChargeQuery = (List<ChargeQueryE>) getIntent().getSerializableExtra("ChargeQueryList");
        // A non-empty list restricts the screen to those houses and starts on the first one.
        // Without it, the context falls back to the precinct with no customer.
        if (getIsLimitChargeQuery()) {
            setChargeQuery(lstChargeQuery.get(0));
        } else {
            resetChargeQuery();
        }
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                // Adding is blocked only when there is neither a positive customer ID nor a
                // customer name; either one is enough.
                if (chargeQueryE.CustomerID<=0&&TextUtils.isEmpty(chargeQueryE.CustomerName))
                    toastShow("无客户信息",Toast.LENGTH_SHORT);
                else{
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChargeDepositPayAddNewActivity.class);
                    intent.putExtra("ChargeQueryE", chargeQueryE);
                    startActivityForResult(intent, GOTO_ADD_DEPOSIT);
                }

            }
        });

        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored so that the edit result can replace or remove this same row.
                editPosition = i;

                Intent intent = new Intent();
                intent.setClass(ChargeDepositPayNewActivity.this, ChargeDepositPayAddNewActivity.class);
                intent.putExtra("isEditMode",true);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                // The cast selects the Serializable overload of putExtra.
                intent.putExtra("ChargeQueryDepositPayAddE",(Serializable) mData.get(i));
                startActivityForResult(intent, GOTO_EDIT_DEPOSIT);
            }
        });

        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onOrderCancelSuccess() {

            }

            @Override
            public void onOrderRefundsSuccess() {

            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE chargePayOrderBillE) {

            }

            @Override
            public void onPaySuccess() {
                // A successful payment reports RESULT_OK to the caller and closes. The other
                // callbacks take no action here.
                mActivity.setResult(RESULT_OK);
                mActivity.finish();
            }

            @Override
            public void onActionCanceled(String AxCode) {

            }
        });
    }

    /**
     * True only for a non-null, non-empty intent list.
     */
    private boolean getIsLimitChargeQuery(){
        if (lstChargeQuery!=null&&!lstChargeQuery.isEmpty())
            return true;
        return false;
    }

    private void resetChargeQuery(){
        // Customer 0 with an empty name, and the house set to the precinct's ID and name.
        // setChargeQuery therefore sees a house ID equal to the precinct ID and enables customer
        // selection.
        setChargeQuery(new ChargeQueryE(0, "", LocalStoreSingleton.getInstance().getPrecinctID(), LocalStoreSingleton.getInstance().getPrecinctName()));
    }

    private void setChargeQuery(ChargeQueryE chargeQueryE){
        // Items are cleared before the context changes, so deposits entered for one house or
        // customer are never paid under another.
        mData.clear();
        setPayValue();
        mAdapter.notifyDataSetChanged();       //数据改变？ 刷新

        this.chargeQueryE = chargeQueryE;
        tvHouseName.setText(getHouseNameFormatStr(chargeQueryE.HouseName));
        tvCustomerName.setText(chargeQueryE.CustomerName);

        // houseCell is true when the house ID equals the precinct ID, as after a reset. Then the
        // customer name can be tapped to choose a customer and the reset icon is hidden. Otherwise
        // the name is fixed and the reset icon is shown.
        boolean houseCell = (chargeQueryE.HouseID == LocalStoreSingleton.getInstance().getPrecinctID());  //house = precinct
        //客户名称是否可选
        tvCustomerName.setEnabled(houseCell);
        //客户名称提示
        tvCustomerName.setHint(houseCell ? "请选择客户名称" : "");
        //重置按钮，houseCell时隐藏，否则显示
        ivReset.setVisibility(houseCell ? View.GONE : View.VISIBLE);


    }

    private void setPayValue(){  //更新金额，计算总价
        // Sums Balance over all items and shows it rounded to two places. For balances 100.5 and
        // 200 the total is 300.5. Pay is enabled only when the total is above zero, so an empty
        // list or a zero total keeps it grey.
        double v = 0.0;
        for (ChargeQueryDepositPayAddE item : mData) {
            v += item.Balance;
        }

        tvPayValue.setText("¥" + Utils.getRound(v, 2));

        btnPay.setEnabled(v > 0);
        btnPay.setBackgroundResource(v > 0 ? R.drawable.matter_owner_pay_button_main_bg
                : R.drawable.matter_owner_pay_button_gray_bg);
        // Refreshes the list so that it shows the mData changes made by callers before this call.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Wraps a deposit as an unpaid-order record so that ChargePayUtils can pay it like an ordinary
     * bill. The house, customer, charge, amount and remark are copied, and the other fields are
     * fixed. Each call gets a new random UUID, so two conversions of the same deposit never share
     * an ID. ShouldChargeDate and BillDate are both today as yyyyMMdd.
     */
    public static ChargeQueryUnpayE depositToUnpay(ChargeQueryDepositPayAddE deposit){
        ChargeQueryUnpayE unpay = new ChargeQueryUnpayE();
        unpay.ChargeItemTypeID = -98;
        unpay.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
        unpay.ChargeDetailIDList = UUID.randomUUID().toString();
        unpay.OrderStatus = 2;
        unpay.ShouldChargeDate = DataUtils.getDateStrFormat(new Date(),"yyyyMMdd");
        unpay.BillDate = unpay.ShouldChargeDate;
        unpay.ContractNo = "";
        unpay.PreSaleNo = "";
        unpay.HouseID = deposit.HouseID;
        unpay.HouseName = deposit.HouseName;
        unpay.CustomerID = deposit.CustomerID;
        unpay.CustomerName = deposit.CustomerName;
        unpay.ChargeItemID = deposit.ChargeID;
        unpay.ChargeItemName = deposit.ChargeName;
        unpay.BillAmount = deposit.Balance;
        unpay.Remark = deposit.Remark;
        return unpay;
    }

    @Override
    public void onHttpSuccess(BaseResponseData result,String ServerURL) {
        super.onHttpSuccess(result,ServerURL);
        // HTTP results are also forwarded to payUtils so that its pay flow can advance.
        payUtils.onHttpSuccess(result,ServerURL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtils sees every result first; this screen then handles only its own request codes.
        payUtils.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_SEARCH) {
            if (RESULT_OK == resultCode) {
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");
                long houseID = data.getLongExtra("HouseID", 0);
                String houseName = data.getStringExtra("HouseName");

                // A house-tree search result replaces the whole context, and setChargeQuery also
                // empties the item list.
                chargeQueryE = new ChargeQueryE(customerID, customerName, houseID, houseName);
                setChargeQuery(chargeQueryE);
            }
        } else if (requestCode == GOTO_ADD_DEPOSIT) {
            if (RESULT_OK == resultCode) {
                ChargeQueryDepositPayAddE chargeQueryDepositPayAddE = (ChargeQueryDepositPayAddE) data.getSerializableExtra("ChargeQueryDepositPayAddE");
                // A new deposit from the add screen is appended and the total is recalculated.
                mData.add(chargeQueryDepositPayAddE);
                setPayValue();
            }
        } else if (requestCode == GOTO_EDIT_DEPOSIT) {
            if (RESULT_OK == resultCode) {
                ChargeQueryDepositPayAddE chargeQueryDepositPayAddE = (ChargeQueryDepositPayAddE) data.getSerializableExtra("ChargeQueryDepositPayAddE");
                // A null item from the edit screen means the row is deleted; otherwise the row at
                // editPosition is replaced.
                if (chargeQueryDepositPayAddE == null){
                    mData.remove(editPosition);
                } else {
                    mData.set(editPosition,chargeQueryDepositPayAddE);
                }
                setPayValue();
            }
        } else if (requestCode == SELECT_CUSTOMER) {
            if (RESULT_OK == resultCode) {
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");

                // Only the customer fields change; the house in the current context is kept.
                chargeQueryE.CustomerID = customerID;
                chargeQueryE.CustomerName = customerName;
                tvCustomerName.setText(customerName);

                mData.clear();
                setPayValue();
                mAdapter.notifyDataSetChanged();

                for (ChargeQueryDepositPayAddE item : mData) {
                    item.CustomerID = customerID;
                    item.CustomerName = customerName;
                }

            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_house_name:
                // In restricted mode a single-choice dialog lists the allowed houses. The house
                // whose ID matches the current one is preselected, and -1 means none is
                // preselected.
                if (getIsLimitChargeQuery()) {
                    int size = lstChargeQuery.size();
                    if (size > 0) {
                        String[] arrData = new String[size];
                        int defaultCheckedItem = -1;
                        for (int i = 0; i < size; i++) {
                            arrData[i] = lstChargeQuery.get(i).HouseName;
                            if (chargeQueryE.HouseID == lstChargeQuery.get(i).HouseID)
                                defaultCheckedItem = i;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("请选择");
                        builder.setSingleChoiceItems(arrData, defaultCheckedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Choosing a house switches the context to that entry and empties
                                // the item list.
                                setChargeQuery(lstChargeQuery.get(which));
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                } else {
                    // Without a restriction, the house is chosen through the tree search, and its
                    // result returns under GOTO_SEARCH.
                    Intent intent2 = new Intent();
                    intent2.setClass(ChargeDepositPayNewActivity.this, ChargeSearchByHouseTreeActivity.class);
                    startActivityForResult(intent2, GOTO_SEARCH);
                }
                break;
            case R.id.btnPay:
                // Builds one unpaid-order record per item. The button is only enabled when the
                // total is above zero.
                List<ChargeQueryUnpayE> orderList = new ArrayList<ChargeQueryUnpayE>();
                for (ChargeQueryDepositPayAddE item : mData) {
                    orderList.add(depositToUnpay(item));
                }

                payUtils.pay(btnPay, orderList);
                break;
            case R.id.iv_reset:
                // Returns to the precinct-level context, which also discards the entered items.
                resetChargeQuery();
                break;
            case R.id.tv_customer_name:
                // The customer keyword search returns under SELECT_CUSTOMER. The name view is only
                // enabled when houseCell is true.
                startActivityForResult(new Intent(this, ChargeSearchByKeywordActivity.class),SELECT_CUSTOMER);
                break;
            default:
                break;
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callback type that receives the list of deposit items.
     */
    public interface OnActionListener {
        void OnAddPrePayToServer(List<ChargeQueryDepositPayAddE> mData);
    }


}
