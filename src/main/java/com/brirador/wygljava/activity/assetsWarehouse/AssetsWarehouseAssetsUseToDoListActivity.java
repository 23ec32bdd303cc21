/*
 * Shows a paged, filterable list of asset requisition-out bills and lets the user search, filter
 * by approval state, delete or void a bill, open its detail, or start a new one. Every list load
 * goes through runGetListData, which builds its request from the shared QueryCondition,
 * CheckStatus and PageIndex fields. The filter drawer, search box, pull gestures and returning
 * child screens only change those fields and then call it. Responses arrive in onHttpSuccess,
 * which tells list pages from delete or void results by method name and updates billEs in place
 * before refreshing the adapter. isLoadMore is set on each request and tells that callback whether
 * to append and advance the page or replace the rows.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAndBackBillE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.listener.OnSwipeItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:资产出库待办
 */
public class AssetsWarehouseAssetsUseToDoListActivity extends BaseActivity {

    /**
     * Rows shown by the adapter, which is given this same list. The code only changes it in place
     * with clear, addAll and remove, then calls notifyDataSetChanged.
     */
    private List<AssetsWarehouseInUseToDoAndBackBillE> billEs = new ArrayList<>();
    private AssetsWareHouseUseToDoListAdapter mAdapter;
    /**
     * Sent with every list request. The filter drawer sets it from the selected approval-state
     * item, and it stays -1 when no state item is selected.
     */
    private int CheckStatus = -1;              //-1：全部，0：未审核，1：已审核，2:审核中，3：已退回，4：已拒绝
    /**
     * Zero-based page to request. Every fresh query resets it to 0, and it advances by one only
     * after a load-more page is received.
     */
    private int PageIndex = 0;
    /**
     * Set by runGetListData right before each request and read when the response arrives, so
     * onHttpSuccess knows whether to append the page or replace the list.
     */
    private boolean isLoadMore = false;
    /**
     * Search keyword sent with each list request; an empty string is sent when no search is
     * active.
     */
    private String QueryCondition = "";

    /**
     * Used as request codes for startActivityForResult, not as result codes; onActivityResult
     * switches on them.
     */
    private static final int RESULT_SELECT_WAREHOUSE_SUCCESS = 999;
    private static final int RESULT_USE_TODO_SUCCESS = 888;

    private HomeTitleBar homeTitleBar;
    private PullToRefreshListView listView;
    private ImageView iv_add;
    private TextView tvAdd;
    private TextView empty_txt;
    private TextView search_cancel;
    private EditText search_content;

    /**
     * Row index of the bill last swiped, kept so that row can be removed from billEs once its
     * delete or void call succeeds.
     */
    private int mCurrPos = 0;

