/*
 * Runs a temporary-payment screen: the user picks a house and customer, builds one or more
 * temporary charge items, and pays all their bills in one checkout. The chosen ChargeQueryE is
 * held in chargeQuery, and every change to it goes through clearTempData, which deletes
 * still-active bills on the server in the background before the new selection and a fresh item
 * list are applied. A single item is edited inline in ChargeTempAddFragment. Once a second item is
 * added, the fragment is hidden and the items show in lsvTempPay; adding and editing then happen
 * in separate activities whose results return through onActivityResult. Paying clears server data
 * first, then asks the fragment to commit the items, and the fragment's callback hands their bills
 * to ChargePayUtils, which closes the screen with RESULT_OK on success.
 */
package com.brirador.wygljava.activity.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeTempPayAdapter;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时缴费
 */
public class ChargeTempPayActivity extends ChargeBaseActivity {

    private HomeTitleBar titleBar;

    private ScrollView scrollView;
    //房屋、业主名称选择
    private TextView txvHouseName;
    private EditText edtCustomerName;
    private ImageView imvReset; //重置责任人

    /**
     * Looked up by id in initView; input checks, committing, and server deletion of temp items are
     * all delegated to it.
     */
    private ChargeTempAddFragment chargeTempAddFragment;

    private LinearLayout lnlTempPayList;
    private FullSizeListView lsvTempPay;
    /**
     * The adapter and the list view share lstTempPay, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private ChargeTempPayAdapter adpTempPay;

    private LinearLayout lnlAdd; //添加按钮所在的LinearLayout
    private TextView txvPayValue; //实付
    private Button btnPay;  //收银按钮

    /**
     * The current house/customer selection; it is only assigned inside the setChargeQuery
     * callback, so it stays null until the first clearTempData call succeeds.
     */
    private ChargeQueryE chargeQuery;

    private ChargePayUtils payUtils;

    /**
     * Request codes matched in onActivityResult; they must differ from each other and from the
     * literal 75 handled there.
     */
    private final int GOTO_SEARCH = 1;
    private final int ADD_NEW_TEMP_CHARGE = 2;
    private final int EDIT_TEMP_CHARGE = 3;
    /**
     * Row index of the item being edited, set on list click and read when the edit result returns;
     * it is -1 until a row is clicked.
     */
    private int editPosition = -1;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_temp_pay;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("临时缴款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnBCText("缴款记录");
        titleBar.setRightBtnVisibleBC(View.VISIBLE);

        scrollView = findViewById(R.id.scrollView);
        //房屋、责任人
        txvHouseName = findViewById(R.id.txvHouseName);
        edtCustomerName = findViewById(R.id.edtCustomerName);
        imvReset = findViewById(R.id.imvReset);
        //临时缴费
        chargeTempAddFragment = (ChargeTempAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeTempAddFragment);
        //临时缴费列表
        lnlTempPayList = findViewById(R.id.lnlTempPayList);
        lsvTempPay = findViewById(R.id.lsvTempPay);
        // The list is created before the adapter so both refer to the same object;
        // resetTempPayList clears it in place rather than replacing it, which keeps that link.
        lstTempPay = new ArrayList<>();
        adpTempPay = new ChargeTempPayAdapter(this, lstTempPay);
        lsvTempPay.setAdapter(adpTempPay);
        lnlAdd = findViewById(R.id.lnlAdd);
        txvPayValue = findViewById(R.id.txvPayValue);
        btnPay = findViewById(R.id.btnPay);
    }

