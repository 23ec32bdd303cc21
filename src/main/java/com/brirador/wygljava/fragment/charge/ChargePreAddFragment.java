/*
 * Builds and validates one manually entered advance payment for a customer's house, and converts
 * it to and from the unpaid-bill record. setData installs the house/customer list and a
 * ChargeQueryPrePayAddE, and bindData copies both into the views, so the views must already be
 * found by initView. Choosing a house sends a request for that house's charge items. The "5010"
 * response fills lstChargeItemID and selects an item, and that item's sync flag decides whether a
 * collection date range is shown and required. Every handler writes straight into the shared
 * prePay object. doCommit validates it and hands it to the OnActionListener for the actual upload.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 预收（手工）
 */

public class ChargePreAddFragment extends ChargeBaseFragment {

    // 房产列表
    private List<ChargeQueryE> lstChargeQuery;

    // 当前操作数据
    private ChargeQueryPrePayAddE prePay;

    // 收费类型
    private List<ChargeTempPayChargeIDE> lstChargeItemID;
    /**
     * Sync flag of the selected charge item. It is copied from the item only when the stored
     * company ID is "2"; otherwise it keeps its last value, starting at 0. A nonzero value shows
     * the date-range row and makes checkInputData require both dates. A value of exactly 1 also
     * restricts the date pickers in selectDate.
     */
    private int isDataSyncToCW;

    // Bll
    private B_Charge bllOn;
    private B_ChargePay bllOnPay;


    // 按钮和监听
    private LinearLayout lnlHouseAndCustomer, lnlHouseName;
    private TextView txvHouseName;
    private NumberRuleEditText edtBalance;
    private TextView txvChargeItemID;

    private LinearLayout lnlSelectDate, lnlCalcStartDate, lnlCalcEndDate;
    private TextView txvCalcStartDate, txvCalcEndDate;
    private EditText edtRemark;



    // 业务监听
    private OnActionListener listener;

    /**
     * 加载数据源
     *
     * @param intent：需包含：
     *                ChargeQuery -- 当前客户的账户信息
     *                PrePayAdd -- 待操作预收信息
     */
    public void setData(Intent intent) {
        // Both extras are cast without a check. A missing extra yields null, which the
        // two-argument overload replaces with an empty list or a new record.
        setData((List<ChargeQueryE>) intent.getSerializableExtra("ChargeQuery"), (ChargeQueryPrePayAddE) intent.getSerializableExtra("PrePayAdd"));
    }

    /**
     * 加载数据源
     *
     * @param lstChargeQuery：当前客户的账户信息
     * @param prePay：待操作预收信息
     */
    public void setData(List<ChargeQueryE> lstChargeQuery, ChargeQueryPrePayAddE prePay) {
        // Null inputs are swapped for empty objects so bindData and the click handlers can call
        // size() and read fields without null checks.
        this.lstChargeQuery = lstChargeQuery;
        if (this.lstChargeQuery == null)
            this.lstChargeQuery = new ArrayList<ChargeQueryE>();

        this.prePay = prePay;
        if (this.prePay == null)
            this.prePay = new ChargeQueryPrePayAddE();

        bindData();
    }

    /**
     * 当前预收信息
     *
     * @return
     */
    public ChargeQueryPrePayAddE getPrePay() {
        // Returns the live object that the text watchers and pickers keep mutating, not a
        // snapshot.
        return prePay;
    }

