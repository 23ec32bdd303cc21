/*
 * Drives a prepaid-collection screen where a house and customer are chosen, a prepaid amount is
 * entered in a child ChargePreAddFragment, and the payment is handed to ChargePayUtils. The
 * selected ChargeQueryE is stored on the host activity, not in this fragment. Every change of
 * selection, the pay button and the back button first run clearTempData, which calls the child's
 * deleteFromServer on a worker thread. The follow-up step runs only if that call returns an empty
 * result. Paying commits the child, whose OnAddPrePayToServer callback sends one converted item to
 * payUtils. A successful payment closes the activity with RESULT_OK.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.activity.charge.ChargePrePayActivity;
import com.brirador.wygljava.activity.charge.ChargeSearchByHouseTreeActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋收费-预付归集
 */
public class ChargePrePayCollectFragment extends ChargeBaseFragment {

    //region 布局定义

    private ChargePrePayActivity activity;
    private TextView txvHouseName;
    private EditText edtCustomerName;
    private ImageView imvReset;
    /**
     * Nested fragment looked up from the child fragment manager; it supplies the prepaid entry and
     * its Balance, and clearTempData asks it to delete data from the server.
     */
    private ChargePreAddFragment chargePreAddFragment;//预付款录入
    private TextView txvPayValue;//实付金额
    private Button btnPay;         //缴费

    //endregion

    //region 变量定义

    private final int GOTO_SEARCH = 1;//导航搜索
    /**
     * Created in initData; onHttpSuccess forwards every response to it, and its result listener is
     * registered in initListener.
     */
    public ChargePayUtils payUtils;//支付工具

    //endregion

    //region 初始化
    public ChargePrePayCollectFragment() {

    }


    /**
     * Must be set before initData and the listeners run, because payUtils, loadData and the click
     * handlers all dereference this activity.
     */
    public void initActivity(ChargePrePayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_pre_pay_collect;
    }

    @Override
    protected void initView(View view) {
        txvHouseName = view.findViewById(R.id.txvHouseName);
        edtCustomerName = view.findViewById(R.id.edtCustomerName);
        imvReset = view.findViewById(R.id.imvReset);
        // The layout must declare a nested fragment with this id, and it must be a
        // ChargePreAddFragment, or the cast fails.
        chargePreAddFragment = (ChargePreAddFragment) getChildFragmentManager().findFragmentById(R.id.chargePreAddFragment);
        txvPayValue = view.findViewById(R.id.txvPayValue);
        btnPay = view.findViewById(R.id.btnPay);
    }

    @Override
    protected void initData() {
        payUtils = new ChargePayUtils(this.activity, mHttpTask);
        loadData();
    }

