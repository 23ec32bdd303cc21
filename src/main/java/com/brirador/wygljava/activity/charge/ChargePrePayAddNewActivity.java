/*
 * Builds or edits one prepayment record for a house and customer and hands it back to the calling
 * screen. initData reads the intent extras, fills the form from an existing record or starts a
 * blank one, and requests the charge-item list. onHttpSuccess stores that list under flag "5010",
 * and the item picker in onViewClicked reads it. Picking an item sets the unit price and default
 * amount, and decides whether a billing date range is required. A TextWatcher keeps prePay.Balance
 * in step with the amount text; save validates through checkInputData and returns the record with
 * RESULT_OK.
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
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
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
 * Describe:    新增预收款界面
 */
public class ChargePrePayAddNewActivity extends ChargeBaseActivity {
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
    private B_Charge bllOn;

    private ChargeQueryE chargeQueryE;//收费户数信息
    private boolean isEditMode;//编辑模式
    private List<ChargeTempPayChargeIDE> lstChargeItemID;// 收费项名称下拉
    private ChargeQueryPrePayAddE prePay;//预收款信息
    
    /**
     * Set from the picked item only when the company ID is "2"; otherwise it keeps its current
     * value. Any non-zero value shows the date row and makes the range mandatory in
     * checkInputData. The value 1 also moves the earliest selectable start to the beginning of
     * next year in selectDate.
     */
    private int isDataSyncToCW;//是否要同步数据至财务金税系统
    /**
     * Monthly unit price of the selected or edited item. The month buttons multiply it, so it stays
     * 0 until an item is picked or an existing prepayment is loaded.
     */
    private double mChargeSum;//费用的单价

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_pre_pay_add_new;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("新增预收款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        llSelectDate.setVisibility(View.GONE);


        // Caps the integer part at 6 digits, the same limit the watcher in initListener checks
        // before showing its own toast.
        etChargeBalance.setIntegerNum(6);
        etChargeBalance.setIsShowToast(false);
    }

    @Override
    protected void initData() {
        chargeQueryE = (ChargeQueryE) getIntent().getSerializableExtra("ChargeQueryE");
        prePay = (ChargeQueryPrePayAddE) getIntent().getSerializableExtra("ChargeQueryPrePayAddE");
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);

