/*
 * Shows a paged list of stock items for the stored warehouse, with keyword search, QR scan search
 * and, in mode 0, a side filter drawer. The TYPE extra picks the mode: 0 builds the filter drawer,
 * while 1 and 2 fix the stock status and hide the filter button. Search, scan, filter and pull
 * down all reset PageIndex to 1 and call runGetListData, while pull up moves to the next page;
 * onHttpSuccess then replaces or appends rows. A second request fetches material classes, which
 * getFilter turns into the drawer's first group. Tapping a row opens a Weex page for that item.
 */
package com.brirador.wygljava.activity.warehouse;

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
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.warehouse.MaterialTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.weex.Weex;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class WarehouseGoodsListActivity extends BaseActivity {

    private LinearLayout lnlTopBack;
    private TextView txvTopTitle, search_cancel, empty_txt;
    private EditText search_content;
    private ImageView iv_type, iv_scan;
    private PullToRefreshListView lv_data;

    private WareHouseListAdapter adapter;
    /**
     * Request code for the scanner; onActivityResult takes its extra named result as the search
     * keyword.
     */
    private final int QR_SCAN = 15;
    private DrawerLayout drawerLayout;
    /**
     * Shared by both request types: a reply whose code is neither checked value but that has
     * records keeps the Code left by the previous reply.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Backing list for the adapter and for row clicks; cleared only when page 1 arrives, so later
     * pages append to it.
     */
    private List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<>();
    private List<MaterialTypeE> materialTypeEs = new ArrayList<>();

    /**
     * Query parameters sent with every list request: StoreHouseID is filled in initTop, and the
     * rest start at -1, page 1 and no keyword.
     */
    private int StoreHouseID = -1;
    private long MaterialClassID = -1;
    private int StockStatus = -1;
    private int PageIndex = 1;
    private String QueryCondition;
    private List<HxPopLeftE> lstFilter;// 筛选项数据集合
    private FilterSliderView filterSliderView;// 左滑筛选项

    private int Type = 0;//1==》库存过多 2==》库存不足


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_list);
        initView();
    }

    private void initView() {
        // Without the extra, Type stays 0, the warehouse mode.
        if (getIntent().hasExtra("TYPE")) {
            Type = getIntent().getIntExtra("TYPE", 0);
        }
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);  //返回按钮
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);    //标题
        search_cancel = (TextView) findViewById(R.id.search_cancel);    //取消按钮
        empty_txt = (TextView) findViewById(R.id.empty_txt);    //提示
        search_content = (EditText) findViewById(R.id.search_content);  //搜索框
        iv_type = (ImageView) findViewById(R.id.iv_type);   //筛选按钮
        iv_scan = (ImageView) findViewById(R.id.iv_scam);   //扫码按钮
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);   //列表
        // BOTH enables pull down to reload page 1 and pull up to fetch the next page.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        initTop();
        // The adapter is given warehouseGoodsEs, the same list that onHttpSuccess clears and
        // appends to.
        adapter = new WareHouseListAdapter().SetWareHouseGoodsListAdapter(this, warehouseGoodsEs, 0);
        lv_data.setAdapter(adapter);

        if (Type == 0) {    //仓库
            initSliderView();
        }

        // Both requests go out together; only the list request shows the loading message, and the
        // class reply only rebuilds the filter groups.
        runGetListData(true);   //获取物品列表
        runGetMaterialTypeWithoutPickMaterial();    //获取物品分类
    }

    private void initTop() {
        // StoreHouseID is set here, so initTop has to run before the first list request.
        StoreHouseID = LocalStoreSingleton.getInstance().getWarehouseID();
        txvTopTitle.setCompoundDrawables(null, null, null, null);
        // An empty stored warehouse name falls back to a fixed "all" title; modes 1 and 2
        // overwrite the title below.
        txvTopTitle.setText(LocalStoreSingleton.getInstance().getWarehouseName().equals("") ? "全部" : LocalStoreSingleton.getInstance().getWarehouseName());

        switch (Type) {
            case 0:
                break;
            case 1:
                txvTopTitle.setText("库存过多");
                iv_type.setVisibility(View.GONE);
                // Modes 1 and 2 send their own number as StockStatus, the same ids the first two
                // stock-status items have in getFilter.
                StockStatus = 1;
                break;
            case 2:
                txvTopTitle.setText("库存不足");
                iv_type.setVisibility(View.GONE);
                StockStatus = 2;
                break;
        }
    }

    private void runGetListData(boolean start) {
        if (start) {
            showLoadingMessage();
        }
        BaseRequestBean mRequestBean = new BaseRequestBean();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        mRequestBean.t = bWarehouseAbout;
        mRequestBean.Data = bWarehouseAbout.getGoodsListData(StoreHouseID, MaterialClassID, QueryCondition, StockStatus, PageIndex);
        mHttpTask.doRequest(mRequestBean);
    }

    private void runGetMaterialTypeWithoutPickMaterial() {
        BaseRequestBean mRequestBean = new BaseRequestBean();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        mRequestBean.t = bWarehouseAbout;
        mRequestBean.Data = bWarehouseAbout.getMaterialTypeWithoutPickMaterial(0);
        mHttpTask.doRequest(mRequestBean);
    }

    private void initSliderView() {
        // materialTypeEs is still the empty initial list here, because the class request is only
        // sent afterwards, so the class group starts with no items.
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is refilled from lstFilter on every open, so it shows the last
                // applied selection, or fresh groups after a class reply.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so a swipe cannot open it; in this code only the filter button calls
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//设置手势不可滑动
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
        // Three quarters of the screen width, divided first in integer math, e.g. 1080 px gives
        // 1080 / 4 * 3 = 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {

            @Override
            public void onClick(List<HxPopLeftE> lstSelectdItem) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // lstFilter is replaced in place by the groups the drawer hands back, which carry
                // the isSelect flags that selectFilter reads.
                lstFilter.clear();
                lstFilter.addAll(lstSelectdItem);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    private void selectFilter(List<HxPopLeftE> lstFilter, boolean whTypeOutlay, boolean f) {
        // Both filters and the page are reset first, so a group with nothing selected goes back to
        // -1; when several items in one group are selected, the last one in list order wins.
        StockStatus = -1;
        MaterialClassID = -1;
        PageIndex = 1;
        for (HxPopLeftE filter : lstFilter) {
            for (HxPopRightE e : filter.rightEs) {
                if (e.isSelect) {
                    int id = e.rightItemId;
                    // Group 1 holds material class ids and group 2 stock status ids; items in any
                    // other group are ignored.
                    switch (filter.LeftItemId) {
                        case 1:
                            MaterialClassID = id;
                            Log.d("OMG1", id + "");
                            break;
                        case 2:
                            StockStatus = id;
                            Log.d("OMG2", id + "");
                            break;
                    }
                }
            }
        }
        if (f)
            runGetListData(true);
    }

    private void getFilter() {
        // Builds a fresh list each time, so any selection made in the drawer is dropped whenever
        // this runs again.
        lstFilter = new ArrayList<>();
        HxPopLeftE typeLeft = new HxPopLeftE();
        typeLeft.LeftItemId = 1;
        typeLeft.name = "物品/物料分类";
        typeLeft.rightEs = new ArrayList<>();
        for (MaterialTypeE typeE : materialTypeEs) {
            HxPopRightE typeRight = new HxPopRightE();
            // Each class becomes one item whose id is the class ID, which selectFilter later sends
            // as MaterialClassID.
            typeRight.rightItemId = typeE.ID;
            typeRight.name = typeE.ClassName;
            typeLeft.rightEs.add(typeRight);
        }
        lstFilter.add(typeLeft);
        HxPopLeftE statusLeft = new HxPopLeftE();
        // The stock status group has four fixed items with ids 1 to 4, which selectFilter sends as
        // StockStatus.
        statusLeft.LeftItemId = 2;
        statusLeft.name = "库存状况";
        statusLeft.rightEs = new ArrayList<>();
        HxPopRightE statusRight = new HxPopRightE();
        statusRight.rightItemId = 1;
        statusRight.name = "超出上限";
        statusLeft.rightEs.add(statusRight);
        HxPopRightE statusRight2 = new HxPopRightE();
        statusRight2.rightItemId = 2;
        statusRight2.name = "低于下限";
        statusLeft.rightEs.add(statusRight2);
        HxPopRightE statusRight3 = new HxPopRightE();
        statusRight3.rightItemId = 3;
        statusRight3.name = "负库存";
        statusLeft.rightEs.add(statusRight3);
        HxPopRightE statusRight4 = new HxPopRightE();
        statusRight4.rightItemId = 4;
        statusRight4.name = "正常";
        statusLeft.rightEs.add(statusRight4);
        lstFilter.add(statusLeft);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are attached on every resume; each call replaces the listener the view already
        // had.
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarehouseGoodsListActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN);
            }
        });

        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the keyword; the filter values and the stock status stay as they
                // were.
                QueryCondition = null;
                PageIndex = 1;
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
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Fires for any editor action; empty text only shows a prompt, and true is
                // returned either way, so the action counts as handled.
                String mCondition = search_content.getText().toString().trim();
                if (mCondition.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    PageIndex = 1;
                    QueryCondition = mCondition;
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
                PageIndex = 1;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex++;
                // No spinner on page loads. The page index is rolled back when the reply reaches
                // onHttpFailure or the error branch of onHttpSuccess.
                runGetListData(false);
            }

        });

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView counts its refresh header as row 0, so the tapped item is
                // at position - 1; the path template from Weex.getPath(10) is filled with the item
                // ID and the stored warehouse ID.
                String h5Url = String.format(Weex.getPath(10), warehouseGoodsEs.get(position - 1).ID, LocalStoreSingleton.getInstance().getWarehouseID());
                Weex.startActivity(WarehouseGoodsListActivity.this, h5Url, true);
            }
        });
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // 延迟结束刷新状态
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Called 500 ms after the reply, through mHandler rather than right away.
                lv_data.onRefreshComplete();
            }

        }, 500);
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String requestType) {
        super.onHttpFailure(responseData, requestType);
        // Undoes the increment made by a pull up, e.g. a failed request for page 3 leaves
        // PageIndex at 2, so the next pull up asks for page 3 again.
        if (requestType.equals("6000200") && PageIndex > 1) {
            PageIndex--;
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
            // Same rollback as in onHttpFailure, here for replies that arrive but report an error.
            if (requestType.equals("6000200") && PageIndex > 1) {
                PageIndex--;
            }
            return;
        }

        //列表取得接口   WarehouseGoodsE
        if (requestType.equals("6000200")) {
            // An empty or missing Record gives an empty page rather than an error.
            List listSource = responseData.Record;
            List<WarehouseGoodsE> list = new ArrayList<>();
            if (listSource != null && !listSource.isEmpty()) {
                list = JSON.parseArray(listSource.toString(), WarehouseGoodsE.class);
            } else {
                list.clear();
            }

            // Page 1 replaces the whole list and toggles the empty hint; later pages only append,
            // so an empty later page leaves both the list and the hint unchanged.
            if (PageIndex == 1) {
                warehouseGoodsEs.clear();
                if (list.size() == 0) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }
            }
            warehouseGoodsEs.addAll(list);
            adapter.updateGoodslistActivity(warehouseGoodsEs);
        }

        //物品分类接口  MaterialTypeE
        if (requestType.equals("6000102")) {
            List list = responseData.Record;
            if (list != null && !list.isEmpty()) {
                // Classes are fetched in every mode, though only mode 0 has the drawer that shows
                // them.
                materialTypeEs = JSON.parseArray(list.toString(), MaterialTypeE.class);
            } else {
                materialTypeEs.clear();
            }
            // Rebuilding the groups clears the drawer's selection, but the MaterialClassID and
            // StockStatus already applied stay in effect.
            getFilter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan does not return RESULT_OK and leaves the current search unchanged.
        if (resultCode == RESULT_OK && requestCode == QR_SCAN) {
            // The scanned text becomes the keyword exactly as returned and is shown in the search
            // box.
            QueryCondition = data.getStringExtra("result");
            search_content.setText(QueryCondition);
            PageIndex = 1;
            runGetListData(true);
        }
    }
}
