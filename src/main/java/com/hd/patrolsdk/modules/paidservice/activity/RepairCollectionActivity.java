/*
 * Reads the labour and material fees the user typed, checks that their sum is positive, and asks
 * the presenter to create a pay order for the order number from the intent. The result is written
 * as text into one view: the amount due, then the returned code URL on the next line. A failure
 * only shows a toast and leaves the inputs in place for another try.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.paidservice.bean.RepairPayOrderResponse;
import com.hd.patrolsdk.modules.paidservice.contract.RepairCollectionPresenter;
import com.hd.patrolsdk.utils.app.ToastUtils;

/**
 * 维修收款: the fees due are entered, a pay order is created for the order, and its amount and
 * pay code are shown for the customer.
 */
public class RepairCollectionActivity extends BaseActivity<RepairCollectionPresenter, RepairCollectionPresenter.IRepairCollection>
        implements RepairCollectionPresenter.IRepairCollection {
    private String orderNo;
    private EditText laborFee;
    private EditText materialFee;
    private TextView payInfo;

    @Override
    protected RepairCollectionPresenter initPresenter() {
        return new RepairCollectionPresenter();
    }

    @Override
    protected RepairCollectionPresenter.IRepairCollection initView() {
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_repair_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopTitle("维修收款");
        // This page reads the extra "order_no", not the "orderNo" key the other service pages use,
        // so callers must put the value under this name.
        orderNo = getIntent().getStringExtra("order_no");
        laborFee = findViewById(R.id.price_et);
        materialFee = findViewById(R.id.amount_input);
        payInfo = findViewById(R.id.pay_amount);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> createPayOrder());
    }

    private void createPayOrder() {
        String labor = laborFee.getText().toString().trim();
        String material = materialFee.getText().toString().trim();
        // Blank fields count as zero, so only one of the two fees needs to be filled in.
        labor = TextUtils.isEmpty(labor) ? "0" : labor;
        material = TextUtils.isEmpty(material) ? "0" : material;
        float total;
        try {
            // Example: labour "30" and a blank material field give 30 + 0 = 30 and go through.
            // "abc" in either field throws NumberFormatException and shows the same prompt as a
            // zero total.
            total = Float.parseFloat(labor) + Float.parseFloat(material);
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入收款金额");
            return;
        }
        // Two blank fields give 0 and are refused. A negative entry is refused too: "-10" with "5"
        // sums to -5.
        if (total <= 0) {
            ToastUtils.showShort("请输入收款金额");
            return;
        }
        // The cleaned strings are sent, with "0" in place of any blank field; the summed total is
        // used only for the check above.
        presenter.createPayOrder(labor, material, orderNo);
    }

    @Override
    public void createPayOrderSuccess(RepairPayOrderResponse response) {
        // Shows the amount and code URL exactly as the server returned them, with no formatting or
        // conversion.
        payInfo.setText("应收：" + response.getTotalAmount() + "元\n" + response.getCodeUrl());
    }

    @Override
    public void createPayOrderFail(String errorMsg) {
        ToastUtils.showShort("创建收款订单失败，" + errorMsg);
    }
}