    private ImageView iv_type;
    private FilterSliderView filterSliderView;
    private DrawerLayout drawerLayout;
    private List<HxPopLeftE> lstFilter;
    /**
     * Reused for every response: onHttpSuccess writes the outcome code and message here, and a
     * Code of zero or below means show the message and stop.
     */
    private ReturnCodeE rc = new ReturnCodeE();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_usettode_list);
        initView();
    }

    private void initView() {
        homeTitleBar = (HomeTitleBar) findViewById(R.id.homeTitleBar);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        search_content = (EditText) findViewById(R.id.search_content);
        iv_type = (ImageView) findViewById(R.id.iv_type);

        iv_add = (ImageView) findViewById(R.id.iv_add);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        iv_add.setVisibility(View.VISIBLE);
        tvAdd.setVisibility(View.GONE);


        listView = (PullToRefreshListView) findViewById(R.id.lv_data);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page; both are handled in onResume.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(empty_txt);
        initTop();
        mAdapter = new AssetsWareHouseUseToDoListAdapter(this, billEs, 0);
        listView.setAdapter(mAdapter);

        initSliderView();

        // Initial load asks for page 0 in all states with no keyword, and shows the loading
        // dialog.
        runGetListData(true);
    }

    private void initTop() {
        homeTitleBar.setCenterTitle("领用出库单");
    }

    private void runGetListData(boolean isShow) {
        // isShow doubles as the fresh-versus-more flag. True means a fresh query with the loading
        // dialog; false means a silent next-page load whose rows will be appended.
        isLoadMore = !isShow;

        if (isShow) {
            showLoadingMessage();
        }
        BaseRequestBean request = new BaseRequestBean();
        BAssetsWarehouseAbout b = new BAssetsWarehouseAbout();
        request.t = b;
        // Reads the three shared query fields at call time, so callers must set PageIndex,
        // QueryCondition and CheckStatus before calling.
        request.Data = b.getAssetsUseToDoList(QueryCondition, CheckStatus, PageIndex, 0);
        mHttpTask.doRequest(request);
    }

    /**
     * Here CheckStatus is the bill's own state and shadows the list filter field. State 0 sends a
     * delete by ID, and states 1 and 3 send a BPM call with type 3 plus the bill's incident.
     */
    private void runDataByType(int CheckStatus, Long ID, String BPMIncident) {
        showLoadingMessage();

        if (CheckStatus == 0) {   //删除

            BaseRequestBean request = new BaseRequestBean();
            BAssetsWarehouseAbout b = new BAssetsWarehouseAbout();
            request.t = b;
            request.Data = b.delByID(ID);
            mHttpTask.doRequest(request);
        } else if (CheckStatus == 1 || CheckStatus == 3) {   //作废

            BaseRequestBean request = new BaseRequestBean();
            BAssetsWarehouseAbout b = new BAssetsWarehouseAbout();
            request.t = b;
            request.Data = b.runBPMByType(3, ID, BPMIncident);
            mHttpTask.doRequest(request);
        }
    }


    private void initSliderView() {
        // Must run before the handlers below are used, because both the click handler and the done
        // callback read lstFilter.
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current lstFilter, with its isSelect flags, is serialized each time, so the
                // drawer receives the selections last applied.
                String dataString = JSONArray.toJSONString(lstFilter);
                filterSliderView.setData(dataString);

                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so the user cannot swipe it open; it opens only through openDrawer from
        // the iv_type click.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
        // Three quarters of the screen width, with integer division first. For example, 1080 px
        // gives 1080 / 4 = 270, times 3 = 810, and 1082 px also gives 810.
        filterSliderView.setWidth(this.getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> dataList) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // lstFilter is refilled in place with the drawer's returned list, so the next open
                // serializes these choices.
                lstFilter.clear();
                lstFilter.addAll(dataList);

                selectFilter(lstFilter, false, true);

            }
        });

    }

    /**
     * Recomputes CheckStatus from scratch: it starts at -1 and takes the id of each selected item
     * in the group whose LeftItemId is 1. If several items are selected, the last one in list
     * order wins; selecting only the third item gives CheckStatus 2. PageIndex is reset so the
     * filtered list starts at the first page, and the request is sent only when isShow is true.
     */
    private void selectFilter(List<HxPopLeftE> data, boolean Isreturn, boolean isShow) {
        CheckStatus = -1;
        PageIndex = 0;
        for (HxPopLeftE left : data) {
            for (HxPopRightE right : left.rightEs) {
                if (right.isSelect) {
                    int selectId = right.rightItemId;

                    if (left.LeftItemId == 1) {        //审批状态

                        CheckStatus = selectId;

                        Log.d("OMG1CheckStatus", "" + selectId);
                    }

                }

            }
        }
        if (isShow) {
            runGetListData(true);
        }
    }

    /**
     * Builds the single approval-state group. Each item's rightItemId equals the CheckStatus code
     * it stands for in the field comment, which lets selectFilter copy the id straight into
     * CheckStatus.
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();
        HxPopLeftE e1 = new HxPopLeftE();
        e1.LeftItemId = 1;
        e1.name = "审批状态";
        e1.rightEs = new ArrayList<>();

        HxPopRightE e11 = new HxPopRightE();
        e11.rightItemId = 0;
        e11.name = "未审核";
        e1.rightEs.add(e11);

        HxPopRightE e12 = new HxPopRightE();
        e12.rightItemId = 1;
        e12.name = "已审核";
        e1.rightEs.add(e12);

        HxPopRightE e13 = new HxPopRightE();
        e13.rightItemId = 2;
        e13.name = "审核中";
        e1.rightEs.add(e13);

        HxPopRightE e14 = new HxPopRightE();
        e14.rightItemId = 3;
        e14.name = "已退回";
        e1.rightEs.add(e14);

        HxPopRightE e15 = new HxPopRightE();
        e15.rightItemId = 4;
        e15.name = "已拒绝";
        e1.rightEs.add(e15);
        lstFilter.add(e1);

    }

    @Override
    protected void onResume() {
        // Listeners are set on every resume. Each setOnClickListener or setOnEditorActionListener
        // call replaces the view's previous listener.
        super.onResume();
        //取消
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the keyword and reloads from the first page; CheckStatus is kept, so the
                // approval-state filter still applies.
                QueryCondition = "";
                PageIndex = 0;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });
        //添加
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AssetsWarehouseAssetsUseToDoListActivity.this, WarehouseSelectAvtivity.class);
                intent.putExtra("IsAssets", 1);
                intent.putExtra("IsJustGet", 1);
                // The chosen warehouse comes back in onActivityResult, which then opens the add
                // screen.
                startActivityForResult(intent, RESULT_SELECT_WAREHOUSE_SUCCESS);
            }
        });
        //搜索
        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_cancel.setVisibility(View.VISIBLE);
            }
        });
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchContent = search_content.getText().toString().trim();
                // A blank keyword is rejected with a toast and no request is sent; the cancel
                // button is the way to clear a search.
                if (searchContent.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    PageIndex = 0;
                    QueryCondition = searchContent;
                    runGetListData(true);

                }
                // Returning true consumes every editor action, including a rejected one.
                return true;
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down is a fresh query: page 0 replaces the shown rows.
                PageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested, and the page index advances only when it arrives;
                // an empty load-more still advances it.
                PageIndex++;
                runGetListData(false);
                PageIndex--;
            }
        });

        mAdapter.setOnSwipeItemClickListener(new OnSwipeItemClickListener<AssetsWarehouseInUseToDoAndBackBillE>() {
            @Override
            public void onSwipeItemClick(int position, final AssetsWarehouseInUseToDoAndBackBillE data) {
                LogUtil.d("position = " + position + " " + data.toString());

                mCurrPos = position;
                String tips = "";
                // Only states 0 and 3 get a prompt. States 1 and 2, and any other state, leave
                // tips empty, so the swipe does nothing.
                switch (data.CheckStatus) {
                    case 0:                      //未审核，直接删除
                        tips = "是否需要删除该领用单?";
                        break;
                    case 1:
                        tips = "";
                        break;
                    case 2:
                        break;
                    case 3:                       //已退回，作废
                        tips = "是否需要作废该领用单?";
                        break;
                    default:
                        break;

                }
                if (TextUtils.isEmpty(tips)) {
                    return;
                }
                showConfirmDialog("提示", tips, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        // data is final so this dialog callback can read the swiped bill's state,
                        // ID and incident.
                        runDataByType(data.CheckStatus, data.ID, data.BPMIncident);
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }

            @Override
            public void onItemClick(int position, AssetsWarehouseInUseToDoAndBackBillE data) {
                LogUtil.d("position = " + position + " " + data.toString());
                // The detail screen gets the bill's ID, state and incident. A RESULT_OK back from
                // it reloads the list from page 0.
                Intent intent = new Intent(mContext, AssetsWarehouseUseToDoDetailActivity.class);
                intent.putExtra("ID", data.ID);
                intent.putExtra("CheckStatus", data.CheckStatus);
                intent.putExtra("BPMIncident", data.BPMIncident);
                startActivityForResult(intent, RESULT_USE_TODO_SUCCESS);
            }
        });
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Hiding the loading dialog and ending the pull-to-refresh animation are delayed by 500
        // ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                listView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String methodName) {
        super.onHttpSuccess(data, methodName);

        // NWRespCode "-999" maps to Code -999 and "0000" maps to Code 1. Otherwise, a null records
        // field maps to -998 with a no-records message.
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        } else if (data.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";

        }

        // A code of zero or less shows the summary as a toast and hides the dialog; any other code
        // is dispatched by methodName.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
        } else {
            // A list page: its Record entries are rendered to a JSON string and parsed into bill
            // objects. A null or empty Record yields an empty list, which on a fresh query empties
            // the screen.
            if (methodName.equals("3050126")) {
                List dataArray = data.Record;
                List<AssetsWarehouseInUseToDoAndBackBillE> tem = new ArrayList<>();
                if (dataArray != null && !dataArray.isEmpty()) {
                    tem = JSON.parseArray(dataArray.toString(), AssetsWarehouseInUseToDoAndBackBillE.class);
                } else {
                    tem.clear();
                }

                // A fresh query (filter, search, pull-down or return from detail) drops the old
                // rows; a load-more page is appended to what is already shown.
                if (isLoadMore) {
                    PageIndex++;
                } else {
                    billEs.clear();
                }
                billEs.addAll(tem);
                mAdapter.notifyDataSetChanged();
            }
            if (methodName.equals("3050128")) {
                toastShow("该单据已成功删除", Toast.LENGTH_SHORT);
                // Removes the row recorded at swipe time, so billEs must not have been reordered
                // or reloaded between the swipe and this response.
                billEs.remove(mCurrPos);
                mAdapter.notifyDataSetChanged();
            }

            if (methodName.equals("3050133")) {
                toastShow("该单据已成功作废", Toast.LENGTH_SHORT);
                billEs.remove(mCurrPos);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out, leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_USE_TODO_SUCCESS:
                    PageIndex = 0;
                    runGetListData(true);
                    break;

                case RESULT_SELECT_WAREHOUSE_SUCCESS:

                    // A missing int extra reads as 0.
                    int selId = data.getIntExtra("ID", 0);
                    int selStoreHouseTypeId = data.getIntExtra("StoreHouseTypeId", 0);
                    String selName = data.getStringExtra("StoreHouseName");

                    String selManageUserId = data.getStringExtra("SHManageUserID");
                    String selManageUserName = data.getStringExtra("SHManageUserName");

                    Log.d("OMG", selName + "-----" + selId);
                    //选择仓库后，进入新建页面
                    Intent intent = new Intent();
                    // The add screen uses the same request code as the detail screen, so saving a
                    // new bill with RESULT_OK also reloads the list from page 0.
                    intent.putExtra("TYPE", selStoreHouseTypeId);
                    intent.putExtra("StoreHouseId", selId);
                    intent.putExtra("SHManageUserID", selManageUserId);
                    intent.putExtra("SHManageUserName", selManageUserName);
                    intent.setClass(this, AssetsWarehouseUseToDoAddActivity.class);
                    startActivityForResult(intent, RESULT_USE_TODO_SUCCESS);
                    break;
            }
        }
    }
}