    /**
     * Wraps a manual advance payment as an unpaid-bill record so it can be handled like other
     * bills. Each call generates a new random UUID for ChargeDetailIDList, so converting the same
     * record twice gives two different IDs.
     */
    public static ChargeQueryUnpayE preToUnpay(ChargeQueryPrePayAddE prePayAdd) {
        ChargeQueryUnpayE unpayE = new ChargeQueryUnpayE();
        unpayE.ChargeItemTypeID = -99;
        unpayE.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
        unpayE.ChargeDetailIDList = UUID.randomUUID().toString();
        unpayE.OrderStatus = 2;
        unpayE.ShouldChargeDate = DataUtils.getDateStrFormat(new Date(), "yyyyMMdd");
        // If either date is missing, BillDate falls back to today in yyyyMMdd. Otherwise the
        // yyyy-MM-dd dates lose their dashes and are joined with one dash, giving
        // yyyyMMdd-yyyyMMdd. unpayToPre splits on that dash.
        if (TextUtils.isEmpty(prePayAdd.CalcStartDate) || TextUtils.isEmpty(prePayAdd.CalcEndDate)) {
            unpayE.BillDate = unpayE.ShouldChargeDate;
        } else {
            unpayE.BillDate = prePayAdd.CalcStartDate.replace("-", "") + "-" + prePayAdd.CalcEndDate.replace("-", "");
        }
        unpayE.ContractNo = "";
        unpayE.PreSaleNo = "";
        unpayE.HouseID = prePayAdd.HouseID;
        unpayE.HouseName = prePayAdd.HouseName;
        unpayE.CustomerID = prePayAdd.CustomerID;
        unpayE.CustomerName = prePayAdd.CustomerName;
        unpayE.ChargeItemID = prePayAdd.ChargeItemID;
        unpayE.ChargeItemName = prePayAdd.ChargeItemName;
        unpayE.BillAmount = prePayAdd.Balance;
        unpayE.Remark = prePayAdd.Remark;
        return unpayE;
    }

    /**
     * Reverses preToUnpay for the fields both types share. The dates are only restored when
     * BillDate is a yyyyMMdd-yyyyMMdd range.
     */
    public static ChargeQueryPrePayAddE unpayToPre(ChargeQueryUnpayE e) {
        ChargeQueryPrePayAddE prePay = new ChargeQueryPrePayAddE();
        prePay.HouseID = e.HouseID;
        prePay.HouseName = e.HouseName;
        prePay.CustomerID = e.CustomerID;
        prePay.CustomerName = e.CustomerName;
        prePay.ChargeItemID = e.ChargeItemID;
        prePay.ChargeItemName = e.ChargeItemName;
        prePay.Balance = e.BillAmount;
        prePay.Remark = e.Remark;
        // A BillDate that is a single yyyyMMdd value, as preToUnpay writes when dates are empty,
        // splits into one part. Such a record is returned with no calculation dates.
        if (TextUtils.isEmpty(e.BillDate)) return prePay;
        String[] dateArray = e.BillDate.split("-");
        if (dateArray.length != 2) return prePay;
        // Each half is converted from yyyyMMdd back to yyyy-MM-dd, the format checkInputData and
        // getTimeValue expect.
        prePay.CalcStartDate = DataUtils.getDateStrFormat(dateArray[0], "yyyyMMdd", "yyyy-MM-dd");
        prePay.CalcEndDate = DataUtils.getDateStrFormat(dateArray[1], "yyyyMMdd", "yyyy-MM-dd");
        return prePay;
    }

    /**
     * 提交到服务器：单个
     */
    public void doCommit() {
        // The single-record path wraps the current prePay in a list and skips the loading message.
        List<ChargeQueryPrePayAddE> lstPrePayAdd = new ArrayList<ChargeQueryPrePayAddE>();
        lstPrePayAdd.add(prePay);

        doCommit(lstPrePayAdd, false);
    }

