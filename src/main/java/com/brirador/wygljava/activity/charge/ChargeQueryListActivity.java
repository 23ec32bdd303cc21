/*
 * Shows a paged, pull-to-refresh list of charge records that are either unpaid or paid, and either
 * regular or temporary (isTemp == 1), by attaching one of four list/adapter pairs to the same
 * ListView. Filters come from launch intent extras, the date popup, the status and pay-type tabs,
 * and a customer/house search screen; each filter change resets to page 0 and sends one request
 * through mHttpTask. Replies reach onHttpSuccess, which routes them by response code and the
 * current list type into updateList; updateList replaces or appends rows, toggles the empty view
 * and advances pageIndex. Every request is built from the shared fields pageIndex,
 * chargeQueryListType, isTemp, the date range and the customer/house IDs, so those must be set
 * before a load is triggered.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.ChargeQueryPaidListAdapter;
import com.brirador.wygljava.adapter.ChargeQueryTempPaidListAdapter;
import com.brirador.wygljava.adapter.ChargeQueryTempUnpayListAdapter;
import com.brirador.wygljava.adapter.ChargeQueryUnpayListAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPaidE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.RecentDatePopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ChargeQueryListActivity extends ChargeBaseActivity {
    public static final int CHARGE_QUERY_LIST_TYPE_UNPAY = 1;
    public static final int CHARGE_QUERY_LIST_TYPE_PAID = 2;
    /**
     * Tab positions in tblChargePayType map to this list by index in both directions: initData
     * selects the tab at indexOf(payType), and the tab listener reads get(position). Reordering it
     * changes which tab sends which value.
     */
    public static final List<Integer> CHARGE_PAY_TYPE = Arrays.asList(new Integer[]{103, 99, 101, -100});

    private HomeTitleBar titleBar;
    private TabLayout tblChargePayStatus;
    private TabLayout tblChargePayType;
    private EditText edtSearch;
    private ImageView imvSearchReset;
    private PullToRefreshListView lsvCharge;
    private LinearLayout lnlEmpty;

    // 已缴费-普通
    private ChargeQueryPaidListAdapter adpPaid;
    /**
     * Each of the four lists is the same instance handed to its adapter's constructor, so the code
     * edits the list in place and calls notifyDataSetChanged; assigning a new list to the field
     * would leave the adapter showing the old one.
     */
    private List<ChargeQueryPaidE> lstPaid;
    // 未缴费-普通
    private ChargeQueryUnpayListAdapter adpUnpay;
    private List<ChargeQueryUnpayE> lstUnpay;
    // 已缴费-临时
    private ChargeQueryTempPaidListAdapter adpTempPaid;
    private List<ChargeQueryPaidE> lstTempPaid;
    // 未缴费-临时
    private ChargeQueryTempUnpayListAdapter adpTempUnpay;
    private List<ChargeQueryUnpayE> lstTempUnpay;

    private RecentDatePopWindow popWindow;
    private Date beginDate;
    private Date endDate;
    /**
     * When 1, the date range goes into the second date pair of getChargeQueryPaidList instead of
     * the first; it only affects paid queries.
     */
    private int dateMode;
    /**
     * Comes from the "PayType" extra with a default of -1, or later from the pay-type tab.
     */
    private int payType;
    /**
     * Customer and house filters sent with every list request; the reset button sets both IDs to
     * 0.
     */
    private long customerID;
    private String customerName;
    private long houseID;
    private String houseName;
    // 查询列表类型：1-未缴费 2-已缴费
    private int chargeQueryListType;
    // 是否为临时收费
    private int isTemp;

    /**
     * Single business object reused for every request; it is also set as the request's t field.
     */
    private B_Charge bllOn;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final int GOTO_SEARCH = 3;
    private final int GOTO_QUERY_DETAIL = 4;
    private final int GOTO_ORDER_DETAIL = 5;

    public int pageSize = 20;
    /**
     * Index of the next page to request. It is set to 0 on a fresh load and raised only when a
     * page comes back non-empty.
     */
    public int pageIndex = 0;

    protected int getContentView() {
        return R.layout.a_charge_query_list;
    }

    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("查询");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRighVisibleSM(View.VISIBLE);
        titleBar.setRighBackgroundSM(R.drawable.charge_date);

        popWindow = new RecentDatePopWindow(this, null);

        // The popup's default selection supplies the initial dates; initData later replaces them
        // with the intent's dates.
        popWindow.setSelectedPosition(-1);
        setBeginAndEndDate(popWindow.getSelectedName(), popWindow.getSelectedDate(0), popWindow.getSelectedDate(1));

        tblChargePayStatus = (TabLayout) findViewById(R.id.tblChargePayStatus);
        tblChargePayType = (TabLayout) findViewById(R.id.tblChargePayType);

        edtSearch = (EditText) findViewById(R.id.edtSearch);
        imvSearchReset = (ImageView) findViewById(R.id.imvSearchReset);

        lsvCharge = (PullToRefreshListView) findViewById(R.id.lsvCharge);
        lnlEmpty = (LinearLayout) findViewById(R.id.lnlEmpty);
    }

    protected void initData() {
        // 获取传递参数
        Intent intent = getIntent();
        loadIntentData(intent);
        String titleName = intent.getStringExtra("TitleName");
        boolean isShowTitleBarRight = intent.getBooleanExtra("IsShowTitleBarRight", true);
        // With no extra, the screen opens on paid records.
        chargeQueryListType = intent.getIntExtra("ChargeQueryListType", CHARGE_QUERY_LIST_TYPE_PAID);
        boolean isShowChargePayStatus = intent.getBooleanExtra("IsShowChargePayStatus", false);
        isTemp = intent.getIntExtra("IsTemp", 0);
        payType = intent.getIntExtra("PayType", -1);
        // Missing date extras make both dates null, because getSerializableExtra returns null for
        // an absent key; matchSelected then syncs the popup with whatever range was passed.
        setBeginAndEndDate("", (Date) intent.getSerializableExtra("BeginChargeDate"),
                (Date) intent.getSerializableExtra("EndChargeDate"));
        popWindow.matchSelected(beginDate, endDate);
        dateMode = intent.getIntExtra("DateMode", 0);

        // 设置主界面标题
        if (TextUtils.isEmpty(titleName)) {
            // A temporary-charge screen with no explicit title gets a different default title than
            // the regular one.
            titleBar.setCenterTitle(isTemp == 1 ? "临时缴款" : "应收款查询");
        } else {
            titleBar.setCenterTitle(titleName);
        }
        // 收费状态
        tblChargePayStatus.setVisibility(isShowChargePayStatus ? View.VISIBLE : View.GONE);
        // 缴费方式
        tblChargePayType.setVisibility(View.GONE);
        titleBar.setRighVisibleSM(isShowTitleBarRight ? View.VISIBLE : View.GONE);
        // 设置查询列表类型
        if (chargeQueryListType == CHARGE_QUERY_LIST_TYPE_PAID) {
            // Tab 0 is paid and tab 1 is unpaid; this order must match the types array in the
            // status tab listener.
            tblChargePayStatus.getTabAt(0).select();
        } else if (chargeQueryListType == CHARGE_QUERY_LIST_TYPE_UNPAY) {
            tblChargePayStatus.getTabAt(1).select();
        }

        // 设置缴费方式筛选条件
        if (CHARGE_PAY_TYPE.contains(payType)) {
            tblChargePayType.getTabAt(CHARGE_PAY_TYPE.indexOf(payType)).select();
        }

        // The lists and adapters must exist before setQueryType, because it attaches one of them
        // and starts the first request.
        lstTempPaid = new ArrayList<>();
        adpTempPaid = new ChargeQueryTempPaidListAdapter(this, lstTempPaid);
        lstUnpay = new ArrayList<>();
        adpUnpay = new ChargeQueryUnpayListAdapter(this, lstUnpay);
        lstPaid = new ArrayList<>();
        adpPaid = new ChargeQueryPaidListAdapter(this, lstPaid);
        lstTempUnpay = new ArrayList<>();
        adpTempUnpay = new ChargeQueryTempUnpayListAdapter(this, lstTempUnpay);

        bllOn = new B_Charge();

        setQueryType(chargeQueryListType);
    }

    /**
     * Attaches the adapter for the given type and isTemp, then reloads from page 0. An unknown
     * type keeps the current adapter but still sends a request; that request carries no Data.
     */
    private void setQueryType(int chargeQueryListType) {
        if (chargeQueryListType == CHARGE_QUERY_LIST_TYPE_UNPAY) {
            if (isTemp == 1) {
                // 临时收费
                lsvCharge.setAdapter(adpTempUnpay);
            } else {
                // 常规收费
                lsvCharge.setAdapter(adpUnpay);
            }
        } else if (chargeQueryListType == CHARGE_QUERY_LIST_TYPE_PAID) {
            if (isTemp == 1) {
                // 临时收费
                lsvCharge.setAdapter(adpTempPaid);
            } else {
                // 已缴费账单
                lsvCharge.setAdapter(adpPaid);
            }
        }
        // 查询列表
        runRunnableGetChargeQueryList(true);
    }


    protected void initListener() {
        titleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
            @Override
            public void onAction() {
                // The title bar's right date icon opens the recent-date popup under the title bar;
                // confirming a range reloads from page 0.
                popWindow.showPopupWindow(titleBar);
            }
        });
        popWindow.setOnConfirmListener(new RecentDatePopWindow.OnConfirmListener() {
            @Override
            public void confirm(String name, Date begin, Date end) {
                setBeginAndEndDate(name, begin, end);
                // 获取列表
                runRunnableGetChargeQueryList(true);
            }
        });
        tblChargePayStatus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tblChargePayStatus.getSelectedTabPosition();
                // Maps tab position to list type, e.g. position 1 gives
                // CHARGE_QUERY_LIST_TYPE_UNPAY.
                int[] types = {CHARGE_QUERY_LIST_TYPE_PAID, CHARGE_QUERY_LIST_TYPE_UNPAY};
                chargeQueryListType = types[index];
                setQueryType(chargeQueryListType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tblChargePayType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                payType = CHARGE_PAY_TYPE.get(tblChargePayType.getSelectedTabPosition());
                // 获取列表
                runRunnableGetChargeQueryList(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ChargeSearchByHouseTreeActivity.class);
                // The search screen is asked to allow precinct selection only for temporary
                // charges; its result comes back under GOTO_SEARCH.
                intent.putExtra("IsSelectPrecinct", isTemp == 1);
                startActivityForResult(intent, GOTO_SEARCH);
            }
        });
        imvSearchReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the filters by passing loadIntentData a blank intent with zero IDs and
                // empty names, which also empties the search text, then reloads.
                Intent intent = new Intent();
                intent.putExtra("CustomerID", 0);
                intent.putExtra("CustomerName", "");
                intent.putExtra("HouseID", 0);
                intent.putExtra("HouseName", "");
                loadIntentData(intent);
                // 获取列表
                runRunnableGetChargeQueryList(true);
            }
        });
        lsvCharge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0; pull-up keeps pageIndex, so the next page is
                // appended to the current rows.
                runRunnableGetChargeQueryList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                runRunnableGetChargeQueryList(false);
            }
        });
        adpPaid.setOnActionClickListener(new ChargeQueryPaidListAdapter.OnActionClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list that backs the clicked adapter.
                gotoOrderDetail(lstPaid.get(position).ChargeDetailID);
            }
        });
        adpUnpay.setOnActionClickListener(new ChargeQueryUnpayListAdapter.OnActionClickListener() {
            @Override
            public void onPay(int position) {
                gotoQueryDetail(lstUnpay.get(position));
            }
        });
        adpTempPaid.setOnActionClickListener(new ChargeQueryTempPaidListAdapter.OnActionClickListener() {
            @Override
            public void onItemClick(int position) {
                gotoOrderDetail(lstTempPaid.get(position).ChargeDetailID);
            }
        });
        adpTempUnpay.setOnActionClickListener(new ChargeQueryTempUnpayListAdapter.OnActionClickListener() {
            @Override
            public void onPay(int position) {
                gotoQueryDetail(lstTempUnpay.get(position));
            }

            @Override
            public void delete(final int position) {
                // Deletion is only requested after the user confirms; cancel does nothing.
                showConfirmDialog("提醒", "确定要删除该临时缴款项吗？", "确定", "取消", false, new BaseActionBarActivity.OnDialogListener() {
                    @Override
                    public void confirm() {
                        runRunnableDeleteTempChargeUnpay(position);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    /**
     * Row waiting for a delete reply; -1 means none is pending, and the delete reply only removes
     * a row when this is 0 or more.
     */
    private int tempDeleteChargeListPosition = -1;

    /**
     * The search box shows the customer name when customerID is positive or when neither ID is
     * positive; otherwise it shows the house name. For example, customerID 0 and houseID 12 show
     * the house name, and a null name shows as empty text.
     */
    private void loadIntentData(Intent data) {
        customerID = data.getLongExtra("CustomerID", 0);
        customerName = data.getStringExtra("CustomerName");
        houseID = data.getLongExtra("HouseID", 0);
        houseName = data.getStringExtra("HouseName");
        if (customerID > 0 || (customerID <= 0 && houseID <= 0)) {
            edtSearch.setText(!TextUtils.isEmpty(customerName) ? customerName : "");
        } else {
            edtSearch.setText(!TextUtils.isEmpty(houseName) ? houseName : "");
        }
    }

    /**
     * Only the two dates are stored; the selected name is not used.
     */
    private void setBeginAndEndDate(String selectedName, Date date0, Date date1) {
        beginDate = date0;
        endDate = date1;
    }

    private void gotoOrderDetail(long chargeDetailID) {
        // 跳转：支付详情
        Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
        intent.putExtra("ChargeDetailID", chargeDetailID);
        startActivityForResult(intent, GOTO_ORDER_DETAIL);
    }

    private void gotoQueryDetail(ChargeQueryUnpayE queryUnpayE) {
        // 跳转：未缴费账单的查询详情
        Intent intent = new Intent(mActivity, ChargeQueryDetailActivity.class);
        intent.putExtra("CustomerID", queryUnpayE.CustomerID);
        intent.putExtra("CustomerName", queryUnpayE.CustomerName);
        intent.putExtra("HouseID", queryUnpayE.HouseID);
        intent.putExtra("HouseName", queryUnpayE.HouseName);
        intent.putExtra("IsShowPaid", false);
        startActivityForResult(intent, GOTO_QUERY_DETAIL);
    }

    /**
     * Builds and sends one list request for the current type. isInit true restarts at page 0,
     * false asks for pageIndex. The unpaid query passes the stored precinct name, while the paid
     * query passes the precinct ID.
     */
    private void runRunnableGetChargeQueryList(boolean isInit) {
        if (isInit) {
            pageIndex = 0;
        }
        showLoadingMessage();
        // 获取查询类型的列表
        BaseRequestBean KHB0402 = new BaseRequestBean();
        KHB0402.t = bllOn;

        if (chargeQueryListType == CHARGE_QUERY_LIST_TYPE_UNPAY) {
            KHB0402.Data = bllOn.getChargeQueryUnpayList(customerID, houseID,
                    LocalStoreSingleton.getInstance().getPrecinctName(),
                    beginDate, endDate, pageSize, pageIndex, 0, isTemp);
        } else if (chargeQueryListType == CHARGE_QUERY_LIST_TYPE_PAID) {
            String chargePayType = "";
            // Each of two pairs of payType values sends both members of its pair; any other value
            // is sent as its own decimal text, e.g. -1 becomes "-1".
            if (payType == 99 || payType == 1031) {
                chargePayType = "99,1031";
            } else if (payType == 101 || payType == 1032) {
                chargePayType = "101,1032";
            } else {
                chargePayType += payType;
            }
            // With dateMode 1 the range fills the later pair of date parameters and the earlier
            // pair gets null; otherwise the reverse.
            if(dateMode == 1){
                KHB0402.Data = bllOn.getChargeQueryPaidList(customerID, houseID,
                        LocalStoreSingleton.getInstance().getPrecinctID(), null, null,
                        beginDate, endDate, pageSize, pageIndex, chargePayType, isTemp);
            }else{
                KHB0402.Data = bllOn.getChargeQueryPaidList(customerID, houseID,
                        LocalStoreSingleton.getInstance().getPrecinctID(), beginDate, endDate,
                        null, null, pageSize, pageIndex, chargePayType, isTemp);
            }
        }
        mHttpTask.doRequest(KHB0402);
    }

    private void runRunnableDeleteTempChargeUnpay(int position) {
        // The position is stored before the request so the success handler knows which row to
        // remove.
        tempDeleteChargeListPosition = position;
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.t = bllOn;
        // The server is sent the row's ChargeDetailIDList, not its list position.
        baseRequestBean.Data = bllOn.deleteTempChargeUnpay(lstTempUnpay.get(position).ChargeDetailIDList);
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String code) {
        super.onHttpSuccess(responseData, code);
        // A reply is used only when its code and the currently shown list type both match, so a
        // list reply that arrives after the user switched status tabs is dropped instead of
        // filling the wrong list.
        if (code.equals("5001") && chargeQueryListType == CHARGE_QUERY_LIST_TYPE_UNPAY) {
            if (isTemp == 1) {
                updateList(responseData, lstTempUnpay, adpTempUnpay, ChargeQueryUnpayE.class);
            } else {
                updateList(responseData, lstUnpay, adpUnpay, ChargeQueryUnpayE.class);
            }
        } else if (code.equals("5008") && chargeQueryListType == CHARGE_QUERY_LIST_TYPE_PAID) {
            if (isTemp == 1) {
                updateList(responseData, lstTempPaid, adpTempPaid, ChargeQueryPaidE.class);
            } else {
                updateList(responseData, lstPaid, adpPaid, ChargeQueryPaidE.class);
            }
        } else if (code.equals("5112")) {
            toastShow("删除成功", Toast.LENGTH_SHORT);
            // After removing the row, the position is reset to -1 so a repeated reply cannot
            // remove a second row.
            if (tempDeleteChargeListPosition >= 0) {
                lstTempUnpay.remove(tempDeleteChargeListPosition);
                adpTempUnpay.notifyDataSetChanged();
                tempDeleteChargeListPosition = -1;
            }
        }
    }

    /**
     * Raw types let one method serve all four list/adapter pairs; clazz picks the element type
     * when fastjson parses the string form of Record.
     */
    private void updateList(BaseResponseData responseData, List list, BaseAdapter adapter, Class clazz) {
        List responseList = responseData.Record;
        List tempList = null;
        // On page 0 the old rows are cleared first, so a fresh load replaces the list instead of
        // appending to it.
        if (pageIndex <= 0) {
            list.clear();
        }
        // A null or empty Record becomes an empty page, so the page-control step below sees no
        // rows.
        if (responseList == null || responseList.isEmpty()) {
            tempList = new ArrayList();
        } else {
            tempList = JSON.parseArray(responseList.toString(), clazz);
        }
        list.addAll(tempList);
        adapter.notifyDataSetChanged();
        // 暂无记录提示
        lnlEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // 翻页控制
        if (!tempList.isEmpty()) {
            if (pageIndex <= 0) {
                lsvCharge.getRefreshableView().setSelection(0);
            }
            pageIndex += 1;
        } else {
            if (pageIndex > 0) {
                toastShow("没有更多了！", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onHttpFinish() {
        // Ending the pull-to-refresh animation and dismissing the loading dialog are posted 500 ms
        // later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 完成刷新
                lsvCharge.onRefreshComplete();
                dialogDismiss();
            }
        }, 500); // 500ms 后执行
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result resets the filters from the returned extras and reloads; a cancelled
        // result leaves the filters as they were.
        if (requestCode == GOTO_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                loadIntentData(data);
                // 获取列表
                runRunnableGetChargeQueryList(true);
            }
        } else if (requestCode == GOTO_QUERY_DETAIL || requestCode == GOTO_ORDER_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                // After a detail screen returns OK the list reloads, and this screen also reports
                // RESULT_OK to its own caller.
                runRunnableGetChargeQueryList(true);
                setResult(Activity.RESULT_OK);
            }
        }
    }
}