        // Edit mode shows the right title-bar button and switches to the second item selector, the
        // same swap selectChargeID makes after a pick.
        if (isEditMode) {
            titleBar.setCenterTitle("编辑预收款");//Edit prepayments
            titleBar.setRightBtnVisibleXZ(View.VISIBLE);
            titleBar.setRightBtnTextXZ("删除");
            //新增的收费项
            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);

        }
        // setPrePayData reads the prePay field rather than its parameter, so the field must
        // already hold the extra here. The else branch matters because setChargeQuery below writes
        // house and customer into prePay.
        if (prePay != null) {
            setPrePayData(prePay);
        } else {
            prePay = new ChargeQueryPrePayAddE();
        }
        lstChargeItemID = new ArrayList<>();
        bllOn = new B_Charge();


        setChargeQuery(chargeQueryE);
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                Intent intent = new Intent();
                // No validation runs on this path, and the result extra carries null instead of a
                // record.
                prePay = null;
                intent.putExtra("ChargeQueryPrePayAddE", prePay);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        etChargeBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit lands, so it inspects the previous text. The index is the
                // position of the point, or the full length if there is none. For example,
                // "1234567.5" gives index 7, and 7 > 6 shows the toast on the next keystroke.
                String balance = etChargeBalance.getText().toString();
                int index = balance.contains(".") ? balance.indexOf(".") : balance.length();
                if (index > 6) {
                    toastShow("100万及以上金额，请通过其他方式缴款", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-parses the field, including programmatic setText calls; unparsable
                // text stores 0.
                prePay.Balance = getInputAmount();
            }
        });
    }


    /**
     * The reply comes back through onHttpSuccess with flag "5010". With no house ID no request is
     * sent, so the list stays empty and the picker only shows its no-standard toast.
     */
    private void runRunnableGetChargeIDAndName(long HouseID, long CustomerID) {
        //获取收费项下拉
        if (HouseID > 0) {
            BaseRequestBean requestBean = new BaseRequestBean<>();
            requestBean.t = bllOn;
            requestBean.Data = bllOn.getChargeIDAndName(HouseID, CustomerID, 4);
            mHttpTask.doRequest(requestBean);
        }
    }

    /**
     * Double.valueOf throws NumberFormatException on "" or ".", and the catch leaves amount at 0.
     * That is why an empty field reads as 0.
     */
    private double getInputAmount() {
        String strAmount = etChargeBalance.getText().toString().trim();
        double amount = 0;
        try { // 防止输入格式不正确
            amount = Double.valueOf(strAmount);
        } catch (NumberFormatException e) {
        }
        return amount;

    }


    //选择收费项ID
    private void selectChargeID(int position) {
        // A valid position copies ID, name and unit price into prePay. Any other position clears
        // the item and the sync flag.
        if (lstChargeItemID != null && position >= 0 && position < lstChargeItemID.size()) {
            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);
            // Clearing first makes the watcher store 0 before the default is written. With
            // ChargeSum 120, the field ends as "120.0" and Balance as 120.0; with no unit price it
            // stays empty.
            etChargeBalance.setText("");
            prePay.ChargeItemID = lstChargeItemID.get(position).ChargeItemID;
            prePay.ChargeItemName = lstChargeItemID.get(position).ChargeItemName;
            prePay.ChargeSum = lstChargeItemID.get(position).ChargeSum;
            llSelectType.setVisibility(View.VISIBLE);
            tvChargeItemName.setText(lstChargeItemID.get(position).ChargeItemName);//费用类型name, 非输入框
            if (lstChargeItemID.get(position).ChargeSum != 0) {//有单价
                etChargeBalance.setText(lstChargeItemID.get(position).ChargeSum + "");//默认为单价1
            }
            mChargeSum = lstChargeItemID.get(position).ChargeSum;
            if (lstChargeItemID.get(position).ChargeSum != 0) {//有单价
                tvMonthFee.setText("（单月" + lstChargeItemID.get(position).ChargeItemName + lstChargeItemID.get(position).ChargeSum + "元)");
            } else {
                // With no unit price the month stepper is hidden, since months × 0 would always
                // give 0.
                tvMonthFee.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.GONE);
            }
            if ("2".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                isDataSyncToCW = lstChargeItemID.get(position).IsDataSyncToCW;
            }

        } else {
            prePay.ChargeItemID = 0;
            prePay.ChargeItemName = "";
            tvChargeItemId.setText("");
            isDataSyncToCW = 0;
        }
        // Both dates are cleared after every pick, so a newly chosen item always needs a fresh
        // range.
        llSelectDate.setVisibility(isDataSyncToCW != 0 ? View.VISIBLE : View.GONE);
        setCalcDate(null, true);
        setCalcDate(null, false);
    }

    /**
     * Bounds depend on the sync flag. With flag 1, the start cannot precede next year's beginning,
     * and the end's lower bound is the stored start, or next year's beginning if no start is
     * stored. Otherwise the start is unbounded below and the end's lower bound is the stored
     * start, or 0. The initial position is the stored date, falling back to next year's beginning
     * or to now.
     */
    private void selectDate(boolean isStart) {
        long initialTime;
        long minTime;
        long maxTime;
        Calendar calendar = Calendar.getInstance();
        long nowDate = new Date().getTime();
        long nextStartDate = DataUtils.getNextYearStartTime().getTime();
        if (isStart) {
            if (isDataSyncToCW == 1) {//需同步财务时,开始时间不得早于明年年初
                minTime = nextStartDate;
                initialTime = getTimeValue(prePay.CalcStartDate, nextStartDate);
                calendar.setTimeInMillis(initialTime);
            } else {
                minTime = 0;
                initialTime = getTimeValue(prePay.CalcStartDate, nowDate);
                calendar.setTimeInMillis(initialTime);
            }
            maxTime = 0;
        } else {
            if (isDataSyncToCW == 1) {//需同步财务时,结束时间不得早于开始时间(未选时为明年年初)
                minTime = getTimeValue(prePay.CalcStartDate, nextStartDate);
                initialTime = getTimeValue(prePay.CalcEndDate, nextStartDate);
            } else {
                minTime = getTimeValue(prePay.CalcStartDate, 0);
                initialTime = getTimeValue(prePay.CalcEndDate, nowDate);
            }
            maxTime = 0;
            calendar.setTimeInMillis(initialTime);
        }

        DateTimerWheelPicker.showDatePicker((FragmentActivity) mActivity, isStart ? "开始时间" : "结束时间", calendar.getTimeInMillis(), minTime, maxTime, new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                if (isStart) {
                    setCalcDate(new Date(millseconds), true);
                    // Choosing a start at once opens the end picker, whose lower bound is the
                    // start just stored.
                    selectDate(false);
                } else {
                    setCalcDate(new Date(millseconds), false);
                }
            }
        });
    }

    /**
     * An empty string returns the fallback unchanged. Otherwise the string is parsed as
     * yyyy-MM-dd, e.g. an empty CalcStartDate with fallback nowDate yields the current time.
     */
    private long getTimeValue(String startTime, long minTime) {
        if (TextUtils.isEmpty(startTime))
            return minTime;
        else
            return DataUtils.getDate(startTime, "yyyy-MM-dd").getTime();
    }

    private void setCalcDate(Date time, boolean isStart) {
        // A null date clears the stored value and restores the placeholder label.
        String dateStr = time == null ? null : DataUtils.getDateStrFormat(time, "yyyy-MM-dd");
        if (isStart) {
            prePay.CalcStartDate = dateStr;
            tvStartDate.setText(TextUtils.isEmpty(prePay.CalcStartDate) ? "开始时间" : prePay.CalcStartDate);
        } else {
            prePay.CalcEndDate = dateStr;
            tvEndDate.setText(TextUtils.isEmpty(prePay.CalcEndDate) ? "结束时间" : prePay.CalcEndDate);
        }
    }

    private void setChargeQuery(ChargeQueryE queryE) {
        // queryE is dereferenced without a check, so the "ChargeQueryE" extra must be present. Its
        // IDs are copied into prePay below because checkInputData rejects IDs ≤ 0.
        tvHouseName.setText(getHouseNameFormatStr(queryE.HouseName));
        tvCustomerName.setText(queryE.CustomerName);

        runRunnableGetChargeIDAndName(queryE.HouseID, queryE.CustomerID);

        prePay.HouseID = queryE.HouseID;
        prePay.HouseName = queryE.HouseName;
        prePay.CustomerID = queryE.CustomerID;
        prePay.CustomerName = queryE.CustomerName;
    }

    private void setPrePayData(ChargeQueryPrePayAddE prePayE) {
        llSelectType.setVisibility(View.VISIBLE);
        // Uses the prePay field, which is the same object as prePayE at the single call in
        // initData.
        tvChargeItemName.setText(prePay.ChargeItemName);//费用类型name, 非输入框
        etChargeBalance.setText(prePay.Balance+ "");            //费用
        etRemark.setText(prePay.Remark);    //备注
        mChargeSum = prePay.ChargeSum;
        if (prePay.ChargeSum != 0) {//有单价
            tvMonthFee.setText("（单月" + prePay.ChargeItemName + prePay.ChargeSum + "元)");
        } else {
            tvMonthFee.setVisibility(View.GONE);
            llSelectMonth.setVisibility(View.GONE);
        }


    }

    /**
     * Returns the first failing rule's message, or null when all pass. Checks run in order: house,
     * customer, amount, item, then the date range.
     */
    public String checkInputData(ChargeQueryPrePayAddE preInfo) {
        if (preInfo.HouseID <= 0) {
            return "无房产信息";
        } else if (preInfo.CustomerID <= 0) {
            return "无客户信息";
        } else if (preInfo.Balance <= 0) {
            return "请输入预收金额";
        } else if (preInfo.ChargeItemID <= 0) {
            return "请选择费用类型";
        } else if (isDataSyncToCW != 0) {//金额账同步系统
            if (!TextUtils.isEmpty(preInfo.CalcStartDate) && !TextUtils.isEmpty(preInfo.CalcEndDate)) {
                if (preInfo.CalcStartDate.compareTo(preInfo.CalcEndDate) > 0) {
                    return "收取区间开始日期不得大于结束日期";
                }
            } else {
                return "请选择收取区间";
            }
        }

        return null;
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String flag) {
        super.onHttpSuccess(responseData, flag);
        switch (flag) {
            case "5010":
                //预收款项目名称下拉
                List recordList = responseData.Record;
                // Clearing first keeps a repeated reply from duplicating entries; a null or empty
                // Record leaves the list empty.
                lstChargeItemID.clear();
                if (recordList != null && !recordList.isEmpty()) {
                    // The record list is turned back into text and parsed by fastjson into item
                    // beans.
                    List<ChargeTempPayChargeIDE> savedItems = JSON.parseArray(recordList.toString(), ChargeTempPayChargeIDE.class);
                    lstChargeItemID.addAll(savedItems);
                }
                break;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_charge_item_id:
            case R.id.tv_charge_item_id_again: {
                if (lstChargeItemID.isEmpty()) {
                    toastShow("无收费标准", Toast.LENGTH_SHORT);
                    return;
                }
                final int size = lstChargeItemID.size();
                if (size > 0) {
                    String[] chargePreItems = new String[size];
                    int select = -1;
                    for (int i = 0; i < chargePreItems.length; i++) {
                        // The dialog rows show ChargeName, while the chosen row's label later
                        // shows ChargeItemName.
                        chargePreItems[i] = lstChargeItemID.get(i).ChargeName;
                        // Pre-checks the row matching the current item; -1 leaves none checked. If
                        // IDs repeat, the last match wins.
                        if (prePay.ChargeItemID == lstChargeItemID.get(i).ChargeItemID) {
                            select = i;
                        }
                    }
                    //选择收费项
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("请选择");
                    builder.setSingleChoiceItems(chargePreItems, select, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectChargeID(which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
            break;
            case R.id.ll_start_date:
                selectDate(true);
                break;
            case R.id.ll_end_date:
                selectDate(false);
                break;
            case R.id.btn_save: {
                Intent intent = new Intent();
                // A blank field keeps whatever Balance the watcher last stored.
                if (!TextUtils.isEmpty(etChargeBalance.getText().toString().trim())) {
                    // getInputAmount falls back to 0 on text like ".", which checkInputData then
                    // rejects.
                    prePay.Balance = getInputAmount();
                }


                String checkMsg = checkInputData(prePay);
                if (!TextUtils.isEmpty(checkMsg)) {
                    toastShow(checkMsg, Toast.LENGTH_SHORT);
                    break;
                } else {
                    // The remark is read only on a successful save; a failed check leaves it
                    // unread.
                    prePay.Remark = etRemark.getText().toString().trim();
                    intent.putExtra("ChargeQueryPrePayAddE", prePay);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
            case R.id.tv_del: {
                // The month text such as "3个月" is stripped of its suffix to get a count, and the
                // stepper keeps it between 1 and 12. The amount becomes months × unit price, e.g.
                // 3 → 2 months at 120 sets "240.0".
                int monthNum = Integer.valueOf(etMonth.getText().toString().trim().replace("个月", ""));
                if (monthNum > 1) {
                    etMonth.setText(monthNum - 1 + "个月");
                    etChargeBalance.setText(((monthNum - 1) * mChargeSum) + "");
                }
            }
            break;
            case R.id.tv_add: {
                // At 11 months with unit price 120, this step gives "12个月" and "1440.0"; at 12
                // nothing changes.
                int monthNum = Integer.valueOf(etMonth.getText().toString().trim().replace("个月", ""));
                if (monthNum < 12) {
                    etMonth.setText(monthNum + 1 + "个月");
                    etChargeBalance.setText(((monthNum + 1) * mChargeSum) + "");
                }
            }
            break;
        }
    }


}
