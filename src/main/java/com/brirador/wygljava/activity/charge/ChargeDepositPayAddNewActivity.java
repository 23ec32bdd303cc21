/*
 * Lets the user enter or edit one deposit charge for a house and customer passed in by Intent, and
 * returns it as the ChargeQueryDepositPayAddE extra. initData reads the extras and fills the form
 * when editing. setChargeQuery then copies house and customer into depositPay and requests the
 * charge items, which onHttpSuccess stores in lstChargeItemID for onViewClicked to offer in a
 * dialog that selectChargeID applies. The amount watcher, month steppers and date pickers all
 * write into the shared depositPay. Save validates it with checkInputData before setResult and
 * finish, while the title bar's right button returns a null extra instead.
 */
package com.brirador.wygljava.activity.charge;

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
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 押金_新增
 */
public class ChargeDepositPayAddNewActivity extends ChargeBaseActivity {
    /**
     * Package-visible so ChargeDepositPayAddNewActivity_ViewBinding can assign these views; they
     * are null again after its unbind.
     */
    HomeTitleBar titleBar;
    TextView tvChargeItemId;
    LinearLayout llSelectType;

    TextView tvStartDate;
    TextView tvEndDate;
    TextView tvHouseName;
    TextView tvCustomerName;
    LinearLayout llSelectDate;
    LinearLayout llSelectMonth;

    TextView tvMonthFee;
    TextView tvChargeItemName;
    NumberRuleEditText etChargeBalance;
    EditText etRemark;
    PreImeEditText etMonth;
    TextView tvChargeItemIdAgain;

    // 房产信息
    private ChargeQueryE chargeQueryE;

    /**
     * From the isEditMode extra; when true the title changes, a 删除 right button appears and the
     * item selector starts in its tv_charge_item_id_again form.
     */
    private boolean isEditMode;
    /**
     * Filled only by the 5010 response and empty until it arrives, in which case tapping the
     * selector just shows 无收费标准.
     */
    private List<ChargeTempPayChargeIDE> lstChargeItemID;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_pre_pay_add_new;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("新增押金");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        llSelectDate.setVisibility(View.GONE);