    @Override
    protected void initListener() {
        txvHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChargeSearchByHouseTreeActivity.class);
                // The chosen house and customer come back through onActivityResult under
                // GOTO_SEARCH.
                startActivityForResult(intent, GOTO_SEARCH);
            }
        });
        imvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetChargeQuery();
            }
        });
        chargePreAddFragment.setOnActionListener(new ChargePreAddFragment.OnActionListener() {
            @Override
            public void OnAddPrePayToServer(List<ChargeQueryPrePayAddE> lstAction) {
                // The lstAction argument is not used; the child's current prepay is converted with
                // preToUnpay into a single unpaid item, and that one-item list is paid together
                // with btnPay.
                List<ChargeQueryUnpayE> lstPayAction = new ArrayList<>();
                lstPayAction.add(ChargePreAddFragment.preToUnpay(chargePreAddFragment.getPrePay()));
                payUtils.pay(btnPay, lstPayAction);
            }

            @Override
            public void OnBalanceChanged(double balance) {
                // The balance argument is ignored, because setPayValue reads Balance from the
                // child again.
                setPayValue();
            }
        });

        btnPay.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The name typed in the field is copied into the prepay and committed only after
                // staged data has been deleted without an error message.
                clearTempData(new Runnable() {
                    @Override
                    public void run() {
                        chargePreAddFragment.getPrePay().CustomerName = edtCustomerName.getText().toString().trim();
                        chargePreAddFragment.doCommit();
                    }
                });
            }
        });

        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE bill) {

            }

            @Override
            public void onPaySuccess() {
                // A successful payment returns RESULT_OK to whoever started the host activity and
                // closes it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onOrderRefundsSuccess() {

            }

            @Override
            public void onOrderCancelSuccess() {

            }

            @Override
            public void onActionCanceled(String msg) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reapplies the activity's shared query, which also runs
        // clearTempData again.
        if(!hidden) {
            loadData();
        }
    }

    private void loadData() {
        // The query is stored on the activity and shared with ChargePrePayTurnFragment; when none
        // is stored, the empty query from resetChargeQuery is applied.
        if(activity.getChargeQuery() == null) {
            resetChargeQuery();
        } else {
            setChargeQuery(activity.getChargeQuery());
        }
    }

    //endregion

    //region 事件

    @Override
    public void onHttpSuccess(BaseResponseData response, String tag) {
        super.onHttpSuccess(response, tag);
        payUtils.onHttpSuccess(response, tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == GOTO_SEARCH && resultCode == Activity.RESULT_OK) {
            // A missing id defaults to 0, and a missing name comes back as null.
            long customerID = data.getLongExtra("CustomerID", 0);
            String customerName = data.getStringExtra("CustomerName");
            long houseID = data.getLongExtra("HouseID", 0);
            String houseName = data.getStringExtra("HouseName");
            setChargeQuery(new ChargeQueryE(customerID, customerName, houseID, houseName));
        }
    }

    public void onBackPressed() {
        // If the deletion returns a message, a toast shows it and the activity stays open.
        clearTempData(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /**
     * 清理暂存数据
     */
    private void clearTempData(final Runnable runnable) {
        // The loading message stays up until 300 ms after the deletion result reaches the UI
        // thread.
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; a null or empty result means success, and any other
                // text is shown as a short toast instead of running the callback.
                final String result = chargePreAddFragment.deleteFromServer(null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                            }
                        }, 300);
                        if(TextUtils.isEmpty(result)) {
                            runnable.run();
                        } else {
                            toastShow(result, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    //endregion

    //region 操作

    private void resetChargeQuery() {
        // Ids of 0 and blank names give a selection with no house and no customer.
        setChargeQuery(new ChargeQueryE(0, "", 0, ""));
    }

    private void setChargeQuery(final ChargeQueryE chargeQuery) {
        // All the updates below run inside the clearTempData callback, so a failed deletion leaves
        // both the activity's query and the views unchanged.
        clearTempData(new Runnable() {
            @Override
            public void run() {
                activity.setChargeQuery(chargeQuery);
                txvHouseName.setText(ChargeBaseActivity.getHouseNameFormatStr(chargeQuery.HouseName));
                edtCustomerName.setText(chargeQuery.CustomerName);
                // The name field is locked and the reset icon hidden for every query, including
                // the empty one from reset.
                edtCustomerName.setEnabled(false);
                edtCustomerName.setHint("");
                imvReset.setVisibility(View.GONE);
                List<ChargeQueryE> lstHouse = new ArrayList<>();
                lstHouse.add(chargeQuery);
                // The child always receives a one-element house list, with null as the second
                // argument.
                chargePreAddFragment.setData(lstHouse, null);
            }
        });
    }

    /**
     * 设置实收总金额
     */
    private void setPayValue() {
        // Reads Balance from the child. For example, a Balance of 12.5 shows ¥ followed by
        // Utils.getRound(12.5, 2) and enables the button. A Balance of 0 or less disables the
        // button and switches it to the gray background.
        double prePayValue = chargePreAddFragment.getPrePay().Balance;
        txvPayValue.setText("¥" + Utils.getRound(prePayValue, 2));
        btnPay.setEnabled(prePayValue > 0);
        btnPay.setBackgroundResource(prePayValue > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
    }

    //endregion
}
