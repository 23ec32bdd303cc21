/*
 * Shows the unpaid charges of one house or customer and lets staff select and pay them, add
 * temporary, prepaid or deposit items, split or discount them, and print a payment order. The
 * house and customer IDs come from the launching intent or from the house-tree search. refreshData
 * first loads the max-record parameter once, then requests the unpaid list. onHttpSuccess turns
 * the reply into the flat lstCharge, with fines as separate rows, and rebuilds lstChargeGroup from
 * it; both adapters and bindData share that list. On back press, temporary rows are deleted on the
 * server before the screen finishes.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeQueryDetailAdapter;
import com.brirador.wygljava.adapter.ChargeQueryDetailTimeAdapter;
import com.brirador.wygljava.agent.Factory.IChargeQueryDetailGroupListener;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.bean.charge.B_WY_PayInfoNew;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePreDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdQingDongPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYiShengPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYinLianPayUtils;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.charge.ChargeDepositAddFragment;
import com.brirador.wygljava.fragment.charge.ChargePreAddFragment;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.DisableScrollLinearLayoutManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 收费信息
 */
public class ChargeQueryDetailActivity extends ChargeBaseActivity {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They must differ from
     * each other, from GOTO_UNPAY_ORDER_DETAIL (7) and from the literal 75 and 50 handled there,
     * because payUtils receives every result before this class dispatches on the code.
     */
    private final int GOTO_SEARCH = 1;
    private final int GOTO_QUERY_LIST = 2;
    private final int GOTO_ORDER_DETAIL = 3;
    private final int ADD_NEW_TEMP_CHARGE = 4;
    private final int ADD_NEW_PRE_CHARGE = 5;
    private final int ADD_NEW_DEPOSIT_CHARGE = 6;

    private HomeTitleBar titleBar;
    /**
     * Public so other screens can start a child with this code; onActivityResult reloads the list
     * when that child returns RESULT_OK.
     */
    public static final int GOTO_UNPAY_ORDER_DETAIL = 7;

    private ChargePayUtils payUtils;
    private TextView txvPaid;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both IDs are set only by loadData from intent extras and default to 0. When neither is
     * positive, runRunnableGetChargeQueryDetailList sends no request, so the screen stays empty
     * until a search result arrives.
     */
    private long customerID, houseID;
    private String customerName, houseName;

    /**
     * Builds the request payloads for the list, delete, split, pre-charge and short-URL calls;
     * onHttpSuccess and onHttpFailure route their replies by method code.
     */
    private B_Charge bllOn;
    /**
     * Flat list of charge rows in which a bill with fines appears as two rows (see getChargeList).
     * The filter dialog and the local add and remove paths work on this same instance.
     */
    private List<ChargeQueryUnpayE> lstCharge;
    /**
     * Derived from lstCharge by getChargeGroupList. Both adapters were built over this exact
     * instance, so it is always cleared and refilled in place, never reassigned; otherwise the
     * adapters would keep showing the old list.
     */
    private List<ChargeQueryDetailHouseE> lstChargeGroup;
    private ChargeQueryDetailAdapter adpChargeGroup;
    private ChargeQueryDetailTimeAdapter adpChargeGroupTime;
    /**
     * Rows added on this screen (temporary, prepaid, deposit). checkIsNew compares against it so
     * regrouping keeps marking those rows, and their groups, as new.
     */
    private List<ChargeQueryUnpayE> lstNew;

    private TextView txvCustomerName;
    private TextView txvPrintOrder;

    private LinearLayout lnlCustomer, lnlPrintOrder;
    private TabLayout tblGroupType;
    private RecyclerView lsvCharge;
    private LinearLayout lnlAddTemp, lnlAddPre, lnlAddDeposit;
    private LinearLayout lnlEmpty;
    private RelativeLayout rllAll;
    private CheckBox cbAll;

    private TextView txvPayValue;
    private Button btnPay;

    private ChargeQueryDetailFilterDialog dlgFilter;
    private CheckBox checkBox;
    private LinearLayout lnlFilterFines;
    /**
     * Tab index taken from app setting 37; only the value 1 picks the second tab, and any other
     * value falls back to the first.
     */
    private int groupType;
    /**
     * One-shot request for select-all on the next bindData; bindData clears it as soon as it is
     * used.
     */
    private boolean isAutoSelectAll;
    private boolean isAutoSelectAllEnable;
    /**
     * First entry of the max-record parameter group, fetched once. While it is null, each refresh
     * fetches the parameter again before loading the list.
     */
    private ParamDicE maxHouseNumber;

    /**
     * Static, so it outlives the instance; initData sets it again each time, true only for company
     * ID "2".
     */
    public static boolean IS_LIMIT_CHARGE_ITEM_IN_TYPE;

    /**
     * The pre-charge dialog comes from the layout; the split and discount dialogs are created the
     * first time they are needed and reused after that.
     */
    private ChargeQueryDetailPreAlertDialog dlgPreDetail;
    private ChargeQueryDetailSplitAlertDialog dlgSplit;
    private ChargeQueryDetailDiscountAlertDialog dlgDiscount;

    private B_WY_PayInfoNew webPay;

    private ParamDicTask paramDicTask;

    /**
     * Read from the "IsShowPaid" extra, default true; when false, the link to the paid-order list
     * is hidden.
     */
    private boolean isShowPaid;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_query_detail;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("收费");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRighBackgroundSM(R.drawable.charge_help);
        titleBar.setRighVisibleSM(View.VISIBLE);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        dlgPreDetail = (ChargeQueryDetailPreAlertDialog) findViewById(R.id.dlgPreDetail);

        txvCustomerName = (TextView) findViewById(R.id.txvCustomerName);
        txvPaid = (TextView) findViewById(R.id.txvPaid);
        txvPrintOrder = (TextView) findViewById(R.id.txvPrintOrder);

