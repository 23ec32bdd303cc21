/*
 * Shows a paged, pull-to-refresh list of pre-payment records, filtered by one customer or house
 * and by a date range. The filter first comes from the launching intent. Later it changes through
 * the house-tree search screen, the reset icon or the recent-date popup, and each change calls
 * runRunnableGetDepositList(true), which sends one request through mHttpTask. Replies reach
 * onHttpSuccess, which merges the page into lstPaidDeposit, moves pageIndex forward and calls
 * bindData. onHttpFinish then closes the refresh and loading indicators. The adapter holds the
 * same list object created in initData, so that list is only changed in place.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeQueryPaidListDepositAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPaidDepositOrPreE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.RecentDatePopWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查询-已收押金列表
 */
public class ChargeQueryListDepositActivity extends ChargeBaseActivity {

    //Control
    private HomeTitleBar titleBar;
    private EditText edtSearch;
    private ImageView imvSearchReset;
    private PullToRefreshListView lsvCharge;
    private LinearLayout lnlEmpty;

    /**
     * Displays lstPaidDeposit; its item clicks are resolved by position against that same list.
     */
    private ChargeQueryPaidListDepositAdapter adpPaidDeposit;

    //基础参数
    private B_Charge bllOn;
    /**
     * Customer/house filter sent with each request; loadIntentData replaces it as a whole.
     */
    private ChargeQueryE chargeQuery;
    private List<ChargeQueryPaidDepositOrPreE> lstPaidDeposit;
    /**
     * Date range sent with each request; either end is null when the launching intent carries no
     * date extras.
     */
    private Date beginDate, endDate;

    //PopWindow
    private RecentDatePopWindow popWindow;

    //Request Code
    private final int GOTO_SEARCH = 1;
    /**
     * A RESULT_OK reply from the order detail screen reloads the list from page 1.
     */
    private final int GOTO_ORDER_DETAIL = 2;

