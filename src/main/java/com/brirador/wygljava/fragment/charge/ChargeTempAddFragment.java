/*
 * Entry form for one temporary charge, kept in a single tempPay object. setData fills it from the
 * host intent's "ChargeQuery" list and "TempPayAdd" entry, with defaults when these are absent.
 * bindData selects the matching house, which sends a request for that house's charge types;
 * onHttpSuccess with tag "5010" then fills the type grid and selects one. Text watchers copy
 * Balance, CustomerName and Remark into tempPay as the user types. doCommit validates every entry
 * and either hands the list to the listener or, on a worker thread, creates server records one by
 * one and deletes earlier ones when one fails.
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
import com.brirador.wygljava.activity.charge.ChargeTempPayNewActivity;
import com.brirador.wygljava.adapter.ChargeTempChargeIDAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时收费的录入: 房产/客户, 费用类型, 金额与备注; 提交时可生成服务端临时缴款单
 */
public class ChargeTempAddFragment extends ChargeBaseFragment {
    private LinearLayout lnlHouseAndCustomer; //房户名+住户名界面
    private LinearLayout lnlHouseName; //房户名界面
    private TextView txvHouseName;
    private EditText edtCustomerName;

    private TextView txvChargeID; //费用类型
    private ImageView imvChargeID;
    private RecyclerView gvChargeID; //费用类型列表
    private NumberRuleEditText edtBalance; //收费金额
    private EditText edtRemark; //备注

    /**
     * Mutated in place by the selection handlers and the text watchers; getTempPay returns this
     * same object.
     */
    private ChargeQueryTempPayAddE tempPay;
    /**
     * Never null after setData; with more than one entry, the house picker row is shown.
     */
    private List<ChargeQueryE> lstChargeQuery;

    /**
     * Shares the lstChargeID list instance, so clearing and refilling that list and then notifying
     * keeps the grid in step.
     */
    private ChargeTempChargeIDAdapter adpChargeID;
    private List<ChargeTempPayChargeIDE> lstChargeID; //房产ID对应的费用类型

    /**
     * Created in initData just before setData; bindData also needs the views from initView, so
     * setData only works after both.
     */
    private B_Charge bllOn;

    /**
     * May be null; every call site checks it first.
     */
    private OnActionListener listener;

    public void setData(Intent inte) {
        // "ChargeQuery" is cast unchecked to a list of ChargeQueryE; either extra may be missing.
        setData((List<ChargeQueryE>) inte.getSerializableExtra("ChargeQuery"),
                (ChargeQueryTempPayAddE) inte.getSerializableExtra("TempPayAdd"));
    }

    public void setData(List<ChargeQueryE> lstChargeQuery, ChargeQueryTempPayAddE tempPay) {
        this.lstChargeQuery = lstChargeQuery;
        // A null list becomes empty, so bindData finds no house and clears the house and customer.
        if (this.lstChargeQuery == null) {
            this.lstChargeQuery = new ArrayList<>();
        }
        this.tempPay = tempPay;
        if (this.tempPay == null) {
            this.tempPay = new ChargeQueryTempPayAddE();
            this.tempPay.IsSplit = 1; // 默认拆分
            this.tempPay.IsOrder = 1; // 默认统一结转账期
            // A new entry gets these fixed defaults; a passed-in entry keeps its own values.
            this.tempPay.PayType = 1;
        }
        // Empty dates default to today in the short format; dates already set are kept.
        if (TextUtils.isEmpty(this.tempPay.CalcStartDate)) {
            this.tempPay.CalcStartDate = DataUtils.getNowToFormatShort();
        }
        if (TextUtils.isEmpty(this.tempPay.CalcEndDate)) {
            this.tempPay.CalcEndDate = DataUtils.getNowToFormatShort();
        }
        // Rebinding refreshes the views and restarts the charge-type request for the selected
        // house.
        bindData();
    }

    public ChargeQueryTempPayAddE getTempPay() {
        return tempPay;
    }

    /**
     * Wraps the single current entry in a list.
     */
    public void doCommit(boolean isAddToServer) {
        List<ChargeQueryTempPayAddE> lstTempPayAdd = new ArrayList<>();
        lstTempPayAdd.add(tempPay);
        doCommit(lstTempPayAdd, isAddToServer);
    }