        // Caps the amount's integer part at 6 digits; the control's own toast is off, and
        // beforeTextChanged shows the 100万 message instead.
        etChargeBalance.setIntegerNum(6);
        etChargeBalance.setIsShowToast(false);
    }

    /**
     * Either the object passed in for editing or a fresh one; every form action writes into it,
     * and it is what the save button returns.
     */
    private ChargeQueryDepositPayAddE depositPay;// 用于跟随Activity的变量
    private B_Charge bllOn;

    /**
     * Taken from the chosen item's ChargeSum or the edited deposit; tv_add and tv_del multiply it
     * by the month count.
     */
    private double mChargeSum;// 当前选择的月度收费指标

    @Override
    protected void initData() {
        chargeQueryE = (ChargeQueryE) getIntent().getSerializableExtra("ChargeQueryE");
        depositPay = (ChargeQueryDepositPayAddE) getIntent().getSerializableExtra("ChargeQueryDepositPayAddE");
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);

        if (isEditMode) {
            titleBar.setCenterTitle("编辑押金");
            titleBar.setRightBtnVisibleXZ(View.VISIBLE);
            titleBar.setRightBtnTextXZ("删除");

            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);
        }

        //初始化数据
        if (null != depositPay) {
            // In edit mode the extra object itself becomes depositPay, so later edits change that
            // instance before it is returned.
            setDepositPayData(depositPay);
        } else {
            depositPay = new ChargeQueryDepositPayAddE();
        }

        lstChargeItemID = new ArrayList<ChargeTempPayChargeIDE>();
        bllOn = new B_Charge();
        // setChargeQuery writes into depositPay, which the branch above guarantees is non-null;
        // chargeQueryE is read without a null check, so the ChargeQueryE extra must be present.
        setChargeQuery(chargeQueryE);
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                Intent myIntent = new Intent();
                // Putting a null depositPay yields a null extra, which sets this result apart from
                // a save, whose extra is never null.
                depositPay = null;
                myIntent.putExtra("ChargeQueryDepositPayAddE", depositPay);
                setResult(RESULT_OK, myIntent);
                finish();
            }
        });
        etChargeBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // indexPoint is the count of characters before the first '.', or the whole length
                // if there is none: "1234567.5" gives 7, which is over 6 and shows the toast.
                String inputAmountStr = etChargeBalance.getText().toString();
                int indexPoint = inputAmountStr.contains(".") ? inputAmountStr.indexOf(".") : inputAmountStr.length();
                if(indexPoint > 6) {
                    toastShow("100万及以上金额，请通过其他方式缴款", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText calls from selectChargeID and the month
                // steppers, so Balance tracks the field; unparseable text stores 0.
                depositPay.Balance = getInputAmount();
            }
        });
    }

    /**
     * 获取总收费项目
     */
    private void runRunnableGetChargeIDAndName(long HouseID, long CustomerID) {
        // A HouseID of 0 or less sends nothing, leaving lstChargeItemID empty.
        if (HouseID > 0) {
            BaseRequestBean dataReq = new BaseRequestBean();
            dataReq.t = bllOn;
            dataReq.Data = bllOn.getChargeIDAndName(HouseID, CustomerID, 3);
            // onHttpSuccess reads the item list when XCode is 5010.
            mHttpTask.doRequest(dataReq);
        }
    }

    /**
     * Copied from the chosen item only when the company ID is "2", otherwise 0; any nonzero value
     * shows the date row, and 1 makes both pickers start no earlier than next year.
     */
    private int isDataSyncToCW = 0; // 1 需要选择计费时间

    /**
     * Empty or non-numeric text such as "" or "." falls into the catch and gives 0; "12.5" gives
     * 12.5.
     */
    private double getInputAmount() {
        String inputAmountStr = etChargeBalance.getText().toString().trim();
        double inputAmount = 0;
        try {
            inputAmount = Double.valueOf(inputAmountStr);
        } catch (NumberFormatException ex) {

        }
        return inputAmount;
    }

    /**
     * Applies the dialog's choice; an out-of-range position clears ChargeID, ChargeName and
     * isDataSyncToCW instead.
     */
    private void selectChargeID(int position) {
        if (null != lstChargeItemID && ((position) >= 0 && position < lstChargeItemID.size())) {
            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);
            // Clearing first means an item with ChargeSum 0 leaves the amount empty rather than
            // keeping the previous item's value.
            etChargeBalance.setText("");//重置押金金额

            depositPay.ChargeID = lstChargeItemID.get(position).ChargeID;
            depositPay.ChargeName = lstChargeItemID.get(position).ChargeName;
            depositPay.ChargeSum = lstChargeItemID.get(position).ChargeSum;
            llSelectType.setVisibility(View.VISIBLE);
            tvChargeItemName.setText(lstChargeItemID.get(position).ChargeName);
            // e.g. ChargeSum 150.0 fills the amount with "150.0", and afterTextChanged copies that
            // into Balance.
            if (lstChargeItemID.get(position).ChargeSum != 0) {
                etChargeBalance.setText(lstChargeItemID.get(position).ChargeSum + "");
            }
            mChargeSum = lstChargeItemID.get(position).ChargeSum;

            if (lstChargeItemID.get(position).ChargeSum != 0) {
                tvMonthFee.setText("（单月" + lstChargeItemID.get(position).ChargeName + lstChargeItemID.get(position).ChargeSum + "元)");
            } else {
                tvMonthFee.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.GONE);
            }

            if ("2".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                isDataSyncToCW = lstChargeItemID.get(position).IsDataSyncToCW;
            }
        } else {
            depositPay.ChargeID = 0;
            depositPay.ChargeName = "";
            tvChargeItemId.setText("");
            isDataSyncToCW = 0;
        }

        // Every item change clears both calculation dates, so dates picked under an earlier item
        // never carry over.
        llSelectDate.setVisibility(isDataSyncToCW != 0 ? View.VISIBLE : View.GONE);
        setCalcDate(null, true);
        setCalcDate(null, false);
    }

    /**
     * Opens the start or end wheel picker, starting from the stored date or, when none is stored,
     * from now (or next-year start if isDataSyncToCW is 1). When isDataSyncToCW is 1, both
     * minimums are the start of next year, except that the end's minimum is the stored start date
     * once one exists. Otherwise the start has minimum 0 and the end cannot precede the stored
     * start.
     */
    private void selectDate(boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        long minMill;
        long curMill = new Date().getTime();
        long nextYearStartMill = DataUtils.getNextYearStartTime().getTime();
        if(isStart) {
            if (isDataSyncToCW != 1) {
                minMill = 0;
                calendar.setTimeInMillis(getTimeValue(depositPay.CalcStartDate, curMill));
            } else {
                minMill = nextYearStartMill;
                calendar.setTimeInMillis(getTimeValue(depositPay.CalcStartDate, nextYearStartMill));
            }
        } else {
            if (isDataSyncToCW == 1) {
                minMill = getTimeValue(depositPay.CalcStartDate, nextYearStartMill);
                calendar.setTimeInMillis(getTimeValue(depositPay.CalcEndDate, nextYearStartMill));
            } else {
                minMill = getTimeValue(depositPay.CalcStartDate, 0);
                calendar.setTimeInMillis(getTimeValue(depositPay.CalcEndDate, curMill));
            }
        }
        DateTimerWheelPicker.showDatePicker((FragmentActivity) mActivity, isStart ? "开始时间" : "结束时间",
                calendar.getTimeInMillis(),
                minMill,
                0,
                new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Choosing a start stores it and opens the end picker at once, whose
                        // minimum then reflects that new start.
                        if (isStart) {
                            setCalcDate(new Date(millseconds), true);
                            selectDate(false);
                        } else {
                            setCalcDate(new Date(millseconds), false);
                        }
                    }
                });
    }

    private long getTimeValue(String valueStr, long defaultMill) {
        // null or empty text returns defaultMill; anything else is parsed as yyyy-MM-dd.
        if (TextUtils.isEmpty(valueStr))
            return defaultMill;
        return DataUtils.getDate(valueStr, "yyyy-MM-dd").getTime();
    }

    private void setCalcDate(Date date, boolean isStart) {
        // A null date clears the stored field and puts the placeholder label back.
        String txtDate = null == date ? null : DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
        if (isStart) {
            depositPay.CalcStartDate = txtDate;
            tvStartDate.setText(TextUtils.isEmpty(txtDate) ? "开始时间" : txtDate);
        } else {
            depositPay.CalcEndDate = txtDate;
            tvEndDate.setText(TextUtils.isEmpty(txtDate) ? "结束时间" : txtDate);
        }
    }

    /**
     * 加载小区信息
     */
    private void setChargeQuery(ChargeQueryE query) {
        // Shows house and customer, starts the item request, then records the same identity in
        // depositPay for checkInputData.
        tvHouseName.setText(getHouseNameFormatStr(query.HouseName));
        tvCustomerName.setText(query.CustomerName);

        //获取收费标准项目提交参数
        runRunnableGetChargeIDAndName(query.HouseID, query.CustomerID);

        depositPay.HouseID = query.HouseID;
        depositPay.HouseName = query.HouseName;
        depositPay.CustomerID = query.CustomerID;
        depositPay.CustomerName = query.CustomerName;
    }

    /**
     * 编辑时显示信息
     */
    private void setDepositPayData(ChargeQueryDepositPayAddE data) {
        llSelectType.setVisibility(View.VISIBLE);
        // Reads the depositPay field, which initData passes in as data, so both name the same
        // object.
        tvChargeItemName.setText(depositPay.ChargeName);
        // Balance is a number, so e.g. 150 shows as "150.0".
        etChargeBalance.setText("" + depositPay.Balance);
        etRemark.setText(depositPay.Remark);
        mChargeSum = depositPay.ChargeSum;
        if (depositPay.ChargeSum != 0) {
            tvMonthFee.setText("（单月" + depositPay.ChargeName + depositPay.ChargeSum + "元)");
        } else {
            tvMonthFee.setVisibility(View.GONE);
            llSelectMonth.setVisibility(View.GONE);
        }
    }

    /**
     * 验证保存的数据
     *
     * @return 验证失败的原因
     */
    public String checkInputData(ChargeQueryDepositPayAddE depositPayE) {
        // Checks run in order and the first failing message is returned; null means valid. A
        // customer passes with either an ID above 0 or a non-empty name.
        if (depositPayE.HouseID <= 0) {
            return "无房产信息";
        }
        if (depositPayE.CustomerID <= 0 && TextUtils.isEmpty(depositPayE.CustomerName)) {
            return "无客户信息";
        }
        if (depositPayE.ChargeID <= 0) {
            return "请选择押金类型";
        }
        if (depositPayE.Balance <= 0) {
            return "请输入押金金额";
        }
        return null;
    }

    @Override
    public void onHttpSuccess(BaseResponseData dataRes, String XCode) {
        super.onHttpSuccess(dataRes, XCode);
        if (XCode.equals("5010")) {
            List<?> listBusi = dataRes.Record;
            // Cleared even for an empty reply, so each 5010 response replaces the list rather than
            // adding to it.
            lstChargeItemID.clear();
            if (null != listBusi && !listBusi.isEmpty()) {
                // Record's string form is parsed with fastjson as an array of
                // ChargeTempPayChargeIDE.
                List<ChargeTempPayChargeIDE> listTemp = JSON.parseArray(listBusi.toString(), ChargeTempPayChargeIDE.class);
                lstChargeItemID.addAll(listTemp);
            }
        }
    }

    /**
     * Single click handler for every view the binding class wires up; the switch picks the action
     * by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_charge_item_id:
            case R.id.tv_charge_item_id_again:
                if (lstChargeItemID.isEmpty()) {
                    toastShow("无收费标准", Toast.LENGTH_SHORT);
                    return;
                }

                // Pre-checks the row whose ChargeID matches the current one; -1 leaves none
                // checked.
                int selected = -1;
                int size = lstChargeItemID.size();
                if (size > 0) {
                    String[] strItemArr = new String[size];
                    for (int i = 0; i < size; i++) {
                        strItemArr[i] = lstChargeItemID.get(i).ChargeName;
                        if (depositPay.ChargeID == lstChargeItemID.get(i).ChargeID) {
                            selected = i;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("请选择");
                    builder.setSingleChoiceItems(strItemArr, selected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing before selectChargeID means a tap both closes the dialog
                            // and applies the row.
                            dialog.dismiss();
                            selectChargeID(which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;

            case R.id.ll_start_date:
                selectDate(true);
                break;
            case R.id.ll_end_date:
                selectDate(false);
                break;
            case R.id.btn_save:
                Intent myIntent = new Intent();
                // Empty text keeps the Balance already set, e.g. from edit mode.
                if (!TextUtils.isEmpty(etChargeBalance.getText().toString().trim())) {
                    depositPay.Balance = getInputAmount();
                }
                String checkError = checkInputData(depositPay);
                if (!TextUtils.isEmpty(checkError)) {
                    toastShow(checkError, Toast.LENGTH_SHORT);
                    return;
                }
                // The remark is read only after validation passes, just before the result is
                // returned.
                depositPay.Remark = etRemark.getText().toString().trim();
                myIntent.putExtra("ChargeQueryDepositPayAddE", depositPay);
                setResult(RESULT_OK, myIntent);
                finish();
                break;
            case R.id.tv_del:
                // The month text has the form "3个月"; the suffix is stripped and the rest parsed.
                // The count goes no lower than 1, and the amount becomes months × mChargeSum, e.g.
                // 3 at 150.0 becomes 2 and "300.0".
                int month = Integer.valueOf(etMonth.getText().toString().trim().replace("个月", ""));
                if (month > 1) {
                    etMonth.setText((month-1) + "个月");
                    etChargeBalance.setText(((month-1) * mChargeSum) + "");
                }
                break;

            case R.id.tv_add:
                int month1 = Integer.valueOf(etMonth.getText().toString().trim().replace("个月", ""));
                // Same as tv_del but upward, stopping at 12 months.
                if (month1 < 12) {
                    etMonth.setText((month1+1) + "个月");
                    etChargeBalance.setText(((month1+1) * mChargeSum) + "");
                }
                break;

        }
    }
}