    //分页参数
    public int pageSize = 20;
    /**
     * Page number for the next request; while it is 1, the next reply replaces the rows instead of
     * appending to them.
     */
    public int pageIndex = 1;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_query_list_deposit;
    }

    @Override
    protected void initView() {
        //region 标题栏
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("已收押金");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        //日期选择
        titleBar.setRighVisibleSM(View.VISIBLE);
        titleBar.setRighBackgroundSM(R.drawable.charge_date);
        //endregion

        //region 近期时间弹窗
        popWindow = new RecentDatePopWindow(this, null);
        // The popup starts with no preset chosen; the dates read from it here are replaced in
        // initData by the intent's dates.
        popWindow.setSelectedPosition(-1);
        setBeginAndEndDate(popWindow.getSelectedName(), popWindow.getSelectedDate(0), popWindow.getSelectedDate(1));
        //endregion

        //region 其他控件
        edtSearch = findViewById(R.id.edtSearch);
        imvSearchReset = findViewById(R.id.imvSearchReset);
        lsvCharge = findViewById(R.id.lsvCharge);
        lnlEmpty = findViewById(R.id.lnlEmpty);
        //endregion
    }

    @Override
    protected void initData() {
        bllOn = new B_Charge();
        lstPaidDeposit = new ArrayList<>();

        adpPaidDeposit = new ChargeQueryPaidListDepositAdapter(mActivity, lstPaidDeposit);
        lsvCharge.setAdapter(adpPaidDeposit);

        //region //获取传递参数
        Intent intent = getIntent();
        loadIntentData(intent);
        // strDate is ignored, and a missing extra yields null, so an intent without dates clears
        // the range taken from the popup.
        setBeginAndEndDate("", (Date) intent.getSerializableExtra("BeginDate"), (Date) intent.getSerializableExtra("EndDate"));
        // Highlights the popup option that matches the current range, so reopening the popup
        // reflects the active filter.
        popWindow.matchSelected(beginDate, endDate);
        //endregion

        runRunnableGetDepositList(true);
    }

    @Override
    protected void initListener() {
        //标题栏
        //日期选择
        titleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
            @Override
            public void onAction() {
                //显示弹出框
                popWindow.showPopupWindow(titleBar);
            }
        });

        //搜索框
        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ChargeSearchByHouseTreeActivity.class);
                startActivityForResult(intent, GOTO_SEARCH);
            }
        });

        //清除关键字
        imvSearchReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // These int zeros are read back with getLongExtra, whose default is also 0, so
                // both IDs become 0 and the filter is cleared.
                intent.putExtra("CustomerID", 0);
                intent.putExtra("CustomerName", "");
                intent.putExtra("HouseID", 0);
                intent.putExtra("HouseName", "");

                // With no "ChargeQuery" extra present, loadIntentData builds a new filter from
                // these values and empties the search box.
                loadIntentData(intent);
                runRunnableGetDepositList(true);
            }
        });

        //再设置选项
        popWindow.setOnConfirmListener(new RecentDatePopWindow.OnConfirmListener() {
            @Override
            public void confirm(String strDate, Date beginDate, Date endDate) {
                setBeginAndEndDate(strDate, beginDate, endDate);
                runRunnableGetDepositList(true);
            }
        });

        lsvCharge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1; pull-up asks for pageIndex, which already points
                // one past the last page received.
                runRunnableGetDepositList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                runRunnableGetDepositList(false);
            }
        });

        adpPaidDeposit.setOnActionClickListener(new ChargeQueryPaidListDepositAdapter.OnActionClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
                // position indexes lstPaidDeposit, the list the adapter is showing.
                intent.putExtra("OrderNo", lstPaidDeposit.get(position).OrderNo);
                startActivityForResult(intent, GOTO_ORDER_DETAIL);
            }
        });
    }

    /**
     * 加载传递参数
     *
     * @param intent
     */
    private void loadIntentData(Intent intent) {
        // A complete ChargeQueryE in the "ChargeQuery" extra takes precedence; the separate ID and
        // name extras are read only when it is missing, with both IDs defaulting to 0.
        chargeQuery = (ChargeQueryE) intent.getSerializableExtra("ChargeQuery");
        if (chargeQuery == null) {
            chargeQuery = new ChargeQueryE();

            chargeQuery.CustomerID = intent.getLongExtra("CustomerID", 0);
            chargeQuery.CustomerName = intent.getStringExtra("CustomerName");
            chargeQuery.HouseID = intent.getLongExtra("HouseID", 0);
            chargeQuery.HouseName = intent.getStringExtra("HouseName");
        }

        //搜索框
        if (chargeQuery.CustomerID > 0 || chargeQuery.CustomerID <= 0 && chargeQuery.HouseID <= 0) {
            edtSearch.setText((TextUtils.isEmpty(chargeQuery.CustomerName) == false ? chargeQuery.CustomerName : ""));
        } else {
            edtSearch.setText((TextUtils.isEmpty(chargeQuery.HouseName) == false ? chargeQuery.HouseName : ""));
        }
    }

    /**
     * 设置时间区间
     *
     * @param strDate
     * @param beginDate
     * @param endDate
     */
    private void setBeginAndEndDate(String strDate, Date beginDate, Date endDate) {
        // Only the two dates are stored; the label is not kept.
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    /**
     * 获取已收押金列表
     */
    private void runRunnableGetDepositList(boolean flushType) {
        // true starts again from page 1 so the reply clears the list; false continues after the
        // last page received.
        if (flushType) {
            pageIndex = 1;
        }

        showLoadingMessage();

        BaseRequestBean<B_Charge> requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        // Same builder as the pre-pay list screen, with 0 as the last argument where that screen
        // passes 1.
        requestBean.Data = bllOn.getDepositOrPreList(chargeQuery.CustomerID, chargeQuery.HouseID, this.beginDate, this.endDate, pageSize, pageIndex, 0);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String url) {
        super.onHttpSuccess(responseData, url);

        // Only replies tagged "5117" are merged here; other tags go only through the base class
        // handling above.
        if (url.equals("5117")) {
            List<ChargeQueryPaidDepositOrPreE> lstPaidDepositTemp;
            // A null or empty Record is treated as an empty page instead of being parsed.
            if (responseData.Record != null && responseData.Record.isEmpty() == false) {
                lstPaidDepositTemp = JSON.parseArray(responseData.Record.toString(), ChargeQueryPaidDepositOrPreE.class);
            } else {
                lstPaidDepositTemp = new ArrayList<>();
            }

            // pageIndex still holds the page just requested, so 1 means a fresh load and the old
            // rows are dropped.
            if (pageIndex == 1) {
                lstPaidDeposit.clear();
            }
            lstPaidDeposit.addAll(lstPaidDepositTemp);

            // Example: the first load returns 20 rows, the list scrolls to the top and pageIndex
            // becomes 2. A pull-up then requests page 2; if it comes back empty, the toast appears
            // and pageIndex stays 2 for the next attempt.
            if (lstPaidDepositTemp.isEmpty() == false) {
                if (pageIndex <= 1) {
                    lsvCharge.getRefreshableView().setSelection(0);
                }

                pageIndex++;
            } else {
                if (pageIndex > 1) {
                    toastShow("没有更多了！", Toast.LENGTH_SHORT);
                }
            }

            bindData();
        }
    }

    @Override
    public void onHttpFinish() {
        // Waits 500 ms before ending the pull-to-refresh state and dismissing the dialog opened by
        // showLoadingMessage.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lsvCharge.onRefreshComplete();
                dialogDismiss();
            }
        }, 500);
    }

    private void bindData() {
        adpPaidDeposit.notifyDataSetChanged();

        // The empty placeholder is shown only when no rows remain after the merge.
        lnlEmpty.setVisibility(lstPaidDeposit.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOTO_SEARCH) {
            if (resultCode == RESULT_OK) {
                // The search result intent is parsed the same way as the launch intent, then
                // loading restarts at page 1.
                loadIntentData(data);

                runRunnableGetDepositList(true);
            }
        } else if (requestCode == GOTO_ORDER_DETAIL) {
            if (resultCode == RESULT_OK) {
                runRunnableGetDepositList(true);

                // Sets this screen's own result to RESULT_OK, so the change reported by the detail
                // screen is passed on to whichever screen opened this one.
                setResult(Activity.RESULT_OK);
            }
        }
    }

}