    /**
     * 校验全部输入; isAddToServer 时逐条生成服务端临时缴款单 (lstTempUnpay), 成功后回调
     */
    public void doCommit(final List<ChargeQueryTempPayAddE> lstTempPayAdd, final boolean isAddToServer) {
        // Stops at the first invalid entry; its message is shown and nothing is sent or passed on.
        String strError = null;
        for (ChargeQueryTempPayAddE e : lstTempPayAdd) {
            strError = checkInputData(e);
            if (!TextUtils.isEmpty(strError)) {
                break;
            }
        }
        if (!TextUtils.isEmpty(strError)) {
            toastShow(strError, Toast.LENGTH_SHORT);
            return;
        }
        // Without the server step, the validated list goes straight to the listener and
        // lstTempUnpay is not filled.
        if (!isAddToServer) {
            if (listener != null) {
                listener.OnAddTempPayToServer(lstTempPayAdd);
            }
            return;
        }

        // The loading dialog is dismissed on the UI thread once the loop ends, whatever its
        // outcome.
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String str = null;
                for (ChargeQueryTempPayAddE e : lstTempPayAdd) {
                    //添加至服务器
                    BaseResponseData responseData = mHttpTask.doSyncRequest(bllOn.AddTempPay(e));
                    List<ChargeQueryUnpayE> lstTempUnpay = null;
                    // A null response leaves str unchanged and lstTempUnpay null, so it is handled
                    // as a failure below.
                    if (responseData != null) {
                        if (responseData.isSuccess()) {
                            List record = responseData.Record;
                            if (record != null && !record.isEmpty()) {
                                // Record is turned back into JSON text through toString and parsed
                                // into unpaid items.
                                lstTempUnpay = JSON.parseArray(record.toString(), ChargeQueryUnpayE.class);
                            }
                        } else str = responseData.NWErrMsg;
                    }
                    if (lstTempUnpay != null) {
                        // Stored on the entry itself, so the listener later finds each entry's
                        // created items on it.
                        e.lstTempUnpay = lstTempUnpay;
                    } else {
                        // A successful response with an empty Record still fails, with a generic
                        // message.
                        if (TextUtils.isEmpty(str)) str = "生成临时缴款项为空";
                        // Collects the items created for entries before the failing one (matched
                        // by identity); e.g. with A, B, C and C failing, the items of A and B are
                        // deleted.
                        List<ChargeQueryUnpayE> lstCreated = new ArrayList<>();
                        for (ChargeQueryTempPayAddE done : lstTempPayAdd) {
                            if (done == e) break;
                            if (done.lstTempUnpay != null) lstCreated.addAll(done.lstTempUnpay);
                        }
                        if (!lstCreated.isEmpty()) {
                            String delErr = deleteFromServer(lstCreated);
                            // On a successful delete the earlier entries lose their items, so the
                            // caller sees none left over; on failure the delete error is appended
                            // and the items stay.
                            if (TextUtils.isEmpty(delErr)) {
                                for (ChargeQueryTempPayAddE done : lstTempPayAdd) {
                                    if (done == e) break;
                                    done.lstTempUnpay = null;
                                }
                            } else {
                                str = str + "; " + delErr;
                            }
                        }
                        // Entries after the failing one are never attempted.
                        break;
                    }
                }

                final String finalStr = str;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                        // The listener is called only when no error text was set; otherwise the
                        // error is shown.
                        if (TextUtils.isEmpty(finalStr)) {
                            if (listener != null) {
                                listener.OnAddTempPayToServer(lstTempPayAdd);
                            }
                        } else {
                            toastShow(finalStr, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the first problem found, or null. A customer needs either a positive ID or a
     * non-empty name, and a Balance of 0 is rejected.
     */
    public String checkInputData(ChargeQueryTempPayAddE tempPay) {
        if (tempPay.HouseID <= 0) {
            return "无房产信息";
        }
        if (tempPay.CustomerID <= 0 && TextUtils.isEmpty(tempPay.CustomerName)) {
            return "无客户信息";
        }
        if (tempPay.ChargeID <= 0) {
            return "请选择费用类型";
        }
        if (tempPay.Balance <= 0) {
            return "请输入收费金额";
        }
        return null;
    }

    /**
     * 删除服务端临时缴款单 (同步请求, 须在工作线程调用); 成功返回 null
     */
    public String deleteFromServer(List<ChargeQueryUnpayE> deleteList) {
        // Uses this fragment's own request bean and HTTP task.
        return deleteFromServer(deleteList, bllOn, mHttpTask);
    }

    /**
     * Static, so it can be called without a fragment instance; the work is done by
     * ChargeTempPayNewActivity.deleteFromServer.
     */
    public static String deleteFromServer(List<ChargeQueryUnpayE> deleteList, B_Charge bll, HttpTask httpTask) {
        return ChargeTempPayNewActivity.deleteFromServer(deleteList, bll, httpTask);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_temp_add;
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
        // Charge types are laid out three per row.
        gvChargeID.setLayoutManager(new GridLayoutManager(mActivity, 3));
        gvChargeID.addItemDecoration(new ChargeTempChargeIDAdapter.SpaceItemDecoration(
                Utils.dp2px(mActivity, 2.5f), Utils.dp2px(mActivity, 5)));
        edtBalance = view.findViewById(R.id.edtBalance);
        edtBalance.setIntegerNum(6);
        edtBalance.setIsShowToast(false);
        edtRemark = view.findViewById(R.id.edtRemark);
    }

    @Override
    protected void initData() {
        lstChargeID = new ArrayList<>();
        adpChargeID = new ChargeTempChargeIDAdapter(mActivity, lstChargeID);
        gvChargeID.setAdapter(adpChargeID);

        bllOn = new B_Charge();
        setData(mActivity.getIntent());
    }

    private void bindData() {
        // The house picker row appears only when there is more than one house.
        lnlHouseAndCustomer.setVisibility(lstChargeQuery.size() > 1 ? View.VISIBLE : View.GONE);

        // Falls back to index 0 when no HouseID matches; with an empty list, index 0 is out of
        // range and selectHouse clears the house.
        int index = 0;
        for (int i = 0; i < lstChargeQuery.size(); i++) {
            if (lstChargeQuery.get(i).HouseID == tempPay.HouseID) {
                index = i;
                break;
            }
        }
        selectHouse(index);

        // Zero or negative balances show as empty; otherwise the amount is rounded to two places
        // by Utils.getRound.
        edtBalance.setText(tempPay.Balance <= 0 ? "" : Utils.getRound(tempPay.Balance, 2));
        // Moves the cursor to the end of the restored amount.
        edtBalance.setSelection(edtBalance.getText().toString().length());
        edtRemark.setText(tempPay.Remark);
    }

    @Override
    protected void initListener() {
        lnlHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = lstChargeQuery.size();
                if (size > 0) {
                    String[] items = new String[size];
                    // Stays -1 when the current house is not in the list, so the dialog opens with
                    // nothing preselected.
                    int selectedIndex = -1;
                    for (int i = 0; i < size; i++) {
                        items[i] = lstChargeQuery.get(i).HouseName;
                        if (tempPay.HouseID == lstChargeQuery.get(i).HouseID) {
                            selectedIndex = i;
                        }
                    }
                    showChoice(items, selectedIndex, true);
                }
            }
        });

        imvChargeID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no charge types loaded yet, the tap does nothing.
                int size = lstChargeID.size();
                if (size > 0) {
                    String[] items = new String[size];
                    int selectedIndex = -1;
                    for (int i = 0; i < size; i++) {
                        items[i] = lstChargeID.get(i).ChargeName;
                        if (tempPay.ChargeID == lstChargeID.get(i).ChargeID) {
                            selectedIndex = i;
                        }
                    }
                    showChoice(items, selectedIndex, false);
                }
            }
        });

        gvChargeID.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's "more" cell opens the full type list through the same dialog that
                // the icon opens.
                if (adpChargeID.getIsMoreBtn(position)) {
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
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double result;
                try {
                    // Empty or unparseable text becomes 0, which checkInputData rejects.
                    result = Double.valueOf(edtBalance.getText().toString().trim());
                } catch (NumberFormatException ex) {
                    result = 0d;
                }
                tempPay.Balance = result;
                // The listener is told about every edit, including changes made by setText in
                // bindData.
                if (listener != null) {
                    listener.OnBalanceChanged(tempPay.Balance);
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
                // Typed names are stored only while the field is enabled, which selectHouse allows
                // only when HouseID equals the stored precinct ID.
                if (edtCustomerName.isEnabled()) {
                    tempPay.CustomerName = edtCustomerName.getText().toString().trim();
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
                // Stored trimmed on every change.
                tempPay.Remark = edtRemark.getText().toString().trim();
            }
        });
    }

    private void showChoice(String[] items, int selectedIndex, final boolean isHouse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("请选择");
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing an item closes the dialog at once and applies it to either the house or
                // the charge type, depending on isHouse.
                dialog.dismiss();
                if (isHouse) selectHouse(which);
                else selectChargeID(which);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String tag) {
        super.onHttpSuccess(response, tag);
        // The response to the request sent by selectHouse.
        if ("5010".equals(tag)) {
            //房产ID对应的临时收费项目
            List lstObjResult = response.Record;
            // Cleared first, so an empty Record leaves no charge types.
            lstChargeID.clear();
            if (lstObjResult != null && !lstObjResult.isEmpty()) {
                lstChargeID.addAll(JSON.parseArray(lstObjResult.toString(), ChargeTempPayChargeIDE.class));
            }
            // Keeps the earlier ChargeID when the new house offers it, otherwise takes the first
            // type; with no types, selectChargeID(0) clears the choice.
            int index = 0;
            for (int i = 0; i < lstChargeID.size(); i++) {
                if (tempPay.ChargeID == lstChargeID.get(i).ChargeID) {
                    index = i;
                    break;
                }
            }
            selectChargeID(index);
            edtBalance.requestFocus();
        }
    }

    /**
     * Sends the charge-type request for the house and then copies the house's customer into
     * tempPay, overwriting any typed name; the response later selects the type.
     */
    private void selectHouse(int index) {
        if (index >= 0 && index < lstChargeQuery.size()) {
            ChargeQueryE queryE = lstChargeQuery.get(index);
            BaseRequestBean request = new BaseRequestBean();
            request.t = bllOn;
            request.Data = bllOn.getChargeIDAndName(queryE.HouseID, 0, 2);
            mHttpTask.doRequest(request);

            tempPay.HouseID = queryE.HouseID;
            tempPay.CustomerID = queryE.CustomerID;
            tempPay.CustomerName = queryE.CustomerName;
            txvHouseName.setText(queryE.HouseName);
            edtCustomerName.setText(queryE.CustomerName);
        } else {
            // An out-of-range index clears the IDs but leaves CustomerName; checkInputData still
            // fails on HouseID 0.
            tempPay.HouseID = 0;
            tempPay.CustomerID = 0;
            txvHouseName.setText("");
            edtCustomerName.setText("");
        }
        // The customer name can be typed only when the selected HouseID equals the stored precinct
        // ID.
        edtCustomerName.setEnabled(tempPay.HouseID == LocalStoreSingleton.getInstance().getPrecinctID());
    }

    private void selectChargeID(int index) {
        if (index >= 0 && index < lstChargeID.size()) {
            ChargeTempPayChargeIDE e = lstChargeID.get(index);
            // Copies ID, item ID, name and sum from the chosen type and highlights it in the grid.
            tempPay.ChargeID = e.ChargeID;
            tempPay.ChargeItemID = e.ChargeItemID;
            tempPay.ChargeName = e.ChargeName;
            tempPay.ChargeSum = e.ChargeSum;
            adpChargeID.notifyDataSetChangedWithSelectedPosition(index);
            txvChargeID.setText(e.ChargeName);
        } else {
            // Clearing resets only ChargeID and ChargeName; ChargeItemID and ChargeSum keep their
            // last values.
            tempPay.ChargeID = 0;
            tempPay.ChargeName = "";
            adpChargeID.notifyDataSetChangedWithSelectedPosition(-1);
            txvChargeID.setText("");
        }
    }

    /**
     * Both callbacks run on the UI thread. OnAddTempPayToServer receives the validated list, with
     * lstTempUnpay filled when the server path was used; OnBalanceChanged fires on every amount
     * edit.
     */
    public interface OnActionListener {
        void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> lstTemp);

        void OnBalanceChanged(double balance);
    }
}
