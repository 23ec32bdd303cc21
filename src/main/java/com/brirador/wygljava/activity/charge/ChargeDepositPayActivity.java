/*
 * Screen for collecting deposits for one house and customer. The pending deposit items live in
 * lstDepositAdd, and item 0 is always bound to the embedded ChargeDepositAddFragment; once there
 * is more than one item, the fragment is hidden and the list is shown instead. Every change of
 * house, and the back and pay actions, first run clearTempData, which calls the fragment's
 * deleteFromServer on a background thread and goes on only when that returns an empty string.
 * Paying copies the customer onto each item and commits through the fragment, whose callback hands
 * the converted items to ChargePayUtils. HTTP responses and activity results are forwarded to
 * ChargePayUtils.
 */
package com.brirador.wygljava.activity.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeDepositPayAdapter;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.charge.ChargeDepositAddFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收押金
 */

public class ChargeDepositPayActivity extends ChargeBaseActivity {
    private HomeTitleBar titleBar;
    private ScrollView scrollView;
    private TextView txvHouseName;
    private TextView txvCustomerName;
    private ImageView imvReset;
    private ChargeDepositAddFragment chargeDepositAddFragment;
    private LinearLayout lnlDepositPayList;
    private FullSizeListView lsvDepositPay;
    private LinearLayout lnlAdd;
    private TextView txvPayValue;
    private Button btnPay;
    /**
     * House/customer choices passed in by the caller; when non-empty they limit house switching to
     * this list, otherwise the house tree search is used.
     */
    private List<ChargeQueryE> lstChargeQuery;
    /**
     * Current selection shared by every handler; it is assigned only inside setChargeQuery's
     * deferred runnable, so it stays null until the first clearTempData succeeds.
     */
    private ChargeQueryE chargeQuery;
    private List<ChargeQueryDepositPayAddE> lstDepositAdd;
    private ChargePayUtils payUtils;

    private ChargeDepositPayAdapter adpDepositPay;
    /**
     * Request codes that onActivityResult uses to tell the results of the screens started here
     * apart.
     */
    private final int GOTO_SEARCH = 1;
    private final int ADD_NEW_DEPOSIT_CHARGE = 2;
    private final int EDIT_DEPOSIT_CHARGE = 3;
    private final int SELECT_CUSTOMER = 4;
    /**
     * Row clicked most recently; the edit result is applied at this index, and it stays -1 until a
     * row is clicked.
     */
    private int editPosition = -1;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_deposit_pay;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("收押金");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnBCText("已收押金");
        titleBar.setRightBtnVisibleBC(View.VISIBLE);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        txvHouseName = (TextView) findViewById(R.id.txvHouseName);
        txvCustomerName = (TextView) findViewById(R.id.txvCustomerName);
        imvReset = (ImageView) findViewById(R.id.imvReset);
        // The add fragment is declared in the layout, so it is looked up rather than added in a
        // transaction.
        chargeDepositAddFragment = (ChargeDepositAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeDepositAddFragment);
        lnlDepositPayList = (LinearLayout) findViewById(R.id.lnlDepositPayList);
        lsvDepositPay = (FullSizeListView) findViewById(R.id.lsvDepositPay);
        lstDepositAdd = new ArrayList<>();
        // The adapter shares lstDepositAdd itself, so changes to the list show after
        // notifyDataSetChanged.
        adpDepositPay = new ChargeDepositPayAdapter(this, lstDepositAdd);
        lsvDepositPay.setAdapter(adpDepositPay);
        lnlAdd = (LinearLayout) findViewById(R.id.lnlAdd);
        txvPayValue = (TextView) findViewById(R.id.txvPayValue);
        btnPay = (Button) findViewById(R.id.btnPay);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        payUtils = new ChargePayUtils(this, mHttpTask);
        // Extra may be absent, so the list can be null; getIsLimitChargeQuery handles both null
        // and empty.
        lstChargeQuery = (List<ChargeQueryE>) getIntent().getSerializableExtra("ChargeQueryList");
        // With a limited list the first entry becomes the starting house; otherwise the screen
        // starts on the precinct itself.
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
                // 已收押金
                Intent intent = new Intent(mActivity, ChargeQueryListDepositActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ChargeQuery", chargeQuery);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        txvHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击切换房屋
                if (getIsLimitChargeQuery()) {
                    int size = lstChargeQuery.size();
                    if (size > 0) {
                        String[] items = new String[size];
                        int checkedItem = -1;
                        for (int i = 0; i < size; i++) {
                            items[i] = lstChargeQuery.get(i).HouseName;
                            // HouseID is compared with ==; if no entry matches, checkedItem stays
                            // -1 and the dialog opens with nothing checked.
                            if (chargeQuery.HouseID == lstChargeQuery.get(i).HouseID)
                                checkedItem = i;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(ChargeDepositPayActivity.this);
                        builder.setTitle("请选择");
                        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int which) {
                                dlg.dismiss();
                                // Picking a house goes through setChargeQuery, so the fragment's
                                // temporary data is cleared and the pending items are rebuilt for
                                // that house.
                                setChargeQuery(lstChargeQuery.get(which));
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                } else {
                    // Without a limited list the house comes from the tree search, and its result
                    // arrives under GOTO_SEARCH.
                    Intent intent = new Intent(ChargeDepositPayActivity.this, ChargeSearchByHouseTreeActivity.class);
                    startActivityForResult(intent, GOTO_SEARCH);
                }
            }
        });

        txvCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击切换客户
                Intent intent = new Intent(ChargeDepositPayActivity.this, ChargeSearchByKeywordActivity.class);
                startActivityForResult(intent, SELECT_CUSTOMER);
            }
        });

        imvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetChargeQuery();
            }
        });

        lsvDepositPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered here because the edit result only says what the item became, not
                // which row it was.
                editPosition = position;
                ChargeDepositEditActivity.startForResult(ChargeDepositPayActivity.this, EDIT_DEPOSIT_CHARGE, getChargeQuery(), lstDepositAdd.get(position));
            }
        });

        lnlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击继续添加收费项
                String checkMsg = chargeDepositAddFragment.checkInputData(chargeDepositAddFragment.getDepositPay());
                if (TextUtils.isEmpty(checkMsg)) {
                    ChargeDepositAddActivity.startForResult(ChargeDepositPayActivity.this, ADD_NEW_DEPOSIT_CHARGE, getChargeQuery());
                } else {
                    toastShow(checkMsg, Toast.LENGTH_SHORT);
                }
            }
        });

        chargeDepositAddFragment.setOnActionListener(new ChargeDepositAddFragment.OnActionListener() {
            @Override
            public void OnAddDepositPayToServer(List<ChargeQueryDepositPayAddE> depositList) {
                // The list passed in is not used; the payment is built from lstDepositAdd through
                // getUnpayList.
                payUtils.pay(btnPay, getUnpayList());
            }

            @Override
            public void OnBalanceChanged(double newBalance) {
                setPayValue();
            }
        });

        btnPay.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 点击支付
                clearTempData(new Runnable() {
                    @Override
                    public void run() {
                        // The current customer is copied onto every item before committing, so
                        // items added before a customer change also carry the chosen customer.
                        for (ChargeQueryDepositPayAddE d : lstDepositAdd) {
                            d.CustomerID = chargeQuery.CustomerID;
                            d.CustomerName = chargeQuery.CustomerName;
                        }
                        chargeDepositAddFragment.doCommit(lstDepositAdd, true);
                    }
                });
            }
        });

        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onActionCanceled(String actionType) {

            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE payBill) {

            }

            @Override
            public void onOrderCancelSuccess() {

            }

            @Override
            public void onOrderRefundsSuccess() {

            }

            @Override
            public void onPaySuccess() {
                // Only a successful payment closes the screen, and the caller gets RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String methodCode) {
        super.onHttpSuccess(responseData, methodCode);
        // Forwarded after the base handling so ChargePayUtils can react to the responses of its
        // own requests.
        payUtils.onHttpSuccess(responseData, methodCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ChargePayUtils first, whatever its request code; the codes below
        // are then handled here.
        payUtils.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_SEARCH) {
            if (resultCode == RESULT_OK) {
                // Missing IDs default to 0.
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");
                long houseID = data.getLongExtra("HouseID", 0);
                String houseName = data.getStringExtra("HouseName");
                // A new query object is built, so the chosen house and customer replace the whole
                // selection through setChargeQuery.
                setChargeQuery(new ChargeQueryE(customerID, customerName, houseID, houseName));
            }
        } else if (requestCode == ADD_NEW_DEPOSIT_CHARGE) {
            if (resultCode == RESULT_OK) {
                // The returned item is appended, and then the total is recalculated.
                ChargeQueryDepositPayAddE addE = (ChargeQueryDepositPayAddE) data.getSerializableExtra("DepositAddE");
                addOneDepositPay(addE);
                setPayValue();
            }
        } else if (requestCode == EDIT_DEPOSIT_CHARGE) {
            if (resultCode == RESULT_OK) {
                ChargeQueryDepositPayAddE addE = (ChargeQueryDepositPayAddE) data.getSerializableExtra("DepositAddE");
                // A null item means the edit screen removed the entry; otherwise the edited copy
                // replaces it at editPosition.
                if (addE == null) {
                    lstDepositAdd.remove(editPosition);
                } else {
                    lstDepositAdd.set(editPosition, addE);
                }
                // Passing null adds nothing; it only rebinds item 0 to the fragment, refreshes the
                // list and updates the visibility.
                addOneDepositPay(null);
                setPayValue();
            }
        } else if (requestCode == SELECT_CUSTOMER) {
            if (resultCode == RESULT_OK) {
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");
                // Only the customer changes here, in place and without clearTempData, so the house
                // and the pending items are kept.
                chargeQuery.CustomerID = customerID;
                chargeQuery.CustomerName = customerName;
                txvCustomerName.setText(customerName);
                for (ChargeQueryDepositPayAddE add : lstDepositAdd) {
                    add.CustomerID = customerID;
                    add.CustomerName = customerName;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving waits for the server cleanup; if deleteFromServer reports an error, the toast is
        // shown and the screen stays open.
        clearTempData(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Shows the loader, runs the fragment's deleteFromServer off the UI thread, then returns to
     * the UI thread to dismiss the loader after 300 ms and run the given runnable only when the
     * returned message is empty.
     */
    private void clearTempData(final Runnable runnable) {
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so deleteFromServer may block without freezing the UI.
                final String result = chargeDepositAddFragment.deleteFromServer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                            }
                        }, 300);
                        if (TextUtils.isEmpty(result)) {
                            runnable.run();
                        } else {
                            // A non-empty result is treated as an error message, and the follow-up
                            // action is dropped.
                            toastShow(result, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    private boolean getIsLimitChargeQuery() {
        return lstChargeQuery != null && !lstChargeQuery.isEmpty();
    }

    private void resetChargeQuery() {
        // Customer 0 with an empty name, and the precinct as the house; setChargeQuery then treats
        // this as the public service case.
        setChargeQuery(new ChargeQueryE(0, "", LocalStoreSingleton.getInstance().getPrecinctID(), LocalStoreSingleton.getInstance().getPrecinctName()));
    }

    private void setChargeQuery(final ChargeQueryE chargeQuery) {
        clearTempData(new Runnable() {
            @Override
            public void run() {
                // Assigned only after the cleanup succeeds, so a failed cleanup leaves the
                // previous selection, or null, in place.
                ChargeDepositPayActivity.this.chargeQuery = chargeQuery;
                txvHouseName.setText(getHouseNameFormatStr(chargeQuery.HouseName));

                txvCustomerName.setText(chargeQuery.CustomerName);
                // Example: with precinct ID 12 and HouseID 12, the customer field is enabled with
                // a hint and the reset icon is hidden; with HouseID 305 the customer is fixed and
                // the reset icon is shown.
                boolean isPublicService = (chargeQuery.HouseID == LocalStoreSingleton.getInstance().getPrecinctID());
                txvCustomerName.setEnabled(isPublicService);
                txvCustomerName.setHint(isPublicService ? "请选择客户名称" : "");
                imvReset.setVisibility(isPublicService ? View.GONE : View.VISIBLE);

                // Switching the house always discards the pending items and starts again from the
                // fragment's blank item.
                resetDepositPayList();
            }
        });
    }

    /**
     * Wraps the single current selection in a new list on each call, the shape that the fragment
     * and the add/edit screens take.
     */
    private List<ChargeQueryE> getChargeQuery() {
        List<ChargeQueryE> lst = new ArrayList<>();
        lst.add(chargeQuery);
        return lst;
    }

    private void resetDepositPayList() {
        lstDepositAdd.clear();
        // The fragment is reset with no item first, so getDepositPay on the next line returns its
        // blank item, which becomes item 0.
        chargeDepositAddFragment.setData(getChargeQuery(), null);
        addOneDepositPay(chargeDepositAddFragment.getDepositPay());
    }

    private void addOneDepositPay(ChargeQueryDepositPayAddE depositPayAddE) {
        if (depositPayAddE != null) {
            lstDepositAdd.add(depositPayAddE);
        }
        // Item 0 always backs the fragment; an empty list passes null.
        chargeDepositAddFragment.setData(getChargeQuery(), lstDepositAdd.isEmpty() ? null : lstDepositAdd.get(0));
        adpDepositPay.notifyDataSetChanged();

        // Example: with one item the fragment shows it and the list is hidden; after a second item
        // is added, size 2 hides the fragment and shows the list of both.
        boolean hasResults = lstDepositAdd.size() > 1;
        chargeDepositAddFragment.getView().setVisibility(hasResults ? View.GONE : View.VISIBLE);
        lnlDepositPayList.setVisibility(hasResults ? View.VISIBLE : View.GONE);

        if (depositPayAddE != null && hasResults) {
            // Posted so the scroll runs after the new row is laid out; it happens only when an
            // item was actually added and the list is visible.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    private void setPayValue() {
        double totalValue = 0d;
        for (ChargeQueryDepositPayAddE add : lstDepositAdd) {
            // Example: balances 100 and 50.5 give a total of 150.5, which is shown rounded to two
            // places and enables the pay button.
            totalValue += add.Balance;
        }
        txvPayValue.setText("¥" + Utils.getRound(totalValue, 2));
        // A total of zero or less disables paying and switches to the gray background.
        btnPay.setEnabled(totalValue > 0);
        btnPay.setBackgroundResource(totalValue > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
    }

    private List<ChargeQueryUnpayE> getUnpayList() {
        List<ChargeQueryUnpayE> lstUnpay = new ArrayList<>();
        for (ChargeQueryDepositPayAddE add : lstDepositAdd) {
            // Each pending item is converted by depositToUnpay, and list order is kept.
            ChargeQueryUnpayE unpay = ChargeDepositAddFragment.depositToUnpay(add);
            lstUnpay.add(unpay);
        }
        return lstUnpay;
    }
}
