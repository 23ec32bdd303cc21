/*
 * A form for entering one deposit charge against a house and customer. Input comes from the
 * hosting activity's intent (or from setData) into depositPay. bindData pushes that entry to the
 * views, and the text watchers and pick dialogs write edits back into the same object. Choosing a
 * house requests its deposit categories over HTTP, and onHttpSuccess refills the category grid and
 * restores or defaults the selection. doCommit validates entries with checkInputData and hands
 * them to the OnActionListener, while the static helpers convert between the deposit entity and
 * the unpaid-bill entity.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeTempChargeIDAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ChargeDepositAddFragment extends ChargeBaseFragment {
    private LinearLayout lnlHouseAndCustomer; //房户名+住户名界面
    private LinearLayout lnlHouseName; //房户名界面
    private TextView txvHouseName;
    private EditText edtCustomerName;

    private TextView txvChargeID; //押金类别
    private ImageView imvChargeID;
    private RecyclerView gvChargeID; //押金类别列表
    private NumberRuleEditText edtBalance; //收费金额
    private EditText edtRemark; //备注

    /**
     * The single entry this form edits. It is never null after setData, and every watcher and
     * picker writes into it directly.
     */
    private ChargeQueryDepositPayAddE depositPay;
    /**
     * Houses the user can pick from. Index 0 is bound by default, and only more than one entry
     * shows the house/customer row.
     */
    private List<ChargeQueryE> lstChargeQuery;

    private ChargeTempChargeIDAdapter adpChargeID;
    private List<ChargeTempPayChargeIDE> lstChargeID; //房产ID对应的押金类别

    private B_Charge bllOn;

    /**
     * Receives validated entries and balance changes. It may be null, in which case commits and
     * balance updates reach no one.
     */
    private OnActionListener listener;

    /**
     * Reads the list under "ChargeQuery" and the entry under "DepositPayAdd". Missing extras come
     * back as null and are replaced by defaults in the overload below.
     */
    public void setData(Intent inte) {
        setData((List<ChargeQueryE>) inte.getSerializableExtra("ChargeQuery"),
                (ChargeQueryDepositPayAddE) inte.getSerializableExtra("DepositPayAdd"));
    }

    /**
     * Null inputs become an empty list and a fresh entity, so later code can dereference both
     * without checks. bindData then touches the views, so this only works once initView has run.
     */
    public void setData(List<ChargeQueryE> lstChargeQuery, ChargeQueryDepositPayAddE depositPay) {
        this.lstChargeQuery = lstChargeQuery;
        if (this.lstChargeQuery == null) {
            this.lstChargeQuery = new ArrayList<>();
        }
        this.depositPay = depositPay;
        if (this.depositPay == null) {
            this.depositPay = new ChargeQueryDepositPayAddE();
        }
        bindData();
    }

    public ChargeQueryDepositPayAddE getDepositPay() {
        return depositPay;
    }

    /**
     * Builds an unpaid-bill record from a deposit entry. It sets fixed type and status values, a
     * random UUID as the detail ID list, today's date formatted yyyyMMdd as both the due date and
     * the bill date, and empty contract and presale numbers. House, customer, charge item, amount
     * and remark are copied across.
     */
    public static ChargeQueryUnpayE depositToUnpay(ChargeQueryDepositPayAddE depositPayE) {
        ChargeQueryUnpayE unpayE = new ChargeQueryUnpayE();
        unpayE.ChargeItemTypeID = -98;
        unpayE.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
        unpayE.ChargeDetailIDList = UUID.randomUUID().toString();
        unpayE.OrderStatus = 2;
        unpayE.ShouldChargeDate = DataUtils.getDateStrFormat(new Date(), "yyyyMMdd");
        unpayE.BillDate = unpayE.ShouldChargeDate;
        unpayE.ContractNo = "";
        unpayE.PreSaleNo = "";
        unpayE.HouseID = depositPayE.HouseID;
        unpayE.HouseName = depositPayE.HouseName;
        unpayE.CustomerID = depositPayE.CustomerID;
        unpayE.CustomerName = depositPayE.CustomerName;
        unpayE.ChargeItemID = depositPayE.ChargeID;
        unpayE.ChargeItemName = depositPayE.ChargeName;
        unpayE.BillAmount = depositPayE.Balance;
        unpayE.Remark = depositPayE.Remark;
        return unpayE;
    }

    /**
     * Inverse mapping that copies back only house, customer, charge item, amount and remark. The
     * generated ID, the dates and the fixed values set by depositToUnpay are dropped, so a round
     * trip keeps the user's data but not the bill metadata.
     */
    public static ChargeQueryDepositPayAddE unpayToDeposit(ChargeQueryUnpayE unpayE) {
        ChargeQueryDepositPayAddE depositPayE = new ChargeQueryDepositPayAddE();
        depositPayE.HouseID = unpayE.HouseID;
        depositPayE.HouseName = unpayE.HouseName;
        depositPayE.CustomerID = unpayE.CustomerID;
        depositPayE.CustomerName = unpayE.CustomerName;
        depositPayE.ChargeID = unpayE.ChargeItemID;
        depositPayE.ChargeName = unpayE.ChargeItemName;
        depositPayE.Balance = unpayE.BillAmount;
        depositPayE.Remark = unpayE.Remark;
        return depositPayE;
    }

    /**
     * Commits only this form's own entry, without the upgrade loading message.
     */
    public void doCommit() {
        List<ChargeQueryDepositPayAddE> lstDepositPayAdd = new ArrayList<>();
        lstDepositPayAdd.add(depositPay);
        doCommit(lstDepositPayAdd, false);
    }

    /**
     * Validation stops at the first entry with an error and shows only that message. Nothing is
     * sent unless every entry passes. When isUpgrade is true, the loading message is shown only
     * after validation passes, just before sending.
     */
    public void doCommit(List<ChargeQueryDepositPayAddE> depositPayAdds, boolean isUpgrade) {
        // Holds the message of the first failing entry. An empty list leaves it null, so the
        // listener is then called with an empty list.
        String strError = null;
        for (ChargeQueryDepositPayAddE depositPay : depositPayAdds) {
            strError = checkInputData(depositPay);
            if (!TextUtils.isEmpty(strError)) {
                break;
            }
        }

        if (TextUtils.isEmpty(strError)) {
            if (isUpgrade) { showLoadingMessage(); }
            //提交到Server
            if (listener != null) {
                listener.OnAddDepositPayToServer(depositPayAdds);
            }
        } else {
            toastShow(strError, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks in a fixed order and returns only the first problem, or null when all checks pass. A
     * customer counts as present with either a positive ID or a non-empty name, so a typed name
     * alone is enough. Example: HouseID 12, CustomerID 0 and CustomerName "" fail with the
     * no-customer message, even when ChargeID and Balance are valid.
     */
    public String checkInputData(ChargeQueryDepositPayAddE depositPay) {
        String strError = null;

        if (depositPay.HouseID <= 0) {
            strError = "无房产信息";
        } else if (depositPay.CustomerID <= 0 && TextUtils.isEmpty(depositPay.CustomerName)) {
            strError = "无客户信息";
        } else if (depositPay.ChargeID <= 0) {
            strError = "请选择押金类型";
        } else if (depositPay.Balance <= 0f) {
            strError = "请输入收费金额";
        }

        return strError;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_deposit_add;
    }

    public void setOnActionListener(OnActionListener lst) {
        this.listener = lst;
    }

    @Override
    protected void initView(View view) {
        lnlHouseAndCustomer = view.findViewById(R.id.lnlHouseAndCustomer);
        lnlHouseName = view.findViewById(R.id.lnlHouseName);
        txvHouseName = view.findViewById(R.id.txvHouseName);
        edtCustomerName = view.findViewById(R.id.edtCustomerName);

        txvChargeID = view.findViewById(R.id.txvChargeID);
        imvChargeID = view.findViewById(R.id.imvChargeID);
        gvChargeID = view.findViewById(R.id.gvChargeID);
        // The category grid has three columns, and its spacing is converted from dp to pixels.
        GridLayoutManager gvLayoutManager = new GridLayoutManager(mActivity, 3);
        gvChargeID.setLayoutManager(gvLayoutManager);
        gvChargeID.addItemDecoration(new ChargeTempChargeIDAdapter.SpaceItemDecoration(
                Utils.dp2px(mActivity, 2.5f), Utils.dp2px(mActivity, 5)));
        edtBalance = view.findViewById(R.id.edtBalance);
        // Limits the integer part to six digits. The edit text's own toast is switched off because
        // the balance watcher shows its own warning.
        edtBalance.setIntegerNum(6);
        edtBalance.setIsShowToast(false);
        edtRemark = view.findViewById(R.id.edtRemark);
    }

    @Override
    protected void initData() {
        // The adapter shares lstChargeID, so the HTTP callback refills this same list in place
        // instead of replacing it.
        lstChargeID = new ArrayList<>();
        adpChargeID = new ChargeTempChargeIDAdapter(mActivity, lstChargeID);
        gvChargeID.setAdapter(adpChargeID);

        bllOn = new B_Charge();
        // Called only after the adapter and bllOn exist, because bindData reaches selectHouse,
        // which sends a request through bllOn and later fills the adapter's list.
        setData(mActivity.getIntent());
    }

    private void bindData() {
        // The row is visible only with more than one house. With zero or one house there is
        // nothing to switch between.
        lnlHouseAndCustomer.setVisibility(lstChargeQuery.size() > 1 ? View.VISIBLE : View.GONE);

        // Overwrites depositPay's house and customer fields with the first house, including any
        // values passed in. With an empty list it clears them instead.
        selectHouse(0);

        // A zero or negative balance shows an empty field rather than a number. Otherwise it is
        // rounded to two decimals and the cursor is moved to the end. If the balance watcher is
        // already attached, this setText also rewrites depositPay.Balance from the parsed text.
        edtBalance.setText(depositPay.Balance <= 0f ? "" : Utils.getRound(depositPay.Balance, 2));
        edtBalance.setSelection(edtBalance.getText().toString().length());
        edtRemark.setText(depositPay.Remark);
    }

    @Override
    protected void initListener() {
        lnlHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preselects the current house in the dialog by matching HouseID, and -1 leaves
                // nothing checked. If several houses share the ID, the last match wins.
                int size = lstChargeQuery.size();
                if (size > 0) {
                    //显示列表让用户选择
                    String[] items = new String[size];
                    int selectedIndex = -1;
                    for (int i = 0; i < size; i++) {
                        items[i] = lstChargeQuery.get(i).HouseName;
                        if (depositPay.HouseID == lstChargeQuery.get(i).HouseID) {
                            selectedIndex = i;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("请选择");
                    builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Dismisses first, then selectHouse sends the category request for the
                            // newly chosen house.
                            selectHouse(which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
        });

        imvChargeID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the house picker: the current ChargeID is checked in the dialog
                // if it is present in the list.
                int size = lstChargeID.size();

                if (size > 0) {
                    //显示列表让用户选择
                    String[] items = new String[size];
                    int selectedIndex = -1;
                    for (int i = 0; i < size; i++) {
                        items[i] = lstChargeID.get(i).ChargeName;
                        if (depositPay.ChargeID == lstChargeID.get(i).ChargeID) {
                            selectedIndex = i;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("请选择");
                    builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectChargeID(which); //选择押金类别
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
        });

        gvChargeID.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter can make a cell act as a "more" button. Tapping that cell opens the
                // full list through the icon's click handler instead of selecting it.
                if (adpChargeID.getIsMoreBtn(position)) {
                    //弹出列表
                    imvChargeID.performClick();
                } else {
                    selectChargeID(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        edtBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //整数部分超过6位时提示
                String result = edtBalance.getText().toString();
                int dotIndex;
                if (result.contains(".")) {
                    dotIndex = result.indexOf(".");
                } else {
                    dotIndex = result.length();
                }
                if (dotIndex > 6) {
                    toastShow("100万及以上金额，请通过其他方式缴款", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reparses on every change. Empty or unparsable text gives 0, which then fails
                // checkInputData.
                depositPay.Balance = getInputAmount();
                if (listener != null) {
                    listener.OnBalanceChanged(depositPay.Balance);
                }
            }
        });

        edtCustomerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name is written back only while the field is enabled, and selectHouse
                // enables it only for one house ID.
                if (edtCustomerName.isEnabled()) {
                    depositPay.CustomerName = edtCustomerName.getText().toString().trim();
                }
            }
        });

        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed remark is stored on every edit.
                depositPay.Remark = edtRemark.getText().toString().trim();
            }
        });
    }

    /**
     * Sends the category query for the given house, with 0 and 3 passed as they stand.
     * onHttpSuccess handles the reply.
     */
    private void runRunnableGetChargeIDAndName(long houseID) {
        BaseRequestBean gLstCChargeID = new BaseRequestBean();
        gLstCChargeID.t = bllOn;
        gLstCChargeID.Data = bllOn.getChargeIDAndName(houseID, 0, 3);
        mHttpTask.doRequest(gLstCChargeID);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String tag) {
        super.onHttpSuccess(response, tag);
        // Responses with any other tag go only to the base class handling above.
        if (tag.equals("5010")) {
            //房产ID对应的收费项目
            List lstObjResult = response.Record;
            // Cleared first, so an empty or null result leaves no categories from the previous
            // house.
            lstChargeID.clear();
            if (lstObjResult != null && !lstObjResult.isEmpty()) {
                // Record is turned into text with toString and reparsed by fastjson into typed
                // entries.
                List<ChargeTempPayChargeIDE> lstData = JSON.parseArray(lstObjResult.toString(), ChargeTempPayChargeIDE.class);
                lstChargeID.addAll(lstData);
            }
            // When a ChargeID is already set (from the intent or a previous pick), it is
            // reselected only if the new list still contains it. If it is absent, the selection
            // is cleared and ChargeID is reset to 0.
            if (depositPay.ChargeID > 0) {
                int foundIndex = -1;
                for (int i = 0; i < lstChargeID.size(); i++) {
                    if (depositPay.ChargeID == lstChargeID.get(i).ChargeID) {
                        foundIndex = i;
                        break;
                    }
                }
                selectChargeID(foundIndex);
            } else {
                // With no earlier category the first one is chosen. If the list is empty, index 0
                // is out of range and the selection is cleared.
                selectChargeID(0); //默认选中第一个
            }

            edtBalance.requestFocus();
        }
    }

    /**
     * A valid index sends the category request first and then updates the fields, and the reply
     * arrives later. An out-of-range index, including on an empty list, blanks the house and
     * customer IDs and sends no request.
     */
    private void selectHouse(int index) {
        if (lstChargeQuery != null && index >= 0 && index < lstChargeQuery.size()) {
            ChargeQueryE queryE = lstChargeQuery.get(index);
            runRunnableGetChargeIDAndName(queryE.HouseID);

            depositPay.HouseID = queryE.HouseID;
            depositPay.HouseName = queryE.HouseName;
            txvHouseName.setText(queryE.HouseName);

            depositPay.CustomerID = queryE.CustomerID;
            depositPay.CustomerName = queryE.CustomerName;
            edtCustomerName.setText(queryE.CustomerName);
        } else {
            depositPay.HouseID = 0;
            depositPay.HouseName = "";
            txvHouseName.setText("");

            depositPay.CustomerID = 0;
            edtCustomerName.setText("");
        }
        // The customer name is editable only when the selected HouseID equals the precinct ID from
        // LocalStoreSingleton. After the clearing branch HouseID is 0, so the field is editable
        // then only if that ID is also 0.
        edtCustomerName.setEnabled(depositPay.HouseID == LocalStoreSingleton.getInstance().getPrecinctID());
    }

    /**
     * A valid index copies the category ID and name and highlights that cell. Index -1 or any
     * out-of-range index clears the category and tells the adapter to highlight nothing.
     */
    private void selectChargeID(int index) {
        if (lstChargeID != null && index >= 0 && index < lstChargeID.size()) {
            depositPay.ChargeID = lstChargeID.get(index).ChargeID;
            depositPay.ChargeName = lstChargeID.get(index).ChargeName;
            adpChargeID.notifyDataSetChangedWithSelectedPosition(index);
            txvChargeID.setText(lstChargeID.get(index).ChargeName);
        } else {
            depositPay.ChargeID = 0;
            depositPay.ChargeName = "";
            adpChargeID.notifyDataSetChangedWithSelectedPosition(-1);
            txvChargeID.setText("");
        }
    }

    /**
     * Double.valueOf throws NumberFormatException for "" or ".", and both give 0. For example,
     * "12.5" gives 12.5.
     */
    private double getInputAmount() {
        double result = 0d;

        String strAmount = edtBalance.getText().toString().trim();
        try {
            result = Double.valueOf(strAmount);
        } catch (NumberFormatException ex) {
            result = 0d;
        }

        return result;
    }

    public String deleteFromServer() {
        return null;
    }

    /**
     * Callbacks to the host: one gets the entries that passed validation, the other gets each
     * parsed balance change.
     */
    public interface OnActionListener {
        void OnAddDepositPayToServer(List<ChargeQueryDepositPayAddE> depositPayAdds);
        void OnBalanceChanged(double balance);
    }
}