    /**
     * 检查并提交到服务器：批量
     *
     * @param lstPrePayAdd：待收集合
     * @param isNeedCheck：是否显示加载提示
     */
    public void doCommit(List<ChargeQueryPrePayAddE> lstPrePayAdd, boolean isNeedCheck) {
        // With isNeedCheck true, the loading message appears before validation. Hiding it again is
        // not done in this method.
        if (isNeedCheck) showLoadingMessage();

        String checkMsg = null;
        // Validation stops at the first invalid record. Only that record's message is shown, and
        // nothing is sent unless every record passes.
        for (ChargeQueryPrePayAddE chargeQueryPrePayAddE : lstPrePayAdd) {
            checkMsg = checkInputData(chargeQueryPrePayAddE);
            if (!TextUtils.isEmpty(checkMsg)) break;
        }

        // With no listener set, a valid list is silently dropped. This fragment does not contact
        // the server itself for the commit.
        if (TextUtils.isEmpty(checkMsg)) {
            // 连接服务器
            if (listener != null)
                listener.OnAddPrePayToServer(lstPrePayAdd);
        } else
            toastShow(checkMsg, Toast.LENGTH_SHORT);
    }

    /**
     * 校验输入：HouseID, CustomerID, Balance, ChargeItemID，需要时校验收取区间
     *
     * @return 空, 正确; 输出提示信息 --错误
     */

    public String checkInputData(ChargeQueryPrePayAddE prePayAddE) {
        // The checks run in a fixed order, so the first missing field decides the message. Balance
        // is 0 whenever the amount box is empty or unparsable (see getInputAmount), so that case
        // reports the amount prompt.
        if (prePayAddE.HouseID <= 0)
            return "无房产信息";
        if (prePayAddE.CustomerID <= 0)
            return "无客户信息";

        if (prePayAddE.Balance <= 0.0) {
            return "请输入预收金额";
        }

        if (prePayAddE.ChargeItemID <= 0)
            return "请选择费用类型";

        // The date range is only checked when the selected item's sync flag is nonzero.
        if (isDataSyncToCW != 0) {
            if (TextUtils.isEmpty(prePayAddE.CalcStartDate) || TextUtils.isEmpty(prePayAddE.CalcEndDate)) {
                return "请选择收取区间";
            }
            // A plain string comparison works because both dates are zero-padded yyyy-MM-dd, so
            // text order matches calendar order.
            if (prePayAddE.CalcStartDate.compareTo(prePayAddE.CalcEndDate) > 0) {
                return "收取区间开始日期不得大于结束日期";
            }
        }

        return null;
    }


    /**
     * 设置业务监听
     *
     * @param listener
     */
    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. OnBalanceChanged fires after every edit of the amount box, and
     * OnAddPrePayToServer receives lists that have passed validation.
     */
    public interface OnActionListener {

        void OnBalanceChanged(double balance);

        /**
         * 添加预收至服务器
         *
         * @param lstPrePayAdd 待收集合
         */
        void OnAddPrePayToServer(List<ChargeQueryPrePayAddE> lstPrePayAdd);
    }

//    region 初始化重写父类

    /**
     * 初始化控件
     */
    @Override
    protected void initView(View rootView) {
        lnlHouseAndCustomer = (LinearLayout) rootView.findViewById(R.id.lnlHouseAndCustomer);

        lnlHouseName = (LinearLayout) rootView.findViewById(R.id.lnlHouseName);
        txvHouseName = (TextView) rootView.findViewById(R.id.txvHouseName);
        edtBalance = (NumberRuleEditText) rootView.findViewById(R.id.edtBalance);
        // Limits the amount box to 6 integer digits, and setIsShowToast(false) turns off the
        // widget's own warning so only this fragment's toast appears.
        edtBalance.setIntegerNum(6);
        edtBalance.setIsShowToast(false);
        txvChargeItemID = (TextView) rootView.findViewById(R.id.txvChargeItemID);

        lnlSelectDate = (LinearLayout) rootView.findViewById(R.id.lnlSelectDate); // 收取区间
        // The date-range row starts hidden and is only shown by selectChargeID when the sync flag
        // is nonzero.
        lnlSelectDate.setVisibility(View.GONE);
        lnlCalcStartDate = (LinearLayout) rootView.findViewById(R.id.lnlCalcStartDate);
        lnlCalcEndDate = (LinearLayout) rootView.findViewById(R.id.lnlCalcEndDate);
        txvCalcStartDate = (TextView) rootView.findViewById(R.id.txvCalcStartDate);
        txvCalcEndDate = (TextView) rootView.findViewById(R.id.txvCalcEndDate);
        edtRemark = (EditText) rootView.findViewById(R.id.edtRemark);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The item list must exist before setData runs, because bindData → selectHouse can trigger
        // a request whose response clears and fills this list.
        lstChargeItemID = new ArrayList<ChargeTempPayChargeIDE>();
        bllOn = new B_Charge();
        bllOnPay = new B_ChargePay();

        setData(mActivity.getIntent());
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // The house row is only shown when there is a choice to make, that is, more than one
        // house. With a single house, it is selected silently.
        lnlHouseAndCustomer.setVisibility(lstChargeQuery.size() > 1 ? View.VISIBLE : View.GONE);
        // Always preselects the first house. With an empty list, the index is out of range and
        // selectHouse resets the house and customer IDs to 0, which checkInputData then rejects.
        selectHouse(0);

        // A zero or negative balance shows as an empty box rather than "0". The cursor is then
        // moved to the end of the text.
        edtBalance.setText(prePay.Balance <= 0 ? "" : Utils.getRound(prePay.Balance, 2));
        edtBalance.setSelection(edtBalance.getText().toString().length());

        edtRemark.setText(prePay.Remark);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_pre_add;
    }