        lnlCustomer = (LinearLayout) findViewById(R.id.lnlCustomer);
        lnlPrintOrder = (LinearLayout) findViewById(R.id.lnlPrintOrder);
        // The print-order row is shown only when app setting 34 is non-zero. The add-prepaid and
        // add-deposit rows below use the opposite rule: they are shown when their settings (30 and
        // 29) are zero.
        lnlPrintOrder.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(34) == 0 ? View.GONE : View.VISIBLE);
        tblGroupType = (TabLayout) findViewById(R.id.tblGroupType);
        
        lsvCharge = (RecyclerView) findViewById(R.id.lsvCharge);
        DisableScrollLinearLayoutManager layoutManager = new DisableScrollLinearLayoutManager(this);
        lsvCharge.setLayoutManager(layoutManager);
        // The adapter's helper turns off the default item animator on this list; it is called once
        // here, before any adapter is attached.
        ChargeQueryDetailAdapter.closeDefaultAnimator(lsvCharge);
        lnlAddTemp = (LinearLayout) findViewById(R.id.lnlAddTemp);
        lnlAddPre = (LinearLayout) findViewById(R.id.lnlAddPre);
        lnlAddPre.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(30) == 0 ? View.VISIBLE : View.GONE);
        lnlAddDeposit = (LinearLayout) findViewById(R.id.lnlAddDeposit);
        lnlAddDeposit.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(29) == 0 ? View.VISIBLE : View.GONE);
        lnlEmpty = (LinearLayout) findViewById(R.id.lnlEmpty);

        rllAll = (RelativeLayout) findViewById(R.id.rllAll);
        cbAll = (CheckBox) findViewById(R.id.cbAll);

        txvPayValue = (TextView) findViewById(R.id.txvPayValue);
        btnPay = (Button) findViewById(R.id.btnPay);

        dlgFilter = (ChargeQueryDetailFilterDialog) findViewById(R.id.dlgFilter);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        lnlFilterFines = (LinearLayout) findViewById(R.id.lnlFilterFines);
        // Company ID "197" swaps the filter dialog for the fines toggle row, so exactly one of the
        // two is visible at a time.
        dlgFilter.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);
        lnlFilterFines.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        lstCharge = new ArrayList<>();
        lstChargeGroup = new ArrayList<>();
        // Both adapters share lstChargeGroup; setGroupAdapter only swaps which one the
        // RecyclerView shows, so the selection lists of both stay alive across tab switches.
        adpChargeGroup = new ChargeQueryDetailAdapter(mActivity, lstChargeGroup);
        adpChargeGroupTime = new ChargeQueryDetailTimeAdapter(mActivity, lstChargeGroup);
        dlgFilter.setDataInit(mActivity, lstCharge);

        // Auto select-all is on when setting 28 is zero. Company "2" turns it off, forces the
        // first tab, removes the second tab and hides the select-all row. Because groupType is
        // forced to 0, the later getTabAt call never asks for the removed tab.
        isAutoSelectAllEnable = LocalStoreSingleton.getInstance().getAppSettingByIndex(28) == 0;
        groupType = LocalStoreSingleton.getInstance().getAppSettingByIndex(37);
        IS_LIMIT_CHARGE_ITEM_IN_TYPE = "2".equals(LocalStoreSingleton.getInstance().getCompanyID());
        if (IS_LIMIT_CHARGE_ITEM_IN_TYPE) {
            isAutoSelectAllEnable = false;
            groupType = 0;
            tblGroupType.removeTabAt(1);
            rllAll.setVisibility(View.GONE);
        }
        // Only groupType 1 selects the second tab; for example, setting 37 = 2 selects tab 0.
        // setGroupAdapter reads the selected tab, so it must run after this select.
        tblGroupType.getTabAt(groupType == 1 ? 1 : 0).select();
        setGroupAdapter();

        lstNew = new ArrayList<>();
        bllOn = new B_Charge();
        // payUtils must exist before loadData, because request replies and activity results are
        // forwarded to it.
        payUtils = new ChargePayUtils(this, mHttpTask);
        webPay = new B_WY_PayInfoNew();

        Intent intent = getIntent();
        isShowPaid = intent.getBooleanExtra("IsShowPaid", true);
        if (!isShowPaid) {
            txvPaid.setVisibility(View.GONE);
        }

        paramDicTask = new ParamDicTask(mActivity, mHttpTask);

        // loadData reads the IDs and starts a refresh. If both IDs are still 0, the search screen
        // opens, and its result either reloads the screen with the chosen house or closes it.
        loadData(true, intent);
        if (houseID == 0 && customerID == 0) {
            Intent intentSearch = new Intent(mActivity, ChargeSearchByHouseTreeActivity.class);
            startActivityForResult(intentSearch, GOTO_SEARCH);
        }
    }

    @Override
    protected void initListener() {

        lnlFilterFines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is flipped first so that both branches below act on the new state.
                // The by-item adapter gets the checked value; the time adapter branch passes the
                // inverted value.
                checkBox.setChecked(!checkBox.isChecked());
                if (getIsGroupByChargeItem()) {
                    adpChargeGroup.selectItemFines(checkBox.isChecked());
                } else {
                    // The time adapter has no selectItemFines: the same enabled fines rows, the
                    // same inverted choice.
                    List<ChargeQueryUnpayE> lstFines = new ArrayList<>();
                    for (ChargeQueryUnpayE unpayE : lstCharge) {
                        if (ChargeQueryDetailTimeAdapter.getIsEnable(unpayE) && unpayE.IsFines) {
                            lstFines.add(unpayE);
                        }
                    }
                    adpChargeGroupTime.selectItemList(lstFines, !checkBox.isChecked());
                    adpChargeGroupTime.notifyDataSetChanged();
                }
            }
        });
        titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
            @Override
            public void onAction() {
                onBackPressed();
            }
        });
        titleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
            @Override
            public void onAction() {
                ChargeHelpActivity.open(mActivity, ChargeHelpActivity.HelpUrlEnum.CHARGE_HELP);
            }
        });
        lnlCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-OK result from this search finishes the whole activity (see
                // onActivityResult), even when a customer is already shown.
                Intent intent = new Intent(mActivity, ChargeSearchByHouseTreeActivity.class);
                startActivityForResult(intent, GOTO_SEARCH);
            }
        });
        txvPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order list is limited to this customer. If it returns RESULT_OK, the unpaid
                // list reloads and that result is passed on to this screen's caller.
                Intent intent = new Intent(mActivity, ChargeOrderListActivity.class);
                intent.putExtra("IsHiddenOrderStatusBar", true);
                intent.putExtra("CustomerID", customerID);
                startActivityForResult(intent, GOTO_QUERY_LIST);
            }
        });
        txvPrintOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no groups there is nothing to print, and the lstCharge.get(0) below would
                // fail. Groups are built only from lstCharge, so a non-empty group list means
                // lstCharge has at least one row.
                if (lstChargeGroup.isEmpty()) {
                    return;
                }
                // Takes the value of the entry whose ParamValueID is 1 as the base pay address. If
                // several entries match, the last one wins; if none match, url stays null and the
                // built pay URL depends on getPayUrl.
                paramDicTask.getParamList("30355010", new ParamDicTask.OnReceiveDataListener() {
                    @Override
                    public void onReceive(List<ParamDicE> lst) {
                        String url = null;
                        if (lst != null && !lst.isEmpty()) {
                            for (ParamDicE paramDicE : lst) {
                                // 电子缴费地址
                                if (paramDicE.ParamValueID == 1) {
                                    url = paramDicE.ParamValue;
                                }
                            }
                        }
                        B_WY_PayInfoNew newWebPay = new B_WY_PayInfoNew();

                        newWebPay.Url = url;
                        // 小区名称
                        newWebPay.PrecinctShortName = lstCharge.get(0).PrecinctShortName;
                        // 房屋ID
                        newWebPay.HouseID = houseID;
                        // 房屋名称
                        newWebPay.HouseName = houseName;
                        // 密钥
                        newWebPay.MD5Key = "YOUR_MD5_KEY";
                        // 业主ID
                        newWebPay.CustomerID = customerID;
                        // 业主名称
                        newWebPay.CustomerName = customerName;
                        // 合作商编码
                        newWebPay.NWPartner = "000001";

                        // printOrder treats an empty or null URL as "no online payment", which
                        // skips the short-link lookup and prints without a QR code.
                        String finalPayUrl = webPay.getPayUrl(newWebPay);

                        printOrder(finalPayUrl);
                    }
                });
            }
        });
        tblGroupType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swapping the adapter alone would show stale selection state, so bindData
                // re-syncs the selection for the newly shown grouping.
                setGroupAdapter();
                bindData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        dlgFilter.setOnActionListener(new ChargeQueryDetailFilterDialog.OnActionListener() {
            @Override
            public void onConfirm(ChargeQueryDetailFilterDialog.ChargeQueryDetailFilterE filter) {
                // After a new filter, the reloaded list is fully selected, provided auto
                // select-all is enabled.
                isAutoSelectAll = true;
                refreshData();
            }

            @Override
            public void onCancel() {

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; refreshData() shows its own loading dialog
                // while the request runs.
                refreshData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // One listener serves both adapters, so every callback asks getIsGroupByChargeItem which
        // adapter's counts or selection to use.
        IChargeQueryDetailGroupListener listener = new IChargeQueryDetailGroupListener() {
            @Override
            public void onClickEnable(List<ChargeQueryUnpayE> lstSelected) {
                // The total comes from payUtils. cbAll is checked only when at least one row is
                // selectable and all of them are selected: 3 enabled and 3 selected checks it,
                // while 0 enabled leaves it unchecked. A zero total keeps the pay button disabled
                // and grey.
                double totalAmount = payUtils.getPayAmount(lstSelected);

                txvPayValue.setText("¥" + Utils.getRound(totalAmount, 2));

                int allSize = getIsGroupByChargeItem() ? adpChargeGroup.getIsEnableListSize() : adpChargeGroupTime.getIsEnableListSize();
                cbAll.setChecked(allSize > 0 && lstSelected.size() >= allSize);
                btnPay.setEnabled(totalAmount > 0);
                btnPay.setBackgroundResource(totalAmount > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
            }

            @Override
            public void onClickNotEnable(ChargeQueryUnpayE unpayE) {
                // The reason always comes from the by-item adapter. A non-empty reason is only
                // toasted. Otherwise the order detail opens for the first ID in the comma list:
                // "101,102" gives 101, and a parse failure leaves 0.
                String reason = adpChargeGroup.getNotEnableReason(unpayE);
                if (!TextUtils.isEmpty(reason)) {
                    toastShow(reason, Toast.LENGTH_SHORT);
                    return;
                }
                long chargeDetailID = 0;
                try {
                    chargeDetailID = Long.parseLong(unpayE.ChargeDetailIDList.split(",")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
                intent.putExtra("ChargeDetailID", chargeDetailID);
                startActivityForResult(intent, GOTO_ORDER_DETAIL);
            }

            @Override
            public void onLongClick(ChargeQueryUnpayE unpayE) {
                // Rows with ChargeItemTypeID -98 or -99 exist only on the client, so they are
                // removed locally and the groups rebuilt. Any other row is sent to the server for
                // deletion, and the list reloads from the reply.
                final int taxRebate = -98;
                final int lateFeeRebate = -99;
                int chargeItemTypeID = unpayE.ChargeItemTypeID;
                chargeItemTypeID = unpayE.ChargeItemTypeID;
                boolean isTaxRebate = unpayE.ChargeItemTypeID == taxRebate;
                boolean isLateFeeRebate = unpayE.ChargeItemTypeID == lateFeeRebate;
                if (isTaxRebate || isLateFeeRebate) {
                    lstCharge.remove(unpayE);

                    lstChargeGroup.clear();
                    lstChargeGroup.addAll(getChargeGroupList(lstCharge));

                    bindData();
                } else {
                    List<ChargeQueryUnpayE> lstTemp = new ArrayList<>();
                    lstTemp.add(unpayE);

                    ChargeQueryDetailActivity.this.runRunnableDeleteTempChargeUnpay(lstTemp);
                }
            }

            @Override
            public void onSplitClick(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE allLevelE) {
                // A reused dialog is dismissed before show is called again. On submit, the split
                // uses the ChargeDetailIDList of the first selected row.
                if (dlgSplit == null) {
                    dlgSplit = new ChargeQueryDetailSplitAlertDialog(mActivity);
                } else {
                    dlgSplit.dismiss();
                }
                dlgSplit.show(allLevelE, new ChargeQueryDetailSplitAlertDialog.OnActionListener() {
                    @Override
                    public void onSubmit(Dialog dlg, Date splitDate, List<ChargeQueryUnpayE> lstSelected) {
                        dlg.dismiss();
                        runRunnableDoSplit(splitDate, lstSelected.get(0).ChargeDetailIDList);
                    }
                });
            }

            @Override
            public void onDiscount(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE allLevelE) {
                if (dlgDiscount == null) {
                    dlgDiscount = new ChargeQueryDetailDiscountAlertDialog(mActivity);
                } else {
                    dlgDiscount.dismiss();
                }
                // Only rows of this group that the by-item adapter has selected are passed to the
                // discount dialog.
                List<ChargeQueryUnpayE> lstSelected = new ArrayList<>();
                for (ChargeQueryUnpayE unpayE : allLevelE.lstChargeUnpay) {
                    if (adpChargeGroup.getIsSelected(unpayE)) {
                        lstSelected.add(unpayE);
                    }
                }
                dlgDiscount.show(lstSelected, new ChargeQueryDetailDiscountAlertDialog.OnActionListener() {
                    @Override
                    public void onSubmit(Dialog dlg) {
                        // Submitting sends no request here; only the local selection and display
                        // are rebound.
                        dlg.dismiss();
                        // 局部手动刷新
                        bindData();
                    }
                });
            }
        };
        adpChargeGroup.setOnActionListener(listener);
        adpChargeGroupTime.setOnActionListener(listener);
        rllAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIsGroupByChargeItem()) {
                    // Asks for the opposite of cbAll's current state. cbAll itself is set only in
                    // onClickEnable, from the counts the adapter reports.
                    adpChargeGroup.selectItemList(!cbAll.isChecked());
                } else {
                    adpChargeGroupTime.selectItemList(!cbAll.isChecked());
                }
            }
        });
        lnlAddTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each add screen gets the current house first, followed by every other house in
                // the groups.
                ChargeTempAddActivity.startForResult(mActivity, ADD_NEW_TEMP_CHARGE, getChargeQueryList(), true);
            }
        });
        lnlAddPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargePreAddActivity.startForResult(mActivity, ADD_NEW_PRE_CHARGE, getChargeQueryList());
            }
        });
        lnlAddDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeDepositAddActivity.startForResult(mActivity, ADD_NEW_DEPOSIT_CHARGE, getChargeQueryList());
            }
        });
        btnPay.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // App setting 56 chooses which pay overload is used; the other path also passes
                // the clicked view. The selection always comes from the adapter of the visible
                // tab.
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(56) == 1) {
                    if (getIsGroupByChargeItem()) {
                        payUtils.pay(adpChargeGroup.getSelectList());
                    } else {
                        payUtils.pay(adpChargeGroupTime.getSelectList());
                    }
                } else {
                    if (getIsGroupByChargeItem()) {
                        payUtils.pay(v, adpChargeGroup.getSelectList());
                    } else {
                        payUtils.pay(v, adpChargeGroupTime.getSelectList());
                    }
                }
            }
        });

        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPaySuccess() {
                // After a payment or a cancelled order, the list reloads and RESULT_OK tells the
                // caller that charges changed.
                refreshData();
                setResult(RESULT_OK);
            }

            @Override
            public void onActionCanceled(String orderCode) {
                // An order code means an order was already created, so it is cancelled on the
                // server first; without one, the cancel-success path runs directly.
                if (!TextUtils.isEmpty(orderCode)) {
                    payUtils.cancelOrder(orderCode);
                } else {
                    onOrderCancelSuccess();
                }
            }

            @Override
            public void onOrderCancelSuccess() {
                refreshData();
                setResult(RESULT_OK);
            }
            @Override
            public void onOrderRefundsSuccess() {
            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE bill) {
            }

        });
    }

    /**
     * Missing extras give ID 0 and a null name. The IDs are saved into fields because every later
     * refresh, add and print uses them.
     */
    private void loadData(boolean isShowAnimatie, Intent intent) {
        customerID = intent.getLongExtra("CustomerID", 0);
        customerName = intent.getStringExtra("CustomerName");
        houseID = intent.getLongExtra("HouseID", 0);
        houseName = intent.getStringExtra("HouseName");

        txvCustomerName.setText(customerName);

        refreshData(isShowAnimatie);
    }

    private List<ChargeQueryE> getChargeQueryList() {
        List<ChargeQueryE> lstQuery = new ArrayList<>();
        // The current house always goes first. The loop skips its ID, and lstChargeGroup has one
        // entry per house, so no house repeats. Example: houseID 5 with groups 5, 7, 9 gives 5, 7,
        // 9; in customer mode houseID 0 leads, followed by all groups.
        lstQuery.add(new ChargeQueryE(customerID, customerName, houseID, getHouseNameFormatStr(houseName)));
        for (ChargeQueryDetailHouseE houseE : lstChargeGroup) {
            if (houseE.HouseID == houseID) {
                continue;
            }
            lstQuery.add(new ChargeQueryE(customerID, customerName, houseE.HouseID, getHouseNameFormatStr(houseE.HouseName)));
        }
        return lstQuery;
    }

    //
    // 刷新
    //

    private void refreshData() {
        refreshData(true);
    }

    private void refreshData(boolean isShowAnimatie) {
        runRunnableGetChargeQueryDetailList(isShowAnimatie, customerID, houseID);
    }

    /**
     * 获取欠费列表
     * @param isShowAnimatie
     * @param houseID
     */
    private void runRunnableGetChargeQueryDetailList(boolean isShowAnimatie, final long customerID, final long houseID) {
        // With neither ID positive, no request is sent and no loading dialog is shown.
        if (customerID <= 0 && houseID <= 0) {
            return;
        }
        if (isShowAnimatie) {
            showLoadingMessage("请求中,请稍候...", false, true);
        }
        // 未获取过最大记录数参数时，先获取
        ParamDicTask.OnReceiveDataListener listener = new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> lst) {
                if (lst != null && !lst.isEmpty()) {
                    // Only the first entry is cached. An empty reply leaves maxHouseNumber null,
                    // so the next refresh fetches the parameter again.
                    maxHouseNumber = lst.get(0);
                }
                BaseRequestBean requestBean = new BaseRequestBean<>();
                requestBean.t = bllOn;
                // The filter is read from the dialog each time, so a reload always applies the
                // latest confirmed filter.
                requestBean.Data = bllOn.getChargeQueryUnpayList(customerID, houseID, LocalStoreSingleton.getInstance().getPrecinctName()
                        , null, null, 999, 0, 0, 0, dlgFilter.getFilter());
                mHttpTask.doRequest(requestBean);
            }
        };
        if (maxHouseNumber == null) {
            paramDicTask.getParamList("3035151045", listener, false);
        } else {
            // Once the parameter is cached, the listener is called directly with null; the null
            // skips the caching branch and goes straight to the list request.
            listener.onReceive(null);
        }
    }

    private void runRunnableDeleteTempChargeUnpay(List<ChargeQueryUnpayE> lstSelected) {
        // An empty selection returns before the loading dialog is shown. The IDs are joined with
        // commas: "1,2" and "3" give "1,2,3".
        if (lstSelected.isEmpty()) {
            return;
        }
        showLoadingMessage();
        String chargeDetailIDList = "";
        for (ChargeQueryUnpayE unpayE : lstSelected) {
            chargeDetailIDList += (chargeDetailIDList.isEmpty() ? "" : ",") + unpayE.ChargeDetailIDList;
        }

        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.deleteTempChargeUnpay(chargeDetailIDList);
        mHttpTask.doRequest(requestBean);
    }

    private void runRunnableDoSplit(Date splitDate, String ChargeDetailIDList) {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        // The current user's ID, the chosen date and the row's comma ID list go into the split
        // request; its reply triggers a quiet reload.
        requestBean.Data = bllOn.doSplit(LocalStoreSingleton.getInstance().getUserId(), null, splitDate, ChargeDetailIDList);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 获取预缴数据
     */
    private void runRunnableGetPreCharge() {
        // Runs only when app setting 38 is 1. The dialog is cleared before the customer check, so
        // a house with no customer never keeps the previous customer's pre-charge data.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(38) != 1) {
            return;
        }
        dlgPreDetail.setData(mActivity, null);

        if (customerID <= 0) {
            return;
        }

        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getPreCharge(customerID, 0);
        mHttpTask.doRequest(requestBean, false);
    }

    /**
     * The reply is handled in the "8071" branch of onHttpSuccess and onHttpFailure, which both go
     * on to printOrder.
     */
    private void runRunnableGetPayUrl() {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = webPay;
        requestBean.Data = webPay.getPayUrlConfig(customerID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 获取短链接
     */
    private String runRunnableGetShortUrl(String finalPayUrl) {

        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getShortUrl(finalPayUrl);
        // Blocks on a synchronous request, so it must not run on the UI thread; printOrder calls
        // it from the thread pool. It takes EncryptID from the first record, turns it into a URL
        // with MenuUtils, and returns "" when there are no records.
        BaseResponseData response = mHttpTask.doSyncRequest(requestBean);
        List<JSONObject> lstOn = response.Record;
        if (lstOn != null && !lstOn.isEmpty()) {
            JSONObject objOn = lstOn.get(0);
            return MenuUtils.GetUrlByEncryptID(objOn.getString("EncryptID"));
        }
        return "";
    }

    @Override
    public void onHttpSuccess(BaseResponseData bllBack, String methodCode) {
        // The base class and payUtils see every reply before the method-code branches, so
        // pay-related codes are handled by payUtils.
        super.onHttpSuccess(bllBack, methodCode);
        payUtils.onHttpSuccess(bllBack, methodCode);
        if (methodCode.equals("5001")) {
            List<JSONObject> lstOn = bllBack.Record;

            // Both lists are cleared even when the reply is empty, so an empty result shows the
            // empty view instead of old rows.
            lstCharge.clear();
            lstChargeGroup.clear();
            if (lstOn != null && !lstOn.isEmpty()) {
                // 统一在客户端处理
                lstCharge.addAll(getChargeList(lstOn));
            }
            lstChargeGroup.addAll(getChargeGroupList(lstCharge));
            bindData();
            // The size check and the pre-charge request run only after the list is rebuilt, so the
            // warning counts the new rows.
            checkMaxHouseNumber();

            runRunnableGetPreCharge();
        } else if (methodCode.equals("5112")) {
            // 费用拆分
            refreshData(false);
            // The "5112" and "5152" replies reload quietly, without a loading dialog, and mark the
            // caller's result as changed.
            setResult(RESULT_OK);
        } else if (methodCode.equals("5152")) {
            refreshData(false);
            setResult(RESULT_OK);
        } else if (methodCode.equals("8071")) {
            B_WY_PayInfoNew newWebPay = (B_WY_PayInfoNew) bllBack.record;
            String finalPayUrl = null;
            // No config or an empty Url gives printOrder(null), which prints the order without a
            // payment QR code.
            if (newWebPay != null && !TextUtils.isEmpty(newWebPay.Url)) {
                finalPayUrl = webPay.getPayUrl(newWebPay);
            }
            printOrder(finalPayUrl);
        } else if (methodCode.equals("5004")) {
            List<JSONObject> lstOn = bllBack.Record;
            // On an empty reply the dialog keeps the cleared state set by runRunnableGetPreCharge.
            if (lstOn == null || lstOn.isEmpty()) {
                return;
            }
            List<ChargePreDetailE> lstPreOn = JSON.parseArray(lstOn.toString(), ChargePreDetailE.class);
            dlgPreDetail.setData(mActivity, lstPreOn);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData bllBack, String methodCode) {
        // A "5108" failure still reloads the list and sets RESULT_OK, and it also falls through to
        // the base failure handling.
        if (methodCode.equals("5108")) {
            refreshData();
            setResult(RESULT_OK);
        } else if (methodCode.equals("8071")) {
            // For "8071" or "5004" with NWRespCode "4000", the base failure handling is skipped.
            // "8071" still prints, without a pay link, and "5004" is ignored.
            if (bllBack != null && "4000".equals(bllBack.NWRespCode)) {
                printOrder(null);
                return;
            }
        } else if (methodCode.equals("5004")) {
            if (bllBack != null && "4000".equals(bllBack.NWRespCode)) {
                return;
            }
        }
        super.onHttpFailure(bllBack, methodCode);
    }

    private void bindData() {
        if (isAutoSelectAllEnable && (lnlEmpty.getVisibility() == View.VISIBLE || isAutoSelectAll)) {
            isAutoSelectAll = false;
            adpChargeGroup.selectItemList(true);
            adpChargeGroupTime.selectItemList(true);
        } else {
            if (getIsGroupByChargeItem()) {
                // Without auto-select, only the visible adapter re-syncs its selection against the
                // rebuilt groups.
                adpChargeGroup.selectItemRefresh();
            } else {
                adpChargeGroupTime.selectItemRefresh();
            }
        }
        lnlEmpty.setVisibility(lstChargeGroup.isEmpty() ? View.VISIBLE : View.GONE);
        // The filter dialog gets the current rows after every bind, so its choices match what is
        // loaded.
        dlgFilter.setData(mActivity, lstCharge);
    }

    /**
     * Holds the order dialog most recently shown by printOrder; it is replaced on each print.
     */
    private ChargePayOrderShowAlertDialog dialog;

    /**
     * 打印订单
     *
     * @param finalPayUrl
     */
    private void printOrder(final String finalPayUrl) {
        // The short-link request is synchronous, so it runs on a pool thread and the dialog is
        // shown back on the UI thread. When the pay URL is empty, the lookup is skipped and the
        // short URL stays "".
        final boolean isPayEnable = !TextUtils.isEmpty(finalPayUrl);
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String shortUrl = "";
                if (isPayEnable) {
                    shortUrl = runRunnableGetShortUrl(finalPayUrl);
                }
                final String finalShortUrl = shortUrl;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = payUtils.showOrder(lstChargeGroup, finalShortUrl);
                        dialog.setOnPrintListener(new ChargePayOrderShowAlertDialog.OnPrintListener() {
                            @Override
                            public void onClick() {
                                // Three installed-package checks pick the print path, in a fixed
                                // order, and the first match wins. Each of those paths shows a
                                // loading message that is simply dismissed after a fixed 3
                                // seconds.
                                if (Utils.checkPackage(mActivity, "com.ums.tss.mastercontrol")) {
                                    showLoadingMessage("打印中", false, true);
                                    Bitmap mBitmap = PrinterTemplate.printChargeOrderByYinLian(mActivity, lstChargeGroup, finalShortUrl, isPayEnable);
                                    ThirdYinLianPayUtils.customPrint(mActivity, mBitmap);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogDismiss();
                                        }
                                    }, 3000L);
                                } else if (Utils.checkPackage(mActivity, "net.worthtech.worthcasher")) {
                                    showLoadingMessage("打印中", false, true);
                                    // 一生打印
                                    String printMsg = PrinterTemplate.printChargeOrderByYiSheng(mActivity, lstChargeGroup, finalShortUrl, isPayEnable);
                                    Map<String, String> params = new HashMap<>();
                                    params.put("option", "print");
                                    params.put("content", printMsg);

                                    ThirdYiShengPayUtils.startYiShengActivity(mActivity, params, 73);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogDismiss();
                                        }
                                    }, 3000L);
                                } else if (Utils.checkPackage(mActivity, "com.ccb.smartpos.bankpay")) {
                                    showLoadingMessage("打印中", false, true);
                                    // This path logs in to the device helper before it prints.
                                    CCBDeviceHelper.getInstance().login();
                                    PrinterTemplate.printChargeOrderByJianHang(mActivity, lstChargeGroup, finalShortUrl, isPayEnable);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogDismiss();
                                        }
                                    }, 3000L);
                                } else {
                                    // When none of the packages is installed, plain print data is
                                    // sent, and the QR string is set only when a pay URL exists.
                                    ThirdQingDongPayUtils.CustomPrintDataE printData = new ThirdQingDongPayUtils.CustomPrintDataE();
                                    printData.PrintMsg = PrinterTemplate.printChargeOrderByQingDong(lstChargeGroup, isPayEnable);
                                    if (isPayEnable) {
                                        printData.QrCodeStr = finalShortUrl;
                                    }
                                    ThirdQingDongPayUtils.customPrint(mActivity, printData);
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 检查房屋数，最大房屋数
     */
    private void checkMaxHouseNumber() {
        if (maxHouseNumber == null) {
            return;
        }
        int maxHouse = 0;
        try {
            // A non-numeric value, a value of zero or a negative value shows no warning.
            maxHouse = Integer.valueOf(maxHouseNumber.ParamValue);
        } catch (NumberFormatException e) {
            return;
        }
        if (maxHouse > 0) {
            // lstCharge counts split fines rows separately, so one bill with fines counts twice.
            // With a limit of 999, a reply of 999 or more rows triggers the warning.
            if (maxHouse <= lstCharge.size()) {
                showConfirmDialog("提醒", "欠费记录过多，当前只显示" + maxHouse + "条记录", "确定", null, true, null);
            }
        }
    }

    private void setGroupAdapter() {
        lsvCharge.setAdapter(getIsGroupByChargeItem() ? adpChargeGroup : adpChargeGroupTime);
    }

    private boolean getIsGroupByChargeItem() {
        // Tab 0 is grouping by charge item. In the company "2" mode the second tab is removed, so
        // this is always true there.
        return tblGroupType.getSelectedTabPosition() == 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtils sees every result first, including request codes this class does not handle
        // itself.
        payUtils.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_SEARCH) {
            if (resultCode == RESULT_OK) {
                // A new house or customer resets expansion and filters, and its first load is
                // fully selected.
                isAutoSelectAll = true;
                adpChargeGroup.clearExpandList();
                adpChargeGroupTime.clearExpandList();
                dlgFilter.clearFilter();
                loadData(true, data);
            } else {
                finish();
            }
        } else if (requestCode == GOTO_QUERY_LIST) {
            if (resultCode == RESULT_OK) {
                refreshData();
                setResult(RESULT_OK);
            }
        } else if (requestCode == GOTO_ORDER_DETAIL) {
            if (resultCode == RESULT_OK) {
                refreshData();
                setResult(RESULT_OK);
            }
        } else if (requestCode == ADD_NEW_TEMP_CHARGE) {
            if (resultCode == RESULT_OK) {
                // Temporary rows are appended locally and recorded in lstNew so regrouping marks
                // them new. They are added to both adapters' selection lists so they start
                // selected. Only this add path sets RESULT_OK.
                ChargeQueryTempPayAddE tempE = (ChargeQueryTempPayAddE) data.getSerializableExtra("ChargeQueryTempPayAdd");
                List<ChargeQueryUnpayE> lstTempUnpay = tempE.lstTempUnpay;
                lstCharge.addAll(lstTempUnpay);
                lstNew.addAll(lstTempUnpay);

                lstChargeGroup.clear();
                lstChargeGroup.addAll(getChargeGroupList(lstCharge));

                adpChargeGroup.getSelectList().addAll(lstTempUnpay);
                adpChargeGroupTime.getSelectList().addAll(lstTempUnpay);

                bindData();
                setResult(RESULT_OK);
            }
        } else if (requestCode == ADD_NEW_PRE_CHARGE) {
            if (resultCode == RESULT_OK) {
                ChargeQueryPrePayAddE preE = (ChargeQueryPrePayAddE) data.getSerializableExtra("ChargeQueryPrePayAdd");
                // Prepaid and deposit additions are converted into one unpaid row each, then
                // follow the same local append, regroup and preselect steps as temporary rows.
                ChargeQueryUnpayE unpayE = ChargePreAddFragment.preToUnpay(preE);
                lstCharge.add(unpayE);
                lstNew.add(unpayE);

                lstChargeGroup.clear();
                lstChargeGroup.addAll(getChargeGroupList(lstCharge));

                adpChargeGroup.getSelectList().add(unpayE);
                adpChargeGroupTime.getSelectList().add(unpayE);

                bindData();
            }
        } else if (requestCode == ADD_NEW_DEPOSIT_CHARGE) {
            if (resultCode == RESULT_OK) {
                ChargeQueryDepositPayAddE depositE = (ChargeQueryDepositPayAddE) data.getSerializableExtra("DepositAddE");
                ChargeQueryUnpayE unpayE = ChargeDepositAddFragment.depositToUnpay(depositE);
                lstCharge.add(unpayE);
                lstNew.add(unpayE);

                lstChargeGroup.clear();
                lstChargeGroup.addAll(getChargeGroupList(lstCharge));

                adpChargeGroup.getSelectList().add(unpayE);
                adpChargeGroupTime.getSelectList().add(unpayE);

                bindData();
            }
        } else if (requestCode == 75 || requestCode == 50) {
            refreshData();
            setResult(RESULT_OK);
        } else if (requestCode == GOTO_UNPAY_ORDER_DETAIL) {
            if (resultCode == RESULT_OK) {
                refreshData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The screen finishes only after the temporary rows are deleted on the server. If deletion
        // reports an error, it is toasted and the screen stays open.
        clearTempData(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 移除临时收费
     *
     * @param runnable
     */
    private void clearTempData(final Runnable runnable) {
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Deletion runs on a pool thread. The loading dialog is dismissed 300 ms after the
                // result reaches the UI thread, and the runnable runs only when errorMsg is empty.
                final String errorMsg = ChargeTempAddFragment.deleteFromServer(getTempUnpayList(), bllOn, mHttpTask);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                            }
                        }, 300);
                        if (TextUtils.isEmpty(errorMsg)) {
                            runnable.run();
                        } else {
                            toastShow(errorMsg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    private List<ChargeQueryUnpayE> getTempUnpayList() {
        List<ChargeQueryUnpayE> lstTemp = new ArrayList<>();
        for (ChargeQueryUnpayE unpayE : lstCharge) {
            // Fines rows are always skipped. For company "197" every enabled row counts as
            // temporary; otherwise only enabled rows with ChargeItemTypeID 2 or 3 count.
            if (unpayE.IsFines) {
                continue;
            }
            if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                if (unpayE.getIsEnable() && (unpayE.ChargeItemTypeID == 3 || unpayE.ChargeItemTypeID == 2)) {
                    lstTemp.add(unpayE);
                }
            } else {
                if (unpayE.getIsEnable()) {
                    lstTemp.add(unpayE);
                }
            }
        }
        return lstTemp;
    }

    /**
     * BillFines拆分
     *
     * @param lstOn
     * @return
     */
    private List<ChargeQueryUnpayE> getChargeList(List<JSONObject> lstOn) {
        // A new local list; it is not the lstNew field.
        List<ChargeQueryUnpayE> lstNew = new ArrayList<>();
        for (JSONObject objOn : lstOn) {
            ChargeQueryUnpayE preUnpayE = JSON.parseObject(objOn.toString(), ChargeQueryUnpayE.class);
            if (preUnpayE.BillFines > 0) {
                try {
                    // The clone becomes a fines-only row. The base row's amount is reduced through
                    // BigDecimal of the decimal strings, so 100.3 minus 0.1 gives exactly 100.2.
                    // Only the clone has BillFines zeroed.
                    ChargeQueryUnpayE lateUnpayE = preUnpayE.clone();

                    lateUnpayE.BillAmount = lateUnpayE.BillFines;
                    lateUnpayE.BillFines = 0;
                    lateUnpayE.IsFines = true;
                    preUnpayE.BillAmount = new BigDecimal(preUnpayE.BillAmount+"").subtract(new BigDecimal(preUnpayE.BillFines+"")).doubleValue();

                    // The base row is kept only if an amount remains: amount 5 with fines 5 leaves
                    // only the fines row. If cloning fails, the bill stays unsplit.
                    if (preUnpayE.BillAmount > 0) {
                        lstNew.add(preUnpayE);
                    }
                    lstNew.add(lateUnpayE);
                } catch (CloneNotSupportedException e) {
                    lstNew.add(preUnpayE);
                    e.printStackTrace();
                }
            } else {
                lstNew.add(preUnpayE);
            }
        }

        return lstNew;
    }

    private List<ChargeQueryDetailHouseE> getChargeGroupList(List<ChargeQueryUnpayE> lstUnpay) {
        // Houses appear in the order of their first row, and a new group tree is built on each
        // call, so the callers replace lstChargeGroup's contents.
        List<ChargeQueryDetailHouseE> lstGroup = new ArrayList<>();

        for (ChargeQueryUnpayE unpayE : lstUnpay) {
            addHouse(unpayE, lstGroup);
        }
        return lstGroup;
    }

    private ChargeQueryDetailHouseE checkHasHouse(ChargeQueryUnpayE unpayE, List<ChargeQueryDetailHouseE> lstGroup) {
        ChargeQueryDetailHouseE houseE = null;
        for (ChargeQueryDetailHouseE houseEOn : lstGroup) {
            if (unpayE.HouseID == houseEOn.HouseID) {
                houseE = houseEOn;
                break;
            }
        }
        return houseE;
    }

    /**
     * A row matches on item ID, item type ID and year. addTypeAndYear creates a group only when
     * none matches, so at most one exists; the loop would return the last match.
     */
    private ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE checkHasTypeAndYear(ChargeQueryUnpayE unpayE, List<ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE> lstTypeAndYear) {
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE typeAndYearE = null;
        for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE typeAndYearEOn : lstTypeAndYear) {
            if (unpayE.ChargeItemID == typeAndYearEOn.ChargeItemID
                    && unpayE.ChargeItemTypeID == typeAndYearEOn.ChargeItemTypeID
                    && getYearStr(unpayE.ShouldChargeDate).equals(typeAndYearEOn.Year)) {
                typeAndYearE = typeAndYearEOn;
            }
        }
        return typeAndYearE;
    }

    /**
     * Every row goes into two trees of the same house: item type and year for the by-item tab, and
     * year then month for the time tab.
     */
    private void addHouse(ChargeQueryUnpayE unpayE, List<ChargeQueryDetailHouseE> lstGroup) {
        // 寻找对应房屋
        ChargeQueryDetailHouseE houseE = checkHasHouse(unpayE, lstGroup);
        // 房屋不存在，分组
        if (houseE == null) {
            houseE = new ChargeQueryDetailHouseE();
            houseE.HouseID = unpayE.HouseID;
            houseE.HouseName = unpayE.HouseName;

            lstGroup.add(houseE);

            addTypeAndYear(unpayE, houseE);
            addYear(unpayE, houseE);
        } else {
            addTypeAndYear(unpayE, houseE);
            addYear(unpayE, houseE);
        }
    }

    private void addTypeAndYear(ChargeQueryUnpayE unpayE, ChargeQueryDetailHouseE houseE) {
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE typeAndYearE = checkHasTypeAndYear(unpayE, houseE.lstChargeTypeAndYear);
        if (typeAndYearE == null) {
            typeAndYearE = new ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE();
            typeAndYearE.ChargeItemID = unpayE.ChargeItemID;
            typeAndYearE.ChargeItemTypeID = unpayE.ChargeItemTypeID;
            typeAndYearE.ChargeItemName = unpayE.ChargeItemName;
            typeAndYearE.Year = getYearStr(unpayE.ShouldChargeDate);
            houseE.lstChargeTypeAndYear.add(typeAndYearE);

            typeAndYearE.lstChargeUnpay.add(unpayE);
        } else {
            typeAndYearE.lstChargeUnpay.add(unpayE);
        }
        // BillDate is split at "-" and each side cut to yyyyMM. Fixed-width strings compare like
        // dates, so "20230101-20230131" and "20221201-20221231" give the range 202212 to 202301.
        String[] dates = getCalcDate(unpayE.BillDate);
        // 计费开始时间
        if (TextUtils.isEmpty(typeAndYearE.CalcStartDate) || typeAndYearE.CalcStartDate.compareTo(dates[0]) > 0) {
            typeAndYearE.CalcStartDate = dates[0];
        }
        // 结束时间
        if (TextUtils.isEmpty(typeAndYearE.CalcEndDate) || typeAndYearE.CalcEndDate.compareTo(dates[1]) < 0) {
            typeAndYearE.CalcEndDate = dates[1];
        }

        // The group total adds each row's amount, including separate fines rows.
        typeAndYearE.GroupAmount = new BigDecimal(typeAndYearE.GroupAmount).add(new BigDecimal(unpayE.BillAmount)).doubleValue();

        if (checkIsNew(unpayE)) {
            unpayE.IsNew = true;
            typeAndYearE.IsNew = true;
        }
    }

    /**
     * 获取年
     *
     * @param shouldChargeDate
     * @return
     */
    private String getYearStr(String shouldChargeDate) {
        // Null or strings shorter than 4 characters give "", so all such rows share one empty year
        // group. "20230515" gives "2023".
        if (shouldChargeDate == null || shouldChargeDate.length() < 4) {
            return "";
        }
        return shouldChargeDate.substring(0, 4);
    }

    /**
     * 获取计费日期
     *
     * @param billDate
     * @return
     */
    private String[] getCalcDate(String billDate) {
        // Any failure (null, no dash, a side shorter than 6 characters) leaves "" in the slots not
        // yet filled; a start date set before the failure is kept.
        String[] calcDate = new String[]{"", ""};
        try {
            String[] dates = billDate.split("-");
            calcDate[0] = dates[0].substring(0, 6);
            calcDate[1] = dates[1].substring(0, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calcDate;
    }

    private boolean checkIsNew(ChargeQueryUnpayE unpayE) {
        // Rows are matched by their whole ID-list string; a row with an empty list is never new.
        if (TextUtils.isEmpty(unpayE.ChargeDetailIDList)) {
            return false;
        }
        for (ChargeQueryUnpayE unpayENew : lstNew) {
            if (unpayE.ChargeDetailIDList.equals(unpayENew.ChargeDetailIDList)) {
                return true;
            }
        }
        return false;
    }

    private void addYear(ChargeQueryUnpayE unpayE, ChargeQueryDetailHouseE houseE) {
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE yearE = checkHasYear(unpayE, houseE.lstChargeYear);
        if (yearE == null) {
            yearE = new ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE();
            yearE.Year = getYearStr(unpayE.ShouldChargeDate);
            houseE.lstChargeYear.add(yearE);

            addMonth(unpayE, yearE);
        } else {
            addMonth(unpayE, yearE);
        }
        // The year total is added after the month is updated, so year and month totals both
        // include this row.
        yearE.GroupAmount = new BigDecimal(yearE.GroupAmount).add(new BigDecimal(unpayE.BillAmount)).doubleValue();
    }

    private void addMonth(ChargeQueryUnpayE unpayE, ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE yearE) {
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE monthE = checkHasMonth(unpayE, yearE.lstChargeMonth);
        if (monthE == null) {
            monthE = new ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE();
            monthE.Month = getMonthStr(unpayE.ShouldChargeDate);
            yearE.lstChargeMonth.add(monthE);

            monthE.lstChargeUnpay.add(unpayE);
        } else {
            monthE.lstChargeUnpay.add(unpayE);
        }

        monthE.GroupAmount = new BigDecimal(monthE.GroupAmount).add(new BigDecimal(unpayE.BillAmount)).doubleValue();

        // A new row marks its month and its year as new, so both levels of the time tab can show
        // it.
        if (checkIsNew(unpayE)) {
            unpayE.IsNew = true;
            monthE.IsNew = true;
            yearE.IsNew = true;
        }
    }

    /**
     * Returns the last entry with the same year; addYear creates one only when none is found, so
     * there is at most one.
     */
    private ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE checkHasYear(ChargeQueryUnpayE unpayE, List<ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE> lstYear) {
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE yearE = null;
        for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE yearEOn : lstYear) {
            if (getYearStr(unpayE.ShouldChargeDate).equals(yearEOn.Year)) {
                yearE = yearEOn;
            }
        }
        return yearE;
    }

    private ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE checkHasMonth(ChargeQueryUnpayE unpayE, List<ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE> lstMonth) {
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE monthE = null;
        for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE monthEOn : lstMonth) {
            if (getMonthStr(unpayE.ShouldChargeDate).equals(monthEOn.Month)) {
                monthE = monthEOn;
            }
        }
        return monthE;
    }

    private String getMonthStr(String shouldChargeDate) {
        // Characters 4 to 6: "20230515" gives "05", and anything shorter than 6 characters gives
        // "".
        if (shouldChargeDate == null || shouldChargeDate.length() < 6) {
            return "";
        }
        return shouldChargeDate.substring(4, 6);
    }

}