    @Override
    protected void initData() {
        // payUtils gets the activity's HTTP task; responses and activity results are forwarded to
        // it in onHttpSuccess and onActivityResult.
        payUtils = new ChargePayUtils(this, mHttpTask);

        // An optional list passed by the caller. When it is non-empty, the screen is limited to
        // those houses and starts on the first one; otherwise it starts on the precinct-level
        // default from resetChargeQuery.
        lstChargeQuery = (List<ChargeQueryE>) getIntent().getSerializableExtra("ChargeQueryList");
        if (getIsLimitChargeQuery()) {
            setChargeQuery(lstChargeQuery.get(0));
        } else {
            resetChargeQuery();
        }
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
            @Override
            public void onAction() {
                onBackPressed();
            }
        });

        titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                //缴款记录
                Intent intent = new Intent(mActivity, ChargeQueryListActivity.class);
                // Passes the current selection to the record list, read at tap time, along with
                // fixed extras.
                intent.putExtra("ChargeQueryListType", 2);
                intent.putExtra("CustomerID", chargeQuery.CustomerID);
                intent.putExtra("CustomerName", chargeQuery.CustomerName);
                intent.putExtra("HouseID", chargeQuery.HouseID);
                intent.putExtra("HouseName", chargeQuery.HouseName);
                intent.putExtra("TitleName", "临时缴款记录");
                intent.putExtra("IsTemp", 1);
                intent.putExtra("DateMode", 1);
                startActivity(intent);
            }
        });

        txvHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In limited mode the picker is a dialog over the passed-in houses; otherwise the
                // house-tree search opens, and its result is handled under GOTO_SEARCH.
                if (getIsLimitChargeQuery()) {
                    int size = lstChargeQuery.size();
                    if (size > 0) {
                        String[] items = new String[size];
                        // sel marks the row whose HouseID equals the current one; if none matches
                        // it stays -1 and nothing is checked. For example, houses with IDs 7, 9
                        // and 12 and a current ID of 9 give sel = 1.
                        int sel = -1;
                        for (int i = 0; i < size; i++) {
                            items[i] = lstChargeQuery.get(i).HouseName;
                            if (chargeQuery.HouseID == lstChargeQuery.get(i).HouseID) {
                                sel = i;
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(ChargeTempPayActivity.this);
                        builder.setTitle("请选择");
                        builder.setSingleChoiceItems(items, sel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Choosing a house dismisses the dialog; setChargeQuery then
                                // clears server data before switching, so the old items are
                                // dropped.
                                dialogInterface.dismiss();
                                ChargeQueryE chargeQueryE = lstChargeQuery.get(i);
                                setChargeQuery(chargeQueryE);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                } else {
                    Intent intent = new Intent(ChargeTempPayActivity.this, ChargeSearchByHouseTreeActivity.class);
                    startActivityForResult(intent, GOTO_SEARCH);
                }
            }
        });

        imvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetChargeQuery();
            }
        });

        lsvTempPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The index is stored so the EDIT_TEMP_CHARGE result can replace or remove the
                // same row; the edit activity receives that row's item and a one-element list
                // holding the current selection.
                editPosition = i;
                ChargeTempEditActivity.startForResult(ChargeTempPayActivity.this, EDIT_TEMP_CHARGE, getChargeQuery(), lstTempPay.get(i), false);
            }
        });

        lnlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加之前校验输入
                String errorMsg = chargeTempAddFragment.checkInputData(chargeTempAddFragment.getTempPay());

                if (TextUtils.isEmpty(errorMsg)) {
                    ChargeTempAddActivity.startForResult(ChargeTempPayActivity.this, ADD_NEW_TEMP_CHARGE, getChargeQuery(), false);
                } else {
                    toastShow(errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });

        //添加的事件
        chargeTempAddFragment.setOnActionListener(new ChargeTempAddFragment.OnActionListener() {
            @Override
            public void OnBalanceChanged(double dBalance) {
                // Stores the new balance on the fragment's item and recomputes the total over
                // lstTempPay, so the paid label and button state follow the input.
                chargeTempAddFragment.getTempPay().Balance = dBalance;
                //实时刷新合计实付
                setPayValue();
            }

            @Override
            public void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> lstTemp) {
                //开始支付流程
                payUtils.pay(btnPay, getTempUnpayList());
            }
        });

        //立即缴款
        btnPay.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Active server-side bills are deleted first; only when that succeeds is every
                // item stamped with the trimmed customer name from the edit box and committed.
                clearTempData(new Runnable() {
                    @Override
                    public void run() {
                        for (ChargeQueryTempPayAddE tempPayAdd : lstTempPay) {
                            tempPayAdd.CustomerName = edtCustomerName.getText().toString().trim();
                        }
                        chargeTempAddFragment.doCommit(lstTempPay,true);
                    }
                });
            }
        });

        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPaySuccess() {
                // A successful payment returns RESULT_OK to the caller and closes the screen; the
                // other callbacks leave the screen as it is.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE chargePayResultE) {

            }

            @Override
            public void onOrderCancelSuccess() {

            }

            @Override
            public void onOrderRefundsSuccess() {

            }

            @Override
            public void onActionCanceled(String errMsg) {

            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String tag) {
        super.onHttpSuccess(response, tag);
        // Every response goes to payUtils after the base handling.
        payUtils.onHttpSuccess(response, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtils sees every result first; the branches below then handle this screen's own
        // request codes.
        payUtils.onActivityResult(requestCode, resultCode, data);

        // GOTO_SEARCH is the request code used when starting the
        // house-tree search.
        if (requestCode == GOTO_SEARCH) {
            //缴款找房屋回调
            if (resultCode == RESULT_OK) {
                // Missing ID extras fall back to 0, and a new ChargeQueryE built from the four
                // extras is applied through setChargeQuery.
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");
                long houseID = data.getLongExtra("HouseID", 0);
                String houseName = data.getStringExtra("HouseName");
                setChargeQuery(new ChargeQueryE(customerID, customerName, houseID, houseName));
            }
        } else if (requestCode == ADD_NEW_TEMP_CHARGE) {
            //添加新的缴款项回调
            if (resultCode == RESULT_OK) {
                ChargeQueryTempPayAddE payAddE = (ChargeQueryTempPayAddE) data.getSerializableExtra("ChargeQueryTempPayAdd");
                // Appends the new item and rebinds the fragment to the first item. The setPayValue
                // call right after runs on the old list; the delayed addOneTempPay recomputes the
                // total once the item is in.
                addOneTempPay(payAddE, true);
                setPayValue();
            }
        } else if (requestCode == EDIT_TEMP_CHARGE) {
            //编辑回调
            if (resultCode == RESULT_OK) {
                ChargeQueryTempPayAddE payAddE = (ChargeQueryTempPayAddE) data.getSerializableExtra("ChargeQueryTempPayAdd");
                // A null payload from the edit activity means the row was deleted; otherwise the
                // edited item replaces it at editPosition.
                if (payAddE == null) {
                    //删除
                    lstTempPay.remove(editPosition);
                } else {
                    lstTempPay.set(editPosition, payAddE);
                }
                // Passing null only refreshes the view: it rebinds the fragment, notifies the
                // adapter, recomputes the total and re-evaluates the list/fragment switch. For
                // example, dropping from two items to one shows the inline fragment again.
                addOneTempPay(null, true);
                setPayValue();
            }
        } else if (requestCode == 75) {
            lstTempUnpay = getTempUnpayList();
            for (ChargeQueryUnpayE tempUnpay : lstTempUnpay) {
                tempUnpay.OrderStatus = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen first deletes active bills; if the deletion returns an error, a toast
        // shows and the activity stays open.
        clearTempData(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Runs the runnable on the UI thread only after the fragment's server deletion returns an
     * empty message; a non-empty message is shown as a toast and the runnable is dropped. Every
     * selection change, payment and back press goes through here.
     */
    private void clearTempData(final Runnable runnable) {
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //删除当前临时缴款数据
                final String result = chargeTempAddFragment.deleteFromServer(getTempUnpayListEnable());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is dismissed 300 ms later, while the runnable itself
                        // runs straight away.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                            }
                        }, 300);

                        if (TextUtils.isEmpty(result)) {
                            runnable.run();
                        } else {
                            toastShow(result, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    //region 选择责任人、房屋
    //被限制客户、房屋。与上层传入有关系
    private List<ChargeQueryE> lstChargeQuery;
    private boolean getIsLimitChargeQuery() {
        // Limited mode means the caller passed a non-empty list; both null and empty mean free
        // search.
        return lstChargeQuery != null && !lstChargeQuery.isEmpty();
    }

    private void resetChargeQuery() {
        //当前选中的客户及房屋
        ChargeQueryE chargeQueryE = new ChargeQueryE(0, "", LocalStoreSingleton.getInstance().getPrecinctID(), LocalStoreSingleton.getInstance().getPrecinctName());
        setChargeQuery(chargeQueryE);
    }

    private void setChargeQuery(final ChargeQueryE chargeQueryE) {
        clearTempData(new Runnable() {
            @Override
            public void run() {
                chargeQuery = chargeQueryE;
                //当前选中的客户及房屋
                txvHouseName.setText(getHouseNameFormatStr(chargeQuery.HouseName));
                //客户名称是否可以编辑、重置按钮是否展示
                edtCustomerName.setText(chargeQuery.CustomerName);
                // The customer name is editable, and the reset icon hidden, only when the house ID
                // equals the precinct ID as in the default; any other house locks the name and
                // shows the reset icon.
                boolean isPrecinct = chargeQuery.HouseID == LocalStoreSingleton.getInstance().getPrecinctID();
                edtCustomerName.setEnabled(isPrecinct);
                edtCustomerName.setHint(isPrecinct ? "请输入客户名称" : "");
                imvReset.setVisibility(isPrecinct ? View.GONE : View.VISIBLE);
                //根据当前选中的客户及房屋，重置缴款项
                resetTempPayList();
            }
        });
    }

    /**
     * Returns a new one-element list on each call, in the list form the fragment and the add/edit
     * activities take.
     */
    private List<ChargeQueryE> getChargeQuery() {
        List<ChargeQueryE> lstChargeQuery = new ArrayList<>();
        lstChargeQuery.add(chargeQuery);
        return lstChargeQuery;
    }
    //endregion

    //region 账单列表
    private List<ChargeQueryTempPayAddE> lstTempPay;
    /**
     * Clears the list in place and resets the fragment with no item, then adds the fragment's own
     * item as the first row without rebinding the fragment.
     */
    private void resetTempPayList() {
        lstTempPay.clear();
        chargeTempAddFragment.setData(getChargeQuery(), null);
        addOneTempPay(chargeTempAddFragment.getTempPay(), false);
    }
    /**
     * All work is posted on mHandler with a 300 ms delay, so the list is unchanged when this
     * returns. A null item only refreshes the view, and bIsSetFragment rebinds the fragment to
     * lstTempPay.get(0).
     */
    private void addOneTempPay(final ChargeQueryTempPayAddE tempPayAdd, final boolean bIsSetFragment) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tempPayAdd != null) { //为空时，只更新视图，不添加数据
                    lstTempPay.add(tempPayAdd);
                }
                if (bIsSetFragment) {
                    chargeTempAddFragment.setData(getChargeQuery(), lstTempPay.get(0));
                }
                adpTempPay.notifyDataSetChanged();
                setPayValue();

                //切换UI
                boolean isList = lstTempPay.size() > 1;
                chargeTempAddFragment.getView().setVisibility(isList ? View.GONE : View.VISIBLE);
                lnlTempPayList.setVisibility(isList ? View.VISIBLE : View.GONE);
                // Scrolls to the bottom only after an actual add in list mode; post delays the
                // scroll until the list has been laid out.
                if (tempPayAdd != null && isList) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        }, 300);
    }
    //endregion

    //region 账单结算
    private List<ChargeQueryUnpayE> lstTempUnpay;
    /**
     * 从临时缴费列表中获取账单列表
     * @return 结果
     */
    private List<ChargeQueryUnpayE> getTempUnpayList() {
        // Flattens the bill lists of all items and skips items whose list is null; for example,
        // items holding 2 bills, null and 3 bills give 5. The bill objects are shared with the
        // items, not copied.
        List<ChargeQueryUnpayE> lstTempUnpay = new ArrayList<>();
        for (ChargeQueryTempPayAddE tempPayAdd : lstTempPay) {
            if (tempPayAdd.lstTempUnpay != null) {
                lstTempUnpay.addAll(tempPayAdd.lstTempUnpay);
            }
        }
        return lstTempUnpay;
    }

    /**
     * 获取临时缴费列表中有效(OrderStatus > 0)的账单列表
     * @return 结果
     */
    private List<ChargeQueryUnpayE> getTempUnpayListEnable() {
        List<ChargeQueryUnpayE> lstTempUnpay = new ArrayList<>();
        // Also overwrites the lstTempUnpay field with the full flattened list before filtering;
        // for example, bills with OrderStatus 0, 1 and 2 give a result of two.
        this.lstTempUnpay = getTempUnpayList();
        for (ChargeQueryUnpayE tempUnpay : this.lstTempUnpay) {
            if (tempUnpay.OrderStatus > 0) {
                lstTempUnpay.add(tempUnpay);
            }
        }
        return lstTempUnpay;
    }

    private void setPayValue() {
        double dPayValueSum = 0;
        // The total is the sum of every item's Balance. For example, 12.5 and 7.5 show ¥ followed
        // by Utils.getRound(20.0, 2) and enable the pay button with the main background.
        for (ChargeQueryTempPayAddE tempPayAdd : lstTempPay) {
            dPayValueSum += tempPayAdd.Balance;
        }
        txvPayValue.setText("¥" + Utils.getRound(dPayValueSum, 2));

        // A total of 0 or less, which includes an empty list, disables paying and switches the
        // button to the gray background.
        btnPay.setEnabled(dPayValueSum > 0);
        btnPay.setBackgroundResource(dPayValueSum > 0 ?
                com.brirador.wygljava.R.drawable.matter_owner_pay_button_main_bg
                : com.brirador.wygljava.R.drawable.matter_owner_pay_button_gray_bg);
    }
    //endregion
}