    @Override
    protected void initListener() {
        lnlHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty house list makes the click do nothing rather than show an empty dialog.
                int size = lstChargeQuery.size();
                if (size <= 0)
                    return;

                String[] items = new String[size];
                // checkedIndex stays -1 when the current HouseID is not in the list, so the dialog
                // opens with nothing checked. If IDs repeat, the last match wins.
                int checkedIndex = -1;
                for (int i = 0; i < size; i++) {
                    items[i] = lstChargeQuery.get(i).HouseName;
                    if (prePay.HouseID == lstChargeQuery.get(i).HouseID) {
                        checkedIndex = i;
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("请选择");
                builder.setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        selectHouse(which);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

        txvChargeItemID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the "5010" response arrives, or if it returned no items, the list is
                // empty and the click is ignored.
                int size = lstChargeItemID.size();
                if (size <= 0)
                    return;

                String[] items = new String[size];
                int checkedIndex = -1;
                for (int i = 0; i < size; i++) {
                    items[i] = lstChargeItemID.get(i).ChargeItemName;
                    if (prePay.ChargeItemID == lstChargeItemID.get(i).ChargeItemID) {
                        checkedIndex = i;
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("请选择");
                builder.setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        selectChargeID(which);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

        lnlCalcStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a start date chains into the end-date picker (see selectDate's
                // callback). The end row can also be opened on its own.
                selectDate(true);
            }
        });

        lnlCalcEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(false);
            }
        });

        // 监控金额修改
        edtBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Counts the integer digits as the position of '.' or, without a dot, the whole
                // length. For example, "1234567.5" gives 7 and "123456" gives 6, so only the first
                // triggers the toast. The text is read before the pending edit is applied.
                String inputContent = edtBalance.getText().toString();
                int jsCount = inputContent.contains(".") ? inputContent.indexOf(".") : inputContent.length();

                if (jsCount > 6) {
                    toastShow("100万及以上金额，请通过其他方式缴款", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-parses the box into prePay.Balance and tells the listener, so the
                // host sees 0 while the box is empty.
                prePay.Balance = getInputAmount();

                if (listener != null)
                    listener.OnBalanceChanged(prePay.Balance);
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
                // The remark is stored trimmed, so leading and trailing spaces never reach prePay.
                prePay.Remark = edtRemark.getText().toString().trim();
            }
        });
    }
//    endregion

