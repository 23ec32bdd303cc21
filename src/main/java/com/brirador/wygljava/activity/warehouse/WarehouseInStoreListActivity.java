/*
 * Shows a paged list of stock-in bills that can be searched by bill number, narrowed through a
 * filter drawer, pulled down to reload and pulled up to append the next page. Every fetch goes
 * through runGetListData, which builds a request from the shared filter fields (BillNo, dates,
 * MaterialIDs, BusinessFlag, IsCheck, pageIndex). onHttpSuccess routes each response by apiId
 * either into the bill list or into the business-flag options used to rebuild the filter groups.
 * When started with TYPE 1, it fixes the date range, hides the filter and add buttons, and titles
 * itself as today's stock-in. Returning OK from the detail or add screen reloads page one.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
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
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.warehouse.BusinessFlagTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.weex.Weex;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库单列表页
 */
public class WarehouseInStoreListActivity extends BaseActionBarActivity {

    // --------------控件--------------
    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private EditText search_content;
    //取消搜索
    private TextView search_cancel;
    private TextView empty_txt;
    private ImageView iv_type;// 筛选条件
    private ImageView iv_add;// 新增
    private PullToRefreshListView lv_data;
    //---弹窗----
    private DrawerLayout drawerLayout;
    private FilterSliderView filterSliderView;
    // --------------数据对象--------------
    private WareHouseListAdapter adapter;
    /**
     * Filter groups shown in the drawer: group 1 is the audit status and group 2 the business
     * flags. getFilter replaces the whole list, and the drawer's result refills it in place.
     */
    private List<HxPopLeftE> lstFilter;

    /**
     * Rows backing the adapter. They are cleared for a first-page load, appended to for a later
     * page, and indexed by item clicks.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<>();
    /**
     * Request code for the detail page; a RESULT_OK return reloads the first page.
     */
    private final int GOTO_DETAIL = 1;

    // --------------变量--------------
    private ReturnCodeE rc = new ReturnCodeE();
    private String BillNo;
    private String StartDate;//开始时间
    private String EndDate;//结束时间
    private String MaterialIDs;//物资ID筛选
    /**
     * -1 means no business flag is picked; selectFilter resets it to -1 before reading selections.
     */
    private int BusinessFlag = -1;//业务标志
    /**
     * -1 when neither status option is picked.
     */
    private int IsCheck = -1;  //1已审核0未审核
    private int pageIndex = 1;//当前显示的页
    /**
     * Set by runGetListData: true for a pull-up request, whose rows onHttpSuccess then appends
     * rather than replaces.
     */
    private boolean isLoadMore = false;
    /**
     * Options fetched by runGetBusinessType. The list is empty until that response arrives, so the
     * first getFilter call builds an empty business-flag group.
     */
    private List<BusinessFlagTypeE> businessFlagTypeEs = new ArrayList<>();
    private int Type = 0;//0:入库  1:今日入库
    private final int GOTO_ADD = 2;

