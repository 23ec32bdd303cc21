/*
 * Form for adding or editing one temporary payment entry (ChargeQueryTempPayAddE) for the house
 * and customer passed in the intent. initData reads the extras, fills tempPay or creates it with
 * defaults, then setChargeQuery sends the charge-standard request whose response onHttpSuccess
 * stores in lstChargeID. The user picks a standard from a dialog (selectChargeID), adjusts the
 * amount directly or with the month buttons, and picks the billing period. Save validates through
 * checkInputData and returns tempPay as the activity result. In edit mode the title-bar delete
 * runs on the thread pool and finishes with a null entry. tempPay is the single mutable record
 * that every listener writes into.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

public class ChargeTempPayAddNewActivity extends ChargeBaseActivity {

    @BindView(R.id.titleBar)
    HomeTitleBar titleBar;

    @BindView(R.id.tv_charge_item_id_again)
    TextView tvChargeItemIdAgain;
    @BindView(R.id.tv_charge_item_id)
    TextView tvChargeItemId;
    @BindView(R.id.ll_split)
    LinearLayout llSplit;
    @BindView(R.id.tb_split)
    ToggleButton tbSplit;

    @BindView(R.id.tv_charge_item_name)
    TextView tvChargeItemName;
    @BindView(R.id.ll_select_type)
    LinearLayout llSelectType;
    @BindView(R.id.et_charge_balance)
    NumberRuleEditText etChargeBalance;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_month_fee)
    TextView tvMonthFee;
    @BindView(R.id.et_month)
    PreImeEditText etMonth;
    @BindView(R.id.ll_select_month)
    LinearLayout llSelectMonth;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.ll_select_date)
    LinearLayout llSelectDate;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;

    // 参数
    private ChargeQueryE chargeQueryE;
    // 临时编辑实体
    private ChargeQueryTempPayAddE tempPay;
    // 是否是编辑模式
    private boolean isEditMode;
    // 请求
    private B_Charge bllOn;
    // 收费标准
    private List<ChargeTempPayChargeIDE> lstChargeID;
    // 费用标准单位-元
    private double mChargeSum;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_temp_pay_add_new;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("新增临时缴款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        // Allows six integer digits; the built-in toast is turned off because the TextWatcher in
        // initListener shows its own message for amounts of seven or more integer digits.
        etChargeBalance.setIntegerNum(6);
        etChargeBalance.setIsShowToast(false);
    }

    @Override
    protected void initData() {
        // 参数
        chargeQueryE = (ChargeQueryE) getIntent().getSerializableExtra("ChargeQueryE");
        tempPay = (ChargeQueryTempPayAddE) getIntent().getSerializableExtra("ChargeQueryTempPayAddE");
        // Edit mode retitles the screen, shows the right-hand delete button and swaps the empty
        // charge-item prompt for the filled one.
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
        if (isEditMode) {
            titleBar.setCenterTitle("编辑临时缴款");
            titleBar.setRightBtnVisibleXZ(View.VISIBLE);
            titleBar.setRightBtnTextXZ("删除");
            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);
        }
        // From here on tempPay must be non-null, because setCalcDate and setChargeQuery below both
        // write into it; an empty date falls back to today for both ends.
        if(tempPay!=null){
            setTempPayData(tempPay);
        }else{
            // A new entry starts with split on, a unified carry-over period and the first payment
            // type; HouseID and CustomerID are filled in later by setChargeQuery.
            tempPay = new ChargeQueryTempPayAddE();
            // 默认拆分
            tempPay.IsSplit = 1;
            // 默认统一结转账期
            tempPay.IsOrder = 1;
            // 第一类型
            tempPay.PayType = 1;
        }
        // 收费标准
        lstChargeID = new ArrayList<>();
        // 网络请求
        bllOn = new B_Charge();

        // 时间
        setCalcDate(TextUtils.isEmpty(tempPay.CalcStartDate) ? DataUtils.getNowToFormatShort() : tempPay.CalcStartDate,
                TextUtils.isEmpty(tempPay.CalcEndDate) ? DataUtils.getNowToFormatShort() : tempPay.CalcEndDate);
        // 基本数据
        setChargeQuery(chargeQueryE);
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {

            @Override
            public void onAction() {
                // Deletion sends the entry's lstTempUnpay list through
                // ChargeTempPayNewActivity.deleteFromServer on a pool thread, then returns to the
                // UI thread to dismiss the loader and act on the result string.
                showLoadingMessage();
                ThreadPoolHelper.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        // 删除
                        final String result = ChargeTempPayNewActivity.deleteFromServer(tempPay.lstTempUnpay,
                                new B_Charge(), mHttpTask);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dialogDismiss();
                                if (TextUtils.isEmpty(result)) {// 返回成功时result为""
                                    Intent intent = new Intent();
                                    // tempPay is cleared before it is put, so the returned intent
                                    // carries a null value under the key "ChargeQueryPrePayAddE",
                                    // not the key used by save.
                                    tempPay = null;
                                    intent.putExtra("ChargeQueryPrePayAddE", tempPay);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } else {
                                    toastShow(result, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });
            }
        });

        etChargeBalance.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Counts integer digits as the position of the first '.', or the whole length if
                // there is none, so "1234567.5" gives 7 and triggers the warning. This runs in
                // beforeTextChanged, so it measures the text as it was before the current
                // keystroke.
                String strBalance = etChargeBalance.getText().toString();
                int inputBalanceNumCount = 0;// 输入金额的整数位长度
                if (strBalance.contains(".")) {
                    inputBalanceNumCount = strBalance.indexOf(".");
                } else {
                    inputBalanceNumCount = strBalance.length();
                }

                if (inputBalanceNumCount > 6) {// 100万及以上金额提示
                    toastShow("100万及以上金额，请通过其他方式缴款", Toast.LENGTH_SHORT);
                }

            }

            // Keeps tempPay.Balance in step with every edit, including programmatic setText calls
            // from selectChargeID and the month buttons; empty or unparsable text stores 0.
            @Override
            public void afterTextChanged(Editable s) {
                // 输入的缴款金额
                tempPay.Balance = getInputAmount();

            }
        });

    }

    /**
     * 获取收费标准
     */
    private void runRunnableGetChargeIDAndName(long houseID, long customerId) {
        // With no house (HouseID 0 or below) no request is sent, lstChargeID stays empty and the
        // picker later reports "无收费标准". The reply is handled in onHttpSuccess.
        if (houseID > 0) {
            BaseRequestBean<B_Charge> requestBean = new BaseRequestBean<>();
            requestBean.t = bllOn;
            requestBean.Data = bllOn.getChargeIDAndName(houseID, customerId, 2);
            mHttpTask.doRequest(requestBean);
        }
    }

    /**
     * 选择收费标准
     */
    private void selectChargeID(int position) {
        // 选择了有效的收费标准
        if (lstChargeID != null && position >= 0 && position < lstChargeID.size()) {
            // 显示出输入区域
            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);
            // The amount is cleared first so that a standard with ChargeSum 0 leaves the field
            // blank rather than keeping the previous standard's amount.
            etChargeBalance.setText("");

            // 绑定数据
            tempPay.ChargeID = lstChargeID.get(position).ChargeID;
            tempPay.ChargeName = lstChargeID.get(position).ChargeName;
            tempPay.ChargeSum = lstChargeID.get(position).ChargeSum;

            llSelectType.setVisibility(View.VISIBLE);
            llSelectDate.setVisibility(View.VISIBLE);
            // The split toggle row is shown only when app setting 46 is 0; otherwise it is hidden
            // and tempPay.IsSplit keeps whatever value it already had.
            llSplit.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(46)==0?View.VISIBLE:View.GONE);

            // 收费标准
            tvChargeItemName.setText(lstChargeID.get(position).ChargeName);
            // A nonzero ChargeSum pre-fills one month's fee, for example 150.0 shows "150.0", and
            // the month row below is shown so the amount can be stepped in whole months.
            if (lstChargeID.get(position).ChargeSum != 0) {
                etChargeBalance.setText("" + lstChargeID.get(position).ChargeSum);
            }
            // mChargeSum is the per-month unit used by the plus and minus buttons. In edit mode it
            // is set from the edited entry.
            mChargeSum = lstChargeID.get(position).ChargeSum;

            // 显示隐藏 单月费用 选择月份 区域
            if (lstChargeID.get(position).ChargeSum != 0) {
                // 单月费用
                tvMonthFee.setText("（单月" + lstChargeID.get(position).ChargeItemName + lstChargeID.get(position).ChargeSum
                        + "元)");
                tvMonthFee.setVisibility(View.VISIBLE);
                llSelectMonth.setVisibility(View.VISIBLE);
            } else {
                tvMonthFee.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.GONE);
            }

        } else {
            // An out-of-range position, or no list, clears the chosen standard so checkInputData
            // will reject the save with "请选择费用类型".
            tempPay.ChargeID = 0;
            tempPay.ChargeName = "";

            tvChargeItemId.setText("");
        }
    }

    /**
     * 输入的金额-数字
     */
    private double getInputAmount() {
        // 输入金额
        String strBalance = etChargeBalance.getText().toString().trim();
        // Parses the trimmed text with Double.valueOf; "" or "." throw NumberFormatException and
        // give 0, and "12.5" gives 12.5.
        double balance = 0;
        try {
            balance = Double.valueOf(strBalance);
        } catch (NumberFormatException e) {
            balance = 0;
        }
        return balance;
    }

    /**
     * 设置计费周期
     */
    private void setCalcDate(String startDate, String endDate) {
        // A null or empty argument keeps the stored date, which lets the date picker update one
        // end of the period while both labels are always redrawn.
        if (!TextUtils.isEmpty(startDate)) {
            tempPay.CalcStartDate = startDate;
        }
        if (!TextUtils.isEmpty(endDate)) {
            tempPay.CalcEndDate = endDate;
        }
        tvStartDate.setText(tempPay.CalcStartDate);
        tvEndDate.setText(tempPay.CalcEndDate);
    }

    /**
     * 选择时间
     */
    private void selectDate(final boolean isStart) {
        // Opens the picker at the currently stored date for the chosen end, parsed as yyyy-MM-dd.
        Calendar cal = Calendar.getInstance();
        String tmp = isStart ? tempPay.CalcStartDate : tempPay.CalcEndDate;
        Date curDate = DataUtils.getDate(tmp, "yyyy-MM-dd");
        cal.setTime(curDate);
        long selectedTime = cal.getTimeInMillis();

        DateTimerWheelPicker.showDatePicker((FragmentActivity) mActivity, isStart ? "开始时间" : "结束时间", selectedTime,
                0, 0, new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Choosing a start date immediately opens the end-date picker, so one tap
                        // on the start row walks through both dates; choosing an end date stops
                        // there.
                        if (isStart) {
                            setCalcDate(getDateStr(new Date(millseconds)), null);
                            selectDate(!isStart);
                        } else {
                            setCalcDate(null, getDateStr(new Date(millseconds)));
                        }
                    }
                });
    }

    private String getDateStr(Date date) {
        return DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
    }

    /*
     * 设置房产用户
     */
    private void setChargeQuery(ChargeQueryE chargeQueryE) {
        // Requires a non-null chargeQueryE from the intent. It also overwrites the house and
        // customer fields of an edited entry with the values passed in.
        tvHouseName.setText(getHouseNameFormatStr(chargeQueryE.HouseName));
        tvCustomerName.setText(chargeQueryE.CustomerName);
        // 获取收费标准
        runRunnableGetChargeIDAndName(chargeQueryE.HouseID, chargeQueryE.CustomerID);
        tempPay.HouseID = chargeQueryE.HouseID;
        tempPay.CustomerID = chargeQueryE.CustomerID;
        tempPay.CustomerName = chargeQueryE.CustomerName;
    }

    /*
     * 设置编辑缴款
     */
    private void setTempPayData(ChargeQueryTempPayAddE tempPay) {
        // Reads this.tempPay, which initData has just set to the same object as the parameter.
        // mChargeSum is taken from the entry so the month buttons work before any standard is
        // re-chosen.
        tbSplit.setChecked(this.tempPay.IsSplit == 1);
        llSelectType.setVisibility(View.VISIBLE);

        tvChargeItemName.setText(this.tempPay.ChargeName);

        etChargeBalance.setText("" + this.tempPay.Balance);
        etRemark.setText(this.tempPay.Remark);
        mChargeSum = this.tempPay.ChargeSum;

        llSelectDate.setVisibility(View.VISIBLE);
        setCalcDate(this.tempPay.CalcStartDate, this.tempPay.CalcEndDate);
        // 显示隐藏 单月费用 选择月份 区域
        if (this.tempPay.ChargeSum != 0) {
            // 单月费用
            tvMonthFee.setText("（单月" + this.tempPay.ChargeName + this.tempPay.ChargeSum + "元)");
        } else {
            // In the nonzero branch only the label text is set, and the row visibility stays as
            // the layout defines it; a zero ChargeSum hides both the fee label and the month row.
            tvMonthFee.setVisibility(View.GONE);
            llSelectMonth.setVisibility(View.GONE);
        }
    }

    /*
     * 验证输入数据
     */
    public String checkInputData(ChargeQueryTempPayAddE tempPay) {

        // Rules are checked in order and the first failure's message is returned; null means all
        // passed. The date check compares yyyy-MM-dd strings, which sort like dates because every
        // field is fixed-width and largest first, and equal start and end dates pass.
        if (tempPay.HouseID <= 0) {
            return "无房产信息";
        }
        if (tempPay.ChargeID <= 0) {
            return "请选择费用类型";
        }
        if (tempPay.Balance <= 0) {
            return "请输入收费金额";
        }
        if (tempPay.CalcStartDate.compareTo(tempPay.CalcEndDate) > 0) {
            return "计费周期开始日期不得大于结束日期";
        }
        return null;
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String action) {
        super.onHttpSuccess(responseData, action);
        // 获取收费标准
        if (action.equals("5010")) {

            // The list is cleared before refilling, so a repeated response replaces the standards
            // instead of duplicating them; a null or empty Record leaves it empty.
            List<?> list = responseData.Record;
            lstChargeID.clear();
            if (list != null && !list.isEmpty()) {
                List<ChargeTempPayChargeIDE> lst = JSON.parseArray(list.toString(), ChargeTempPayChargeIDE.class);
                lstChargeID.addAll(lst);
            }
        }
    }

    @OnCheckedChanged({R.id.tb_split})
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        tempPay.IsSplit = b ? 1 : 0;
    }

    @OnClick({R.id.btn_save, R.id.tv_charge_item_id, R.id.tv_charge_item_id_again,
            R.id.tv_del, R.id.tv_add, R.id.ll_start_date, R.id.ll_end_date, R.id.iv_reset_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 保存
            case R.id.btn_save:
                Intent intent = new Intent();

                // An empty field leaves Balance as the TextWatcher last set it; non-empty text is
                // parsed again here so Balance matches the visible text.
                if (!TextUtils.isEmpty(etChargeBalance.getText().toString().trim())) {
                    // getInputAmount falls back to 0 on text like ".", which checkInputData then
                    // rejects.
                    tempPay.Balance = getInputAmount();
                }
                // 基本数据验证
                String msg = checkInputData(tempPay);
                if (!TextUtils.isEmpty(msg)) {
                    toastShow(msg, Toast.LENGTH_SHORT);
                    return;
                }
                // The remark is read only after validation passes, and the entry goes back under
                // "ChargeQueryTempPayAddE", the same key initData reads in edit mode.
                tempPay.Remark = etRemark.getText().toString().trim();

                // 从编辑界面返回列表
                intent.putExtra("ChargeQueryTempPayAddE", tempPay);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            //收费标准
            case R.id.tv_charge_item_id:
            case R.id.tv_charge_item_id_again:
                if (lstChargeID.isEmpty()) {
                    toastShow("无收费标准", Toast.LENGTH_SHORT);
                    return;
                }

                int size = lstChargeID.size();
                if (size > 0) {
                    String[] array = new String[size];
                    int checkItem = -1;
                    for (int i = 0; i < size; i++) {
                        array[i] = lstChargeID.get(i).ChargeName;
                        // 查询选中项
                        if (tempPay.ChargeItemID == (lstChargeID.get(i).ChargeItemID)) {
                            checkItem = i;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    // 指定具体的样式
                    builder.setTitle("请选择");
                    builder.setSingleChoiceItems(array, checkItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog's row index is the list index, because array was built in
                            // lstChargeID order.
                            selectChargeID(which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
            //减
            case R.id.tv_del:
                // Expects the month field to hold a whole number followed by "个月". For example
                // "3个月" becomes 3, then 2, and the amount is set to 2 × mChargeSum, 300.0 when the
                // unit is 150.0; the count never goes below 1.
                String month = etMonth.getText().toString().trim().replace("个月", "");
                int m = Integer.valueOf(month);
                if (m > 1) {
                    m--;
                    etMonth.setText(m + "个月");
                    etChargeBalance.setText("" + (m * mChargeSum));
                }
                break;
            //加
            case R.id.tv_add:
                String month2 = etMonth.getText().toString().trim().replace("个月", "");
                int m2 = Integer.valueOf(month2);
                // Steps up to at most 12 months. "11个月" becomes 12 and the amount becomes 12 ×
                // mChargeSum; at 12 a tap does nothing.
                if (m2 < 12) {
                    m2++;
                    etMonth.setText(m2 + "个月");
                    etChargeBalance.setText("" + (m2 * mChargeSum));
                }
                break;
            case R.id.ll_start_date:
                selectDate(true);
                break;
            case R.id.ll_end_date:
                selectDate(false);
                break;
            // Resets both ends of the billing period to today, which always satisfies the
            // start-not-after-end rule in checkInputData.
            case R.id.iv_reset_date:
                String today = getDateStr(new Date());
                setCalcDate(today, today);
                break;
        }
    }
}
