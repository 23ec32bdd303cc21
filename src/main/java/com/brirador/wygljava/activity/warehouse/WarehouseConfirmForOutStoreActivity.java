/*
 * Lets the user choose how much of one stock item to take out and hands the resulting bill lines
 * back to the caller. The item arrives as a serialized extra and fills the header views. The plus
 * and minus buttons and the edit field set the quantity, and an optional cost item comes back from
 * a second screen. Confirming sends the material code and quantity as a request. The success
 * callback copies material and cost fields into every returned record, then returns the list with
 * RESULT_OK and closes.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseCostConfirmDetailE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WarehouseConfirmForOutStoreActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_name, tv_nameCode, tv_num_all, tv_cost, tv_del, tv_add, tv_confirm;
    private PreImeEditText tv_num_out;
    /**
     * Quantity to take out; it is read back from tv_num_out before each step and each confirm, so
     * typing in the field is never ignored.
     */
    private float Amount;
    private WarehouseGoodsE goodE;
    /**
     * Shared by all replies: a reply whose code is neither of the two checked values but that has
     * records keeps whatever Code the previous reply left here.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Cost item chosen on the cost screen; stays null until that screen returns RESULT_OK, and
     * once set it is sent back to that screen as the CostConfirmDetailE extra on the next visit.
     */
    private WarehouseCostConfirmDetailE selCostConfirmDetailE = null;
    private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_confirm_for_outstore);
        initview();
        setData();
    }

    private void initview() {
        Amount = 0;
        // Callers must pass GOODE, because setData reads its fields right after this.
        this.goodE = (WarehouseGoodsE) getIntent().getSerializableExtra("GOODE");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_nameCode = (TextView) findViewById(R.id.tv_nameCode);
        tv_num_all = (TextView) findViewById(R.id.tv_num_all);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_num_out = (PreImeEditText) findViewById(R.id.tv_num_out);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_num_all.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_cost.setOnClickListener(this);
    }

    private void setData() {
        tv_name.setText(goodE.MaterialName);
        tv_nameCode.setText(goodE.MaterialCode);
        // The stock amount is shown directly followed by the unit text, with no separator.
        tv_num_all.setText(goodE.Amount + goodE.Unit);
    }

    /**
     * Steps the typed quantity by num and clamps it to 0..stock, e.g. typed 9.5, stock 10, num 1
     * gives 10 with a warning; typed 0.5, num -1 gives 0. An empty or non-numeric field counts
     * as 0.
     */
    private void addordelforAmount(int num) {
        try {
            Amount = Float.parseFloat(tv_num_out.getText().toString().trim());
        } catch (NumberFormatException e) {
            Amount = 0;
        }
        if (Amount + (float) num >= 0) {
            if (Amount + (float) num > goodE.Amount) {
                Amount = goodE.Amount;
                toastShow("出库数量不能大于库存", Toast.LENGTH_SHORT);
            } else {
                Amount = Amount + (float) num;
            }
        } else {
            Amount = 0;
        }
        // The field always shows float formatting, so a quantity of 3 is written back as 3.0.
        tv_num_out.setText("" + Amount);
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so tapping an empty area
     * closes the screen without setting a result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.finish();
        return true;
    }

    private void rungetData() {
        BaseRequestBean mRequestBean = new BaseRequestBean();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        mRequestBean.t = bWarehouseAbout;
        // The quantity travels as its float text, e.g. 3 becomes "3.0".
        mRequestBean.Data = bWarehouseAbout.getOutStoreConfirmList(goodE.MaterialCode, Amount + "");
        mHttpTask.doRequest(mRequestBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                addordelforAmount(1);
                break;
            case R.id.tv_del:
                addordelforAmount(-1);
                break;
            // Re-reads the field instead of trusting Amount, since typing changes the text without
            // going through addordelforAmount; empty, non-numeric, zero and negative values all
            // stop here with a prompt.
            case R.id.tv_confirm:
                try {
                    Amount = Float.parseFloat(tv_num_out.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Amount = 0;
                }
                if (Amount <= 0) {
                    toastShow("请选择出库数量", Toast.LENGTH_SHORT);
                    return;
                }
                rungetData();
                break;
            case R.id.tv_cost:
                Intent intent = new Intent(this, WarehouseConfirmCostForOutStoreActivity.class);
                if (selCostConfirmDetailE != null) {
                    intent.putExtra("CostConfirmDetailE", selCostConfirmDetailE);
                }
                // Request code 22 is the one onActivityResult checks.
                startActivityForResult(intent, 22);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has started finishing, replacing the exit transition with the
        // slide-down animation.
        overridePendingTransition(R.anim.basic_push_bottom_out, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK the returned intent is expected to carry CostConfirmDetailE; its
                // code and name are then shown as (code)name.
                selCostConfirmDetailE = (WarehouseCostConfirmDetailE) data.getSerializableExtra("CostConfirmDetailE");
                tv_cost.setText("(" + selCostConfirmDetailE.ItemCode + ")" + selCostConfirmDetailE.ItemName);
            }
        }
    }


    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestType) {
        super.onHttpSuccess(responseData, requestType);

        //根据NWRespCode设置返回代码
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        //错误或没有返回记录时显示信息
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        // Only the out-store confirm reply is handled: each record gets the item's name, ID and
        // code, its available amount and balance as Amount and Balance, and the cost item if one
        // was chosen, before the whole list goes back as RESULT_LIST.
        if (requestType.equals("6000110")) {
            List result = responseData.Record;
            if (result != null && !result.isEmpty()) {
                billDataWithMaterialEs = JSON.parseArray(result.toString(), WarehouseBillDataWithMaterialE.class);
                for (int i = 0; i < billDataWithMaterialEs.size(); i++) {
                    billDataWithMaterialEs.get(i).MaterialName = goodE.MaterialName;
                    billDataWithMaterialEs.get(i).MaterialID = goodE.ID;
                    billDataWithMaterialEs.get(i).MaterialCode = goodE.MaterialCode;
                    billDataWithMaterialEs.get(i).Amount = billDataWithMaterialEs.get(i).AvailableAmount;
                    billDataWithMaterialEs.get(i).Balance = billDataWithMaterialEs.get(i).AvailableBalance;
                    if (selCostConfirmDetailE != null) {
                        billDataWithMaterialEs.get(i).CostCheckItemID = selCostConfirmDetailE.ID;
                        billDataWithMaterialEs.get(i).CostCheckItemName = selCostConfirmDetailE.ItemName;
                    }
                }
                Intent it = new Intent();
                it.putExtra("RESULT_LIST", (Serializable) billDataWithMaterialEs);
                setResult(RESULT_OK, it);
                finish();
            } else {
                // An empty reply keeps the screen open, so the user can change the quantity and
                // confirm again.
                toastShow("返回数据为空", Toast.LENGTH_SHORT);
            }
        }
    }
}