    // --------------初始化--------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_in_list);
        initView();
    }

    private void initView() {
        // Without the extra, Type stays 0 and the normal stock-in list with filter and add buttons
        // is shown.
        if (getIntent().hasExtra("TYPE")) {
            Type = getIntent().getIntExtra("TYPE", 0);
        }
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        search_content = (EditText) findViewById(R.id.search_content);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        txvTopTitle.setText("入库");
        if (Type == 1) {
            txvTopTitle.setText("今日入库");
            iv_type.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            // Fixed date bounds from DataUtils, wrapped as /Date(millis+0800)/ strings, which the
            // list request sends unchanged.
            StartDate = "/Date(" + DataUtils.getTimesmorning().getTime() + "+0800)/";
            EndDate = "/Date(" + DataUtils.getTimesnight().getTime() + "+0800)/";
        }
        txvTopTitle.setCompoundDrawables(null, null, null, null);
        adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(this, warehouseInOutStoreBillEs, 1);
        lv_data.setAdapter(adapter);
        initSliderView();
        // Both requests go out through the shared mHttpTask, and onHttpSuccess tells their replies
        // apart by apiId. The list request passes true, so it shows a loading message and replaces
        // the rows.
        runGetBusinessType();
        runGetListData(true);
    }

    private void initSliderView() {
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the drawer a JSON copy of the current groups each time it opens, so it
                // reflects business flags that arrived after startup and the last applied choices.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(5);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so a swipe cannot open it; only the filter button opens it, through
        // openDrawer.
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
        filterSliderView.showWareHouseFragment(this);
        // Three quarters of the screen width, dividing first in integers: 1080 px gives 270 * 3 =
        // 810, and 1081 px gives the same 810.
        int padding = getResources().getDisplayMetrics().widthPixels / 4 * 3;
        filterSliderView.setWidth(padding);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> list) {
                drawerLayout.closeDrawer(5);
                // Copies the drawer's result into the existing list instance, then applies it and
                // reloads (reOrder true).
                lstFilter.clear();
                lstFilter.addAll(list);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /***
     * @param reOrder             是否重新请求列表
     */
    private void selectFilter(List<HxPopLeftE> mFilterList, boolean refreshLeftListView, boolean reOrder) {
        // Dates and material IDs come only from the first group; with an empty list the previous
        // values are kept.
        if (mFilterList.size() > 0) {
            StartDate = mFilterList.get(0).StartDate;
            EndDate = mFilterList.get(0).EndDate;
            MaterialIDs = mFilterList.get(0).MaterialIDs;
        }
        // Filtering always restarts at page one and clears both selectable criteria, so
        // deselecting an option removes it from the next request.
        pageIndex = 1;
        BusinessFlag = -1;
        IsCheck = -1;

        for (HxPopLeftE lefte : mFilterList) {
            for (HxPopRightE righte : lefte.rightEs
                    ) {
                // Within one group the last selected option wins; for example, with status options
                // 1 and 0 both selected, IsCheck ends at 0.
                if (righte.isSelect) {
                    int theSelectedRightItemId = righte.rightItemId;
                    switch (lefte.LeftItemId) {
                        case 1:
                            Log.d("OMG1", theSelectedRightItemId + "");
                            IsCheck = theSelectedRightItemId;
                            break;
                        case 2:
                            BusinessFlag = theSelectedRightItemId;
                            Log.d("OMG2", theSelectedRightItemId + "");
                            break;
                    }
                }
            }
        }

        // With reOrder false only the fields change and nothing is requested.
        if (reOrder) {
            runGetListData(true);
        }
    }

    //生成一下数据
    private void getFilter() {
        // Builds a new list on each call, so selection flags held by the previous list's objects
        // are not copied over.
        lstFilter = new ArrayList<>();
        HxPopLeftE leFte1 = new HxPopLeftE();
        leFte1.LeftItemId = 1;
        leFte1.name = "状态";
        leFte1.rightEs = new ArrayList<>();
        HxPopRightE e = new HxPopRightE();
        e.rightItemId = 1;
        e.name = "已审核";
        leFte1.rightEs.add(e);
        HxPopRightE e1 = new HxPopRightE();
        e1.rightItemId = 0;
        e1.name = "未审核";
        leFte1.rightEs.add(e1);
        lstFilter.add(leFte1);

        HxPopLeftE leFte2 = new HxPopLeftE();
        leFte2.LeftItemId = 2;
        leFte2.name = "业务标志";
        //业务标志列表
        leFte2.rightEs = new ArrayList<>();
        // Each fetched flag becomes one option whose id is ParamValueID, the value later sent as
        // BusinessFlag.
        for (BusinessFlagTypeE businessFlagTypeE : businessFlagTypeEs
                ) {
            HxPopRightE rrrrrr = new HxPopRightE();
            rrrrrr.rightItemId = businessFlagTypeE.ParamValueID;
            rrrrrr.name = businessFlagTypeE.ParamValueName;
            leFte2.rightEs.add(rrrrrr);
        }
        lstFilter.add(leFte2);
    }


    // --------------网络请求--------------

    /**
     * 获取入库单列表
     */
    private void runGetListData(boolean isShowMessage) {
        // true means a first-page load with a loading message whose result replaces the rows;
        // false means a silent next-page load that appends.
        isLoadMore = !isShowMessage;
        // The search box content always overrides BillNo here, so a blank box sends null even if a
        // handler set BillNo just before.
        if (!search_content.getText().toString().trim().equals("")) {
            BillNo = search_content.getText().toString().trim();
        } else {
            BillNo = null;
        }
        if (isShowMessage) {
            showLoadingMessage();
        }
        BaseRequestBean<BWarehouseAbout> requestBean = new BaseRequestBean<>();
        BWarehouseAbout mBusiness = new BWarehouseAbout();
        requestBean.t = mBusiness;
        // The request data is built at this point from the current fields, including pageIndex.
        requestBean.Data = mBusiness.getInStoreList(BillNo, pageIndex, StartDate, EndDate, BusinessFlag, MaterialIDs, IsCheck);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 请求业务标志
     */
    private void runGetBusinessType() {
        BaseRequestBean<BWarehouseAbout> requestBean = new BaseRequestBean<>();
        BWarehouseAbout mBusiness = new BWarehouseAbout();
        requestBean.t = mBusiness;
        requestBean.Data = mBusiness.getBusinessType("1");
        mHttpTask.doRequest(requestBean);
    }

    // --------------点击事件--------------
    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set on every resume; each setter replaces the previous listener, so they
        // do not pile up.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                BillNo = null;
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
                String searchcontent = search_content.getText().toString().trim();
                // A blank query only shows a hint and sends no request; the editor action is
                // consumed either way.
                if (searchcontent.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    pageIndex = 1;
                    BillNo = searchcontent;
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
                // Pull-down always reloads page one, replacing the rows.
                pageIndex = 1;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading more requests the next page without a loading dialog; the page number
                // advances only when that page arrives.
                pageIndex++;
                runGetListData(false);
                // Restoring right after the call works because the request data already holds the
                // raised page. For example, with page 2 shown, page 3 is requested and pageIndex
                // drops back to 2; onHttpSuccess sets it to 3 when rows arrive.
                pageIndex--;
            }

        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转weex详情页
                String pagePath = String.format(Weex.getPath(11), warehouseInOutStoreBillEs.get(position - 1).ID);
                Weex.startActivityForResult(WarehouseInStoreListActivity.this, pagePath, true, GOTO_DETAIL);
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WarehouseInStoreListActivity.this, WarehouseInAddAndChangeActivity.class), GOTO_ADD);
            }
        });
    }

    // --------------回调函数--------------

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // The refresh indicator is closed after a 500 ms delay on mHandler, for every finished
        // request, the business-type one included.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String apiId) {
        super.onHttpSuccess(responseData, apiId);
        // A response code of -999 or 0000 sets rc; any other code with records present leaves rc
        // as the previous response set it.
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
        // Only a positive code reaches the handlers below, which in this method means the 0000
        // branch or a carried-over positive code.
        if (rc.Code > 0) {
            if (apiId.equals("6000306")) {
                List Record = responseData.Record;
                List<WarehouseInOutStoreBillE> _invOrderBillEs = new ArrayList<>();
                if (Record != null && !Record.isEmpty()) {
                    // Record is serialised with toString and parsed back as bills.
                    _invOrderBillEs = JSON.parseArray(Record.toString(), WarehouseInOutStoreBillE.class);
                } else {
                    _invOrderBillEs.clear();
                }
                // A first-page load replaces the list and decides whether the empty hint shows; a
                // pull-up page appends and advances pageIndex, so an empty later page leaves the
                // earlier rows and hides the hint.
                if (!isLoadMore) {
                    warehouseInOutStoreBillEs.clear();
                    if (_invOrderBillEs.size() == 0) {
                        empty_txt.setVisibility(View.VISIBLE);
                    } else {
                        empty_txt.setVisibility(View.GONE);
                    }
                } else {
                    pageIndex++;
                    empty_txt.setVisibility(View.GONE);
                }
                warehouseInOutStoreBillEs.addAll(_invOrderBillEs);
                adapter.updateBillslistActivity(warehouseInOutStoreBillEs);
            }
            if (apiId.equals("6000100")) {
                List record = responseData.Record;
                if (record != null && !record.isEmpty()) {
                    // Once flags arrive, the filter groups are rebuilt so the drawer can offer
                    // them the next time it opens.
                    businessFlagTypeEs = JSON.parseArray(record.toString(), BusinessFlagTypeE.class);
                    getFilter();
                }
            }
        } else {
            // Failures show the summary and close the loading dialog.
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The slider's embedded fragment gets the result first, whatever the request code, so
        // pickers it launched receive their data.
        if (filterSliderView.getSliderViewWarehouseFragment() != null) {
            filterSliderView.getSliderViewWarehouseFragment().onActivityResult(requestCode, resultCode, data);
        }
        // A successful return from the detail or add screen reloads page one; other request codes
        // and cancelled returns leave the list as it is.
        if (requestCode == GOTO_DETAIL || requestCode == GOTO_ADD) {
            if (resultCode == RESULT_OK) {
                pageIndex = 1;
                runGetListData(true);
            }
        }
    }
}