//    region 业务

    /**
     * 后台查询收费项目和名称信息
     *
     * @param houseID
     * @param customerID
     */
    private void runRunnableGetChargeIDAndName(long houseID, long customerID) {
        //少一个houseID
        if (houseID <= 0)
            return;

        // Order status 4 is used only when the stored company ID is "197", and 1 otherwise. The
        // request result arrives in onHttpSuccess under action "5010".
        int orderStatus = "197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? 4 : 1;

        BaseRequestBean baseRequest = new BaseRequestBean();
        // The request carries the business object as t alongside the payload built from it.
        baseRequest.t = bllOn;
        baseRequest.Data = bllOn.getChargeIDAndName(houseID, customerID, orderStatus);
        mHttpTask.doRequest(baseRequest);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String actionCode) {
        super.onHttpSuccess(responseData, actionCode);

        switch (actionCode) {
            case "5010":
                //收取项目名称，Id列表
                List lstJsonArray = responseData.Record;
                // The old items are cleared even when the response has no records, so a house with
                // no items leaves the list empty.
                lstChargeItemID.clear();
                if (lstJsonArray != null && !lstJsonArray.isEmpty()) {
                    List<ChargeTempPayChargeIDE> lst = JSON.parseArray(lstJsonArray.toString(), ChargeTempPayChargeIDE.class);
                    lstChargeItemID.addAll(lst);
                }

               // An already chosen item is kept only if it appears in the new list. If it does
               // not, nothing is selected and prePay keeps the old ID and name. With no prior
               // item, the first is selected, and on an empty list selectChargeID(0) resets to 0.
               if (prePay.ChargeItemID > 0) {
                    for (int index = 0; index < lstChargeItemID.size(); index++) {
                        if (prePay.ChargeItemID == lstChargeItemID.get(index).ChargeItemID){
                            selectChargeID(index);
                            break;
                        }
                    }
                } else {
                    selectChargeID(0);
                }
                // Moves focus to the amount box once an item is set, which is the next field to
                // fill.
                edtBalance.requestFocus();

                break;
        }
    }

    private void selectHouse(int which) {
        // An out-of-range index, such as 0 on an empty list, clears the house and customer instead
        // of throwing.
        if (lstChargeQuery == null
                || which < 0 || which >= lstChargeQuery.size()) {
            prePay.HouseID = 0;
            prePay.HouseName = "";
            txvHouseName.setText("");

            prePay.CustomerID = 0;
            prePay.CustomerName = "";

            return;
        }

        ChargeQueryE curChargeQueryE = lstChargeQuery.get(which);
        // The item request uses the chosen house and customer IDs directly, so issuing it before
        // prePay is updated does not change what is sent.
        runRunnableGetChargeIDAndName(curChargeQueryE.HouseID, curChargeQueryE.CustomerID);

        prePay.HouseID = curChargeQueryE.HouseID;
        prePay.HouseName = curChargeQueryE.HouseName;
        txvHouseName.setText(curChargeQueryE.HouseName);

        prePay.CustomerID = curChargeQueryE.CustomerID;
        prePay.CustomerName = curChargeQueryE.CustomerName;
    }

    /**
     * 选择指定费用类型
     *
     * @param which
     */
    private void selectChargeID(int which) {
        // An out-of-range index clears the item and forces the sync flag to 0, which hides the
        // date row.
        if (lstChargeItemID == null
                || which < 0 || which >= lstChargeItemID.size()) {
            prePay.ChargeItemID = 0;
            prePay.ChargeItemName = "";
            txvChargeItemID.setText("");
            isDataSyncToCW = 0;
        } else {
            prePay.ChargeItemID = lstChargeItemID.get(which).ChargeItemID;
            prePay.ChargeItemName = lstChargeItemID.get(which).ChargeItemName;
            txvChargeItemID.setText(lstChargeItemID.get(which).ChargeItemName);

            if ("2".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                isDataSyncToCW = lstChargeItemID.get(which).IsDataSyncToCW;
            }
        }

        // Whatever was chosen, both calculation dates are cleared. A date range picked under the
        // previous item never carries over to a new one.
        lnlSelectDate.setVisibility(isDataSyncToCW == 0 ? View.GONE : View.VISIBLE);
        setCalcDate(null, true);
        setCalcDate(null, false);
    }

    private void selectDate(final boolean isCalcStartDate) {
        Calendar calendar = Calendar.getInstance();

        // The picker bounds depend on the sync flag. When it is 1, the start date cannot be
        // earlier than the start of next year, and the end date cannot be earlier than the chosen
        // start, or next year's start if none is chosen. In other cases the start is unbounded and
        // the end's lower bound is the chosen start, or 0 if none. The max stays 0 throughout.
        long curTime = new Date().getTime();
        long nextYearTime = DataUtils.getNextYearStartTime().getTime();
        long maxTime = 0;
        long minTime = 0;
        if (isCalcStartDate) {
            if (isDataSyncToCW == 1) {
                minTime = nextYearTime;
                maxTime = 0;
                // The picker opens on the stored date when there is one, otherwise on the start of
                // next year (flag 1) or on now.
                calendar.setTimeInMillis(getTimeValue(prePay.CalcStartDate, nextYearTime));
            } else {
                minTime = 0;
                maxTime = 0;
                calendar.setTimeInMillis(getTimeValue(prePay.CalcStartDate, curTime));
            }
        } else {
            if (isDataSyncToCW == 1) {
                minTime = getTimeValue(prePay.CalcStartDate, nextYearTime);
                maxTime = 0;
                calendar.setTimeInMillis(getTimeValue(prePay.CalcEndDate, nextYearTime));
            } else {
                minTime = getTimeValue(prePay.CalcStartDate, 0);
                maxTime = 0;
                calendar.setTimeInMillis(getTimeValue(prePay.CalcEndDate, curTime));
            }
        }

        DateTimerWheelPicker.showDatePicker((FragmentActivity) mActivity, isCalcStartDate ? "开始时间" : "结束时间", calendar.getTimeInMillis(), minTime, maxTime, new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerDialog, final long millseconds) {
                if (isCalcStartDate) {
                    setCalcDate(new Date(millseconds), true);

                    // Choosing a start date immediately opens the end-date picker, whose lower
                    // bound is now the new start date.
                    selectDate(false);
                } else {
                    setCalcDate(new Date(millseconds), false);
                }
            }
        });

    }

    private long getTimeValue(String date, long defaultDate) {
        // Empty or null strings yield the caller's default. Otherwise the string is parsed as
        // yyyy-MM-dd through DataUtils, so any stored date must keep that format.
        return TextUtils.isEmpty(date) ? defaultDate : DataUtils.getDate(date, "yyyy-MM-dd").getTime();
    }

    /**
     * @param date        年月日
     * @param isCalcStart 开始日期
     */
    private void setCalcDate(Date date, boolean isCalcStart) {
        // A null date clears the field and shows the placeholder label, which is how
        // selectChargeID resets both dates.
        String datestr = (date == null) ? null : DataUtils.getDateStrFormat(date, "yyyy-MM-dd");

        if (isCalcStart) {
            prePay.CalcStartDate = datestr;
            txvCalcStartDate.setText(TextUtils.isEmpty(datestr) ? "开始时间" : datestr);
        } else {
            prePay.CalcEndDate = datestr;
            txvCalcEndDate.setText(TextUtils.isEmpty(datestr) ? "结束时间" : datestr);
        }
    }

    /**
     * 获取输入金额
     *
     * @return
     */
    private double getInputAmount() {
        // Starts at 0 so an empty box or text that is not a number, such as ".", leaves the
        // balance at 0 instead of throwing.
        double balance = 0f;

        String balanceStr = edtBalance.getText().toString().trim();
        try {
            balance = Double.valueOf(balanceStr);
        } catch (NumberFormatException e) {
        }

        return balance;
    }

//    endregion

    //    region 其他
    public String deleteFromServer(List<ChargeQueryUnpayE> lstUnpay) {
        // Always returns null and does not use lstUnpay.
        return null;
    }
//    endregion

}
