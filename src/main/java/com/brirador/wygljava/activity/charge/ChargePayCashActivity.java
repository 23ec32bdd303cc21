/*
 * Cash-collection screen that shows the amount due from the serialized "PayOrder" extra, lets the
 * cashier enter the cash received, and shows the change live. The base class drives the lifecycle
 * hooks, and initData and initListener rely on the views found in initView. After the cashier
 * confirms, runRunnablePaySuccess posts a pay-success sync request. onHttpSuccess then returns the
 * same order to the caller with RESULT_OK, but only when the reply's ReturnCode is "1000".
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;

import java.util.List;

/**
 * 现金收款页面
 */
public class ChargePayCashActivity extends ChargeBaseActivity {

    private LinearLayout lnlTopBack;
    private TextView txvTopRight;
    private TextView txvPayAmount;
    private NumberRuleEditText edtGetAmount;
    private TextView txvPayChange;
    private TextView txvPayInfo;
    private Button btnSuccess;

    private B_ChargePay bllOn;

    private ChargePayOrderSubmitE payOrder;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_pay_cash;
    }

    @Override
    protected void initView() {

        //顶部
        lnlTopBack = findViewById(R.id.lnlTopBack);
        txvTopRight = findViewById(R.id.txvTopRight);

        //支付信息
        txvPayAmount = findViewById(R.id.txvPayAmount);
        edtGetAmount = findViewById(R.id.edtGetAmount);
        txvPayChange = findViewById(R.id.txvPayChange);
        txvPayInfo = findViewById(R.id.txvPayInfo);

        //完成
        btnSuccess = (Button) findViewById(R.id.btnSuccess);

    }

    @Override
    protected void initData() {

        bllOn = new B_ChargePay();

        // The extra must be present, because PayAmount and Subject are read from it straight away.
        payOrder = (ChargePayOrderSubmitE) getIntent().getSerializableExtra("PayOrder");

        //金额信息
        txvPayAmount.setText(Utils.getRound(payOrder.PayAmount, 2));
        // Limits the integer part to six digits and turns off the field's own toast;
        // beforeTextChanged below shows its own warning instead.
        edtGetAmount.setIntegerNum(6);
        edtGetAmount.setIsShowToast(false);
        // Pre-fills the due amount rounded to two decimals, so the change starts at 0.00.
        setInputAmount(payOrder.PayAmount);

        //收款信息
        txvPayInfo.setText(payOrder.Subject);
    }

    @Override
    protected void initListener() {

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the input. afterTextChanged then parses it as 0 and resets the change to
                // 0.00.
                edtGetAmount.setText("");
            }
        });

        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field parses to 0 and is left empty instead of being normalized, so it
                // fails the check below. A value like "12.5" is rewritten as "12.50".
                double inputNum = getInputAmount();
                if (!edtGetAmount.getText().toString().isEmpty()) {
                    //输入金额规范为两位小数
                    setInputAmount(inputNum);
                }
                if (inputNum < payOrder.PayAmount) {
                    toastShow("支付金额不能小于应收金额", Toast.LENGTH_SHORT);
                } else {
                    showConfirmDialog("提醒", "确认现金已收取", "确定", "取消", false, new BaseActionBarActivity.OnDialogListener() {
                        @Override
                        public void confirm() {

                            runRunnablePaySuccess();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }
        });

        edtGetAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // The text is read before the edit is applied, so the warning reflects the
                // existing value. "1234567" gives pos 7 and triggers it; "123456.78" gives pos 6
                // and does not.
                String payAmountString = edtGetAmount.getText().toString();
                //获取小数点位置，不存在小数点则为文本长度
                int pos = payAmountString.contains(".") ? payAmountString.indexOf(".") : payAmountString.length();
                if (pos > 6) {
                    toastShow("100万及以上金额，请通过其他方式缴款", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The change can never show as negative. For example, with 88.5 due and 100
                // entered the change is "11.50", while any input below 88.5 shows "0.00".
                double inputNum = getInputAmount();
                if (inputNum < payOrder.PayAmount) {
                    txvPayChange.setText("0.00");
                } else {
                    txvPayChange.setText(Utils.getRound(inputNum - payOrder.PayAmount, 2));
                }
            }
        });
    }

    /**
     * 获取实收金额
     *
     * @return
     */
    private double getInputAmount() {

        // Empty or unparsable text, such as a lone ".", yields 0 instead of throwing.
        double inputNum = 0.00;

        String inputAmountString = edtGetAmount.getText().toString().trim();
        try {
            inputNum = Double.valueOf(inputAmountString);
        } catch (NumberFormatException e) {
            inputNum = 0.00;
        }

        return inputNum;
    }

    /**
     * 填充实收金额
     *
     * @param amount
     */
    private void setInputAmount(double amount) {
        edtGetAmount.setText(Utils.getRound(amount, 2));
        // Moves the cursor to the end, because setText would otherwise leave it at the start of
        // the new text.
        edtGetAmount.setSelection(edtGetAmount.getText().length());
    }

    private void runRunnablePaySuccess() {

        showLoadingMessage();

        BaseRequestBean baseRequest = new BaseRequestBean();
        baseRequest.t = bllOn;
        // The order number fills two argument slots, the current time comes from DataUtils, "110"
        // is passed as a fixed code and the last two arguments are null.
        baseRequest.Data = bllOn.syncPaySuccess(
                payOrder.IsSyncPay, payOrder.ContractNo, payOrder.OrderNo, payOrder.PayAmount,
                payOrder.OrderNo, DataUtils.getNowToFormatLong(), payOrder.PrecinctShortName, "110",
                null, null);

        // The reply is handled in onHttpSuccess after the base class has processed it.
        mHttpTask.doRequest(baseRequest);
    }

    @Override
    public void onHttpSuccess(BaseResponseData o, String action) {
        super.onHttpSuccess(o, action);

        // Only these two actions are handled. The first record is parsed into ChargeReturnE, and
        // an empty or null record list leaves the screen open with no message.
        if (action.equals("5002") || action.equals("500203")) {
            List record = o.Record;
            if (record != null && !record.isEmpty()) {

                JSONObject objReturn = (JSONObject) record.get(0);
                ChargeReturnE resultReturn = JSON.parseObject(objReturn.toString(), ChargeReturnE.class);

                if ("1000".equals(resultReturn.ReturnCode)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PayOrder", payOrder);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);

                    ChargePayCashActivity.this.finish();
                } else {
                    toastShow("提交失败...", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Minimal holder for the reply; fastjson fills only ReturnCode and skips any other fields.
     */
    private static class ChargeReturnE {

        public String ReturnCode;

    }

}
