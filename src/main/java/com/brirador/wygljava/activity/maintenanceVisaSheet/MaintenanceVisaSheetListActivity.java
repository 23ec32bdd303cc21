/*
 * Shows a paged, filterable list of maintenance visa sheets and opens a detail screen for a tapped
 * row. The query lives in the fields CustomerRoomID, ServiceState, PageIndex, StartDate, EndDate
 * and QueryCondition. The search box, the right-hand filter drawer and the pull-to-refresh
 * gestures each change some of these fields and then call runGetListData, which sends all of them
 * in one request through mHttpTask. Replies come back through onHttpSuccess and onHttpFailure
 * under action code "604002", where page 0 replaces the rows and later pages append to them. The
 * status to filter on first arrives as the "TYPE" intent extra.
 */
package com.brirador.wygljava.activity.maintenanceVisaSheet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.VisaSheetListAdapter;
import com.brirador.wygljava.agent.data.bean.maintenanceVisaSheet.MiantenanceAbout;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.maintenanceVisaSheet.MaintenanceVisaSheetListData;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceVisaSheetListActivity extends BaseActionBarActivity {
    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private TextView search_cancel;
    private TextView empty_txt;
    private EditText search_content;
    private ImageView iv_type;
    private PullToRefreshListView lv_data;

    private VisaSheetListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and never reassigned, so
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private List<MaintenanceVisaSheetListData> maintenanceVisaSheetListDatas = new ArrayList<MaintenanceVisaSheetListData>();

    /**
     * Status options for the drawer; getFilter turns each key into an item's rightItemId and
     * compares it with ServiceState.
     */
    private List<KeyValueE> transactionalState = new ArrayList<>();//事务状态
    private List<KeyValueE> processingState = new ArrayList<>();//处理状态

    private FilterSliderView filterSliderView;

    /**
     * Drawer groups built by getFilter; the drawer's result is copied into this same list before
     * selectFilter reads it.
     */
    private List<HxPopLeftE> lstFilter;
    private DrawerLayout drawerLayout;

    /**
     * 0 and the empty strings below are the reset values that selectFilter restores before it
     * applies a new selection.
     */
    private int CustomerRoomID = 0;
    private String ServiceState = "";
    /**
     * Page sent with each request, starting at 0; a value of 0 also tells onHttpSuccess to replace
     * the rows rather than append.
     */
    private int PageIndex = 0;
    private String StartDate = "";
    private String EndDate = "";
    private String QueryCondition = "";

    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_maintenance_visasheet_list);
        initView();
    }

    private void initView() {
        // Must be read before initSliderView, because getFilter compares it with each status key
        // to preselect the matching drawer item.
        ServiceState = getIntent().getStringExtra("TYPE");
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        search_content = (EditText) findViewById(R.id.search_content);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        // BOTH enables pull-down, which reloads page 0, and pull-up, which asks for the next page;
        // the empty view shows while the adapter has no rows.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        lv_data.setEmptyView(empty_txt);

        initTop();

        adapter = new VisaSheetListAdapter(this, maintenanceVisaSheetListDatas);
        lv_data.setAdapter(adapter);
        //假数据
        runGetAssetsFilter();
        //侧滑View
        initSliderView();
        // The order above matters: runGetAssetsFilter fills transactionalState, initSliderView
        // builds the drawer groups from it, and only then is the first page requested with the
        // incoming ServiceState.
        runGetListData(true);
    }

    private void initTop() {
        txvTopTitle.setText("维保修签证单");
        txvTopTitle.setCompoundDrawables(null, null, null, null);
    }

    private void runGetListData(boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingMessage();
        }
        BaseRequestBean mRequestBean = new BaseRequestBean();
        MiantenanceAbout about = new MiantenanceAbout();
        mRequestBean.t = about;
        // Every request carries all six query fields, so each caller only updates the fields it
        // changes before calling.
        mRequestBean.Data = about.getListData(QueryCondition, EndDate, StartDate, CustomerRoomID, ServiceState, PageIndex);
        // The reply is handled in the onHttpSuccess, onHttpFailure and onHttpFinish overrides
        // below.
        mHttpTask.doRequest(mRequestBean);
    }

    private void runGetAssetsFilter() {
        // Keys are status codes held as strings; getFilter parses them with Integer.valueOf, so
        // each must be numeric.
        transactionalState.add(new KeyValueE("2", "处理中"));
        transactionalState.add(new KeyValueE("7", "待回访"));
        transactionalState.add(new KeyValueE("3", "已完成"));
        transactionalState.add(new KeyValueE("4", "已作废"));

        processingState.add(new KeyValueE("1", "问题待确认"));
        processingState.add(new KeyValueE("2", "监理待初审"));
        processingState.add(new KeyValueE("3", "待验收"));
    }

    private void initSliderView() {
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is refilled from a JSON copy of lstFilter each time it opens, so it
                // shows the last applied selection.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so a swipe cannot open it; the icon click above is the only way in, and
        // closeDrawer still works from code.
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
        // Three quarters of the screen width, with the integer division done first: 1080 px gives
        // 1080/4*3 = 810, and 1082 px also gives 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.showMaintenanceVisaSliderViewFragment(this);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstQueryFilter) {
                // 关闭
                drawerLayout.closeDrawer(Gravity.RIGHT);
                //查询数据
                lstFilter.clear();
                // lstFilter is refilled in place, so the icon's click handler reopens the drawer
                // with this selection.
                lstFilter.addAll(lstQueryFilter);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    private void selectFilter(List<HxPopLeftE> selectFilters, boolean falg, boolean isOnSearch) {
        EndDate = "";
        StartDate = "";
        CustomerRoomID = 0;
        //时间
        if (selectFilters.size() > 0) {
            // Dates and room come only from the first group. A null field falls back to its reset
            // value; otherwise HouseId must be a numeric string for Integer.valueOf.
            StartDate = selectFilters.get(0).StartDate == null ? "" : selectFilters.get(0).StartDate;
            EndDate = selectFilters.get(0).EndDate == null ? "" : selectFilters.get(0).EndDate;
            CustomerRoomID = Integer.valueOf(selectFilters.get(0).HouseId == null ? "0" : selectFilters.get(0).HouseId);
            Log.d("OMG", StartDate + "-" + EndDate + "-" + CustomerRoomID);
        }

        ServiceState = "";
        // Any new filter restarts paging, so onHttpSuccess will replace the rows rather than
        // append.
        PageIndex = 0;
        //右边区域所有已选项
        for (HxPopLeftE items : selectFilters) {
            for (HxPopRightE checkItem : items.rightEs) {
                if (checkItem.isSelect) {
                    int checkItemId = checkItem.rightItemId;
                    if (items.LeftItemId == 1) {
                        ServiceState = checkItemId + "";
                        Log.d("OMG1MaterialType", checkItemId + "");

                    }
                }
            }
        }
        if (isOnSearch) {
            runGetListData(true);
        }
    }

    private void getFilter() {
        lstFilter = new ArrayList<>();
        HxPopLeftE transactionalBaseLeftE = new HxPopLeftE();
        transactionalBaseLeftE.LeftItemId = 1;
        transactionalBaseLeftE.name = "事务状态";
        transactionalBaseLeftE.rightEs = new ArrayList<>();
        for (KeyValueE transactional : transactionalState) {
            HxPopRightE rightE = new HxPopRightE();
            rightE.rightItemId = Integer.valueOf((String) transactional.Key);
            // Preselects the item matching the current ServiceState; for example, TYPE "7" from
            // the main screen marks 待回访 as selected.
            if (ServiceState.equals(transactional.Key)) {
                rightE.isSelect = true;
            }
            rightE.name = (String) transactional.Value;
            transactionalBaseLeftE.rightEs.add(rightE);
        }

        lstFilter.add(transactionalBaseLeftE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These listeners are set again on every resume; each set call replaces the previous
        // listener, so they do not pile up.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search restarts from page 0 with no keyword and keeps the current
                // drawer filters.
                QueryCondition = "";
                PageIndex = 0;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });

        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_cancel.setVisibility(View.VISIBLE);
            }
        });

        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or whitespace-only input only shows a toast and leaves the query
                // unchanged; returning true consumes the editor action in both cases.
                String editStr = search_content.getText().toString().trim();
                if (editStr.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    PageIndex = 0;
                    QueryCondition = editStr;
                    runGetListData(true);
                }
                return true;
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 0, which replaces the rows in onHttpSuccess.
                PageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // PageIndex is incremented before the request. A failed request steps it back in
                // onHttpFailure, so the next pull-up asks for that page again.
                PageIndex++;
                runGetListData(false);
            }
        });

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(MaintenanceVisaSheetListActivity.this, MaintenanceVisaSheetItemMainActivity.class);
                // position counts the pull-to-refresh header row, so subtracting one gives the
                // index into maintenanceVisaSheetListDatas.
                intent.putExtra("ID", maintenanceVisaSheetListDatas.get(position - 1).ID);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Stops the refresh spinner 500 ms after the request finishes.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String actionCode) {
        super.onHttpFailure(responseData, actionCode);
        // The PageIndex > 0 check keeps the counter from going negative when page 0 fails.
        if (actionCode.equals("604002") && PageIndex > 0) {
            PageIndex--;
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String actionCode) {
        super.onHttpSuccess(responseData, actionCode);
        if (actionCode.equals("604002")) {
            List<Object> data = responseData.Record;
            List<MaintenanceVisaSheetListData> subsidyCommonPickListDatas = new ArrayList<>();
            // A null or empty Record yields an empty page, so a pull-up past the last page appends
            // nothing.
            if (data == null || data.isEmpty()) {
                subsidyCommonPickListDatas.clear();
            } else {
                // Record is turned back into JSON text with toString and parsed as an array of
                // MaintenanceVisaSheetListData.
                subsidyCommonPickListDatas = JSON.parseArray(data.toString(), MaintenanceVisaSheetListData.class);
            }
            // Page 0 replaces the rows and any later page is appended; for example, a 10-row page
            // 0 followed by a 10-row page 1 shows 20 rows.
            if (PageIndex == 0) {
                maintenanceVisaSheetListDatas.clear();
            }
            maintenanceVisaSheetListDatas.addAll(subsidyCommonPickListDatas);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
