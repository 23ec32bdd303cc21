/*
 * Drives the stock count for one warehouse plan detail. It loads count items into two tabbed,
 * pull-to-refresh lists and lets the user record each item as matched, surplus or loss. It can
 * also close the count or reverse a closed one. Server calls go through the inherited mHttpTask,
 * and their answers come back to onHttpSuccess, which branches on the otherData tag to update
 * counts, list pages or a saved row. Paging, search text, scanned asset code, status filter and
 * material-type filter are fields shared by both tabs, so each list request reads whatever the
 * last listener left there.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseLowValueAdapter;
import com.brirador.wygljava.adapter.AssetsWareHouseMaterialCostAdapter;
import com.brirador.wygljava.adapter.BasicPagerAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.bean.userInfo.B_GetFileID;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCountE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseSaveMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.MaterialType;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.assetsWarehouse.AssetsWarehouseProfitDialog;
import com.soldatix.saoma.MipcaActivityCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 初始化盘点
 */
public class AssetsWarehouseCheckActivity extends BaseActionBarActivity {


    /**
     * 滑动侧边栏
     */
    @BindView(R.id.filterSliderView)
    FilterSliderView filterSliderView;
    /**
     * Drawer that hosts the filter slider; initSliderView locks it closed, so only the filter icon
     * opens it.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.vpPager)
    ViewPager vpPager;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;


    /**
     * tabLayout的子标题
     */
    private String[] mTitles = new String[2];
    /**
     * Pages for the pager, in tab order: the first holds the fixed-asset and low-value list, the
     * second the material and cost list.
     */
    private List<View> mList = new ArrayList<>();
    private BasicPagerAdapter adapter;
    private View view1;
    private View view2;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    /**
     * Looked up inside the page views inflated by initView rather than bound by ButterKnife,
     * because they are not part of the activity layout.
     */
    private PullToRefreshListView rv_low_value;
    private PullToRefreshListView rv_material_cost;
    @BindView(R.id.ivType)
    ImageView ivType;
    @BindView(R.id.searchCancel)
    TextView searchCancel;
    @BindView(R.id.tvPageRight)
    TextView tvPageRight;
    @BindView(R.id.lnlSave)
    LinearLayout lnlSave;

    /**
     * 是否金额盘点
     */
    private Boolean isMoneyCount;
    /**
     * Plan detail id from the launching intent, -1 when absent; it is sent with every list, count
     * and save request.
     */
    private long PlanDetailID;
    private String PlanName;
    private String StoreHouseName;
    /**
     * Plan status text; the row click handler offers the scan-or-loss prompt only when it equals
     * one of two specific values.
     */
    private String SchemeStatus;
    /**
     * Zero-based page number shared by both tabs; it is reset to 0 for every new query and moved
     * back by one when a later list page fails.
     */
    private int pageIndex = 0;
    /**
     * Search keyword sent as the material name with list requests; the search, cancel, tab and
     * scan handlers overwrite it.
     */
    private String MaterialName;
    private String MaterialCode;
    /**
     * Asset code taken from the last QR scan; most refresh paths clear it, so a scan filters only
     * the queries that keep it.
     */
    private String AssetCode = "";
    /**
     * Status filter sent with list requests; selectFilter resets it to "0" before applying the
     * selected status option.
     */
    private String InventoryState = "0";
    /**
     * Comma-separated material type codes for list requests; tab selection sets "2,3" for the
     * first tab and "1,4" for the second, and the filter drawer may narrow it.
     */
    private String mMaterialType;
    private AssetsWareHouseLowValueAdapter lowValueAdapter;
    private AssetsWareHouseMaterialCostAdapter materialCostAdapter;


    /**
     * Action code sent with saveAssetsInventory: 1 for ordinary item saves, set to 2 just before
     * closing the count and to 3 before a reverse close.
     */
    private long Action = 1;
    /**
     * Set after a successful item save so that the next tab selection skips its reload;
     * onTabSelected clears it again.
     */
    private boolean isSave = false;
    private List<AssetsWarehousePlanDetailwithMaterial> lowValueData = new ArrayList<>();
    private List<AssetsWarehousePlanDetailwithMaterial> materialCostData = new ArrayList<>();
    /**
     * Items waiting to be saved; each runSaveCount with data appends one entry and sends the whole
     * list, which is emptied only after a save answer succeeds.
     */
    private List<AssetsWarehouseSaveMaterialE> saveMaterialEs = new ArrayList<>();
    @BindView(R.id.searchContent)
    EditText searchContent;

    /**
     * Result of the latest onHttpSuccess call, reused across responses rather than created per
     * call.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Request code for the QR scanner activity, matched in onActivityResult.
     */
    private static final int QR_SCAN = 0x65;
    /**
     * Counted and total item numbers from the latest count answer; doCheck allows closing only
     * when the two are equal.
     */
    private int InventoryNum;
    private int AllNum;
    /**
     * Filter groups shown in the drawer: index 0 is the status group and index 1 the material type
     * group, as getFilter builds them.
     */
    private List<HxPopLeftE> mFilterList;


    /**
     * True when the screen was opened to reverse a closed count; the save button is then always
     * shown and runs the reverse path.
     */
    private boolean isReversCheck = false;
    public static final String EXTRA_IS_REVERS_CHECK="extra_is_revers_check";


    /**
     * Binding must come before initView, which uses the bound pager and tabs, and initView before
     * initData, which needs the lists it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        ButterKnife.bind(this);

        initView();
        initData();
    }


    /**
     * Inflates the two list pages, hands them and the shared title array to the pager adapter, and
     * links the tabs to the pager. The titles stay empty until the count answer fills mTitles.
     */
    private void initView() {
        //创建视图
        view1 = LayoutInflater.from(this).inflate(R.layout.view_low_value, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.view_material_cost, null);
        //添加到集合
        mList.add(view1);
        mList.add(view2);
        rv_low_value = view1.findViewById(R.id.rv_low_value);
        rv_material_cost = view2.findViewById(R.id.rv_material_cost);
        adapter = new BasicPagerAdapter(mList, mTitles);
        vpPager.setAdapter(adapter);
        //使用TabLayout与ViewPager绑定
        tlTab.setupWithViewPager(vpPager);
        //预加载页数等于标题数量
        vpPager.setOffscreenPageLimit(mTitles.length);

        //设置侧滑
        initSliderView();

    }



    /**
     * Reads the launch extras, builds both list adapters over the shared data lists and requests
     * the item counts. The loading message shown first is closed later by onHttpFinish.
     */
    private void initData() {
        showLoadingMessage();
        isMoneyCount = getIntent().getBooleanExtra("IsMoneyCount", false);
        PlanDetailID = getIntent().getLongExtra("PlanDetailID", -1);
        PlanName = getIntent().getStringExtra("PlanName");
        StoreHouseName = getIntent().getStringExtra("StoreHouseName");
        SchemeStatus = getIntent().getStringExtra("SchemeStatus");
        isReversCheck = getIntent().getBooleanExtra(EXTRA_IS_REVERS_CHECK,isReversCheck);

        lowValueAdapter = new AssetsWareHouseLowValueAdapter().setLowValueAdapter(this, lowValueData, PlanDetailID + "", isMoneyCount);
        materialCostAdapter = new AssetsWareHouseMaterialCostAdapter().setMaterialCostAdapter(this, materialCostData, PlanDetailID + "", isMoneyCount);


        rv_low_value.setAdapter(lowValueAdapter);
        rv_material_cost.setAdapter(materialCostAdapter);

        //如果金额盘点则隐藏提交按钮
        if (isMoneyCount) {
            lnlSave.setVisibility(View.GONE);
        }
        // Checked after the money-count rule, so a reverse check shows the save button even in
        // money-count mode and relabels it.
        if (isReversCheck)
        {
            lnlSave.setVisibility(View.VISIBLE);
            tvPageRight.setText("反结盘");
        }
        // Only the counts are requested here; list requests come from the tab, search, refresh,
        // filter and scan handlers.
        runGetAssetsCount(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tapping a row in the first list prompts only for items of material type 3 while the plan
        // status matches; other rows do nothing here. The list position is reduced by one to index
        // lowValueData, so position 1 maps to the first item.
        rv_low_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lowValueData.get(position - 1).MaterialType == 3 && ("未开盘".equals(SchemeStatus) || "已开盘".equals(SchemeStatus))) {
                    showConfirmDialog("提醒", "已贴码固资或低值,请扫码盘点!\n如资产遗失或损坏，请进行盘亏操作!", "盘亏", "去扫码盘点", true, new OnDialogListener() {
                        @Override
                        public void confirm() {
                            // The loss path sets the actual amount to zero before opening the
                            // profit-and-loss dialog for that item.
                            lowValueData.get(position - 1).ActualAmount = 0;
                            new AssetsWarehouseProfitDialog(AssetsWarehouseCheckActivity.this, lowValueData.get(position - 1), PlanDetailID + "", false, true, lowValueData.get(position - 1).ODUsePlace, 1).show();
                        }

                        @Override
                        public void cancel() {
                            // The other choice opens the scanner; its result arrives in
                            // onActivityResult under QR_SCAN.
                            Intent intent = new Intent(mContext, MipcaActivityCapture.class);
                            startActivityForResult(intent, QR_SCAN);
                        }
                    });
                }
            }
        });

        rv_low_value.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 and drops any scanned code. Pull-up asks for the
                // next page, which is appended because onHttpSuccess clears the lists only when
                // pageIndex is 0.
                pageIndex = 0;
                AssetCode = "";
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex += 1;
                AssetCode = "";
                runGetListData(false);
            }
        });
        rv_material_cost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Unlike the first list, refreshing here keeps AssetCode as it is.
                pageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex += 1;
                runGetListData(false);
            }
        });
        tlTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中了tab的逻辑
                if (tab.getPosition() == 0){
                    // Selecting a tab replaces any material type chosen in the drawer, and the
                    // scan icon is shown only on the first tab.
                    mMaterialType = "2,3";
                    ivScan.setVisibility(View.VISIBLE);
                }else {
                    mMaterialType = "1,4";
                    ivScan.setVisibility(View.GONE);
                }
                // Each tab switch clears paging, scanned code and search text, so the new tab
                // starts on page 0; InventoryState keeps the drawer's status choice.
                pageIndex = 0;
                AssetCode ="";
                MaterialName = "";
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                if (!isSave) {
                    runGetListData(true);
                }
                isSave = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search resets the name filter and reloads from page 0, but keeps
                // any scanned asset code.
                pageIndex = 0;
                MaterialName = "";
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field only reveals the cancel control; the search itself runs on the
                // editor action.
                searchCancel.setVisibility(View.VISIBLE);
            }
        });
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action triggers the search. A blank keyword only shows a toast and
                // leaves the list untouched; otherwise the keyword replaces the name filter, the
                // scanned code is dropped and page 0 is reloaded.
                String mContent = searchContent.getText().toString().trim();
                if (mContent.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    pageIndex = 0;
                    MaterialName = mContent;
                    AssetCode = "";
                    pageIndex = 0;
                    runGetListData(true);
                }
                return true;
            }
        });
        lowValueAdapter.setOnChooseStatusListener(new AssetsWareHouseLowValueAdapter.OnChooseStatusListener() {
            @Override
            public void onChoose(final AssetsWarehousePlanDetailwithMaterial data) {
                // The adapter reports a row whose result the user wants to set. The four options
                // map to which values 0 to 3; the last one, "取消", matches no case and does
                // nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(AssetsWarehouseCheckActivity.this);
                builder.setTitle("请选择盘点结果");
                final String[] strings = new String[]{"盘实", "盘盈", "盘亏", "取消"};
                builder.setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Matched copies the book amount into the actual amount and saves
                                // the row at once, without a photo.
                                data.ActualAmount = data.AccountAmount;
                                runSaveCount(data, PlanDetailID + "", "");
                                break;
                            case 1:
                                // Surplus sets the actual amount to 1 and loss sets it to 0 before
                                // the dialog opens, and the dialog receives this same object.
                                data.ActualAmount = 1;
                                new AssetsWarehouseProfitDialog(AssetsWarehouseCheckActivity.this, data, PlanDetailID + "", true, false).show();
                                break;
                            case 2:
                                data.ActualAmount = 0;
                                new AssetsWarehouseProfitDialog(AssetsWarehouseCheckActivity.this, data, PlanDetailID + "", false, false).show();
                                break;

                        }
                    }
                });
                builder.create().show();

            }
        });
    }

    /**
     * 重置分页后延迟获取盘点列表
     */
    public void runGetListDataAll(boolean showLoading) {
        // Same query as runGetListData, but always from page 0 without a scanned code, and sent
        // two seconds later through a Handler on the calling thread's looper.
        pageIndex = 0;
        AssetCode = "";
        if (showLoading)
            showLoadingMessage();
        Handler handler = new Handler();
        //延迟2秒后发起请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The request fields are read when the delayed task runs, not when it is posted,
                // so changes made during the two seconds are included.
                BaseRequestBean<BAssetsWarehouseAbout> bean = new BaseRequestBean<>();
                BAssetsWarehouseAbout t = new BAssetsWarehouseAbout();
                bean.t = t;
                bean.Data = t.getAssetsInventoryList(PlanDetailID, MaterialName, MaterialCode, AssetCode, InventoryState, mMaterialType, pageIndex);
                mHttpTask.doRequest(bean);
            }
        }, 2000);
    }

    /**
     * 获取盘点列表
     */
    public void runGetListData(boolean showLoading) {
        // Builds one list query from the current shared filter fields. onHttpSuccess appends the
        // answer, or replaces both lists when pageIndex is 0.
        if (showLoading)
            showLoadingMessage();

        BaseRequestBean<BAssetsWarehouseAbout> bean = new BaseRequestBean<>();
        BAssetsWarehouseAbout t = new BAssetsWarehouseAbout();
        bean.t = t;
        bean.Data = t.getAssetsInventoryList(PlanDetailID, MaterialName, MaterialCode, AssetCode, InventoryState, mMaterialType, pageIndex);
        mHttpTask.doRequest(bean);
    }

    /**
     * 获取总盘点数
     */
    private void runGetAssetsCount(boolean showLoading) {
        // Requests the counted and total numbers for the plan detail; the answer updates the tab
        // titles and the values doCheck compares.
        if (showLoading)
            showLoadingMessage();
        BaseRequestBean<BAssetsWarehouseAbout> bean = new BaseRequestBean<>();
        BAssetsWarehouseAbout t = new BAssetsWarehouseAbout();
        bean.t = t;
        bean.Data = t.getAssetsCount(PlanDetailID);
        mHttpTask.doRequest(bean);
    }

    /**
     * 保存盘点物资
     *
     * @param data 盘点物资实体
     */

    public void runSaveCount(AssetsWarehousePlanDetailwithMaterial data, String planDetailID, String mFilePath) {
        // A non-empty path that does not start with "http" is treated as a local file and goes
        // through getFileId and upPic, which call back here with an empty path. For example
        // "/sdcard/a.jpg" is uploaded first, while "" or an "http…" address saves at once with the
        // FileID already in data.
        if (!TextUtils.isEmpty(mFilePath) && !mFilePath.startsWith("http")) {
            getFileId(mFilePath, data, planDetailID);
        } else {
            BaseRequestBean<BAssetsWarehouseAbout> bean = new BaseRequestBean<>();
            BAssetsWarehouseAbout t = new BAssetsWarehouseAbout();
            bean.t = t;
            // With null data nothing is appended, so closing or reversing sends only the Action
            // code plus any items still queued.
            if (data != null) {
                AssetsWarehouseSaveMaterialE saveMaterialE = new AssetsWarehouseSaveMaterialE();
                saveMaterialE.ID = data.ID;
                saveMaterialE.ActualAmount = data.ActualAmount;
                saveMaterialE.Remark = data.Remark;
                saveMaterialE.DiffReason = data.DiffReason;
                saveMaterialE.AccountAmount = data.AccountAmount;
                saveMaterialE.AccountPrice = data.AccountPrice;
                saveMaterialE.InventorySurplusUnitPrice = data.InventorySurplusUnitPrice;
                saveMaterialE.FileID = data.FileID;

                // Place fields are copied only when the item has IsShowPlace equal to 1.
                if(data.IsShowPlace == 1)
                {
                    saveMaterialE.ODID = data.ODID;
                    saveMaterialE.ODUsePlace = data.ODUsePlace;
                }
                saveMaterialEs.add(saveMaterialE);
            }
            // The whole queued list is sent, not only the entry just added.
            bean.Data = t.saveAssetsInventory(planDetailID, Action, saveMaterialEs);

            mHttpTask.doRequest(bean);
        }

    }


    /**
     * Wires the filter drawer. The icon rebuilds the filter groups for the current tab and opens
     * the drawer; the done action copies the user's choices back and reloads.
     */
    private void initSliderView() {
        ivType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFilter();
                filterSliderView.setData(JSONArray.toJSONString(mFilterList));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // The drawer cannot be swiped open, so the icon is the only way in.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Integer division runs first: a 1080-pixel-wide screen gives 1080 / 4 * 3 = 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);

        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> hxPopLeftEs) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Copies into the existing list instead of replacing it, keeping the instance that
                // getFilter also refills.
                mFilterList.clear();
                mFilterList.addAll(hxPopLeftEs);
                selectFilter(mFilterList, false, true);
            }
        });
    }

    /**
     * 选中筛选项后的逻辑
     *
     * @param isInit     初始化的时候不要调用重新执行获取数据 直接分页数据加载后会执行
     */
    private void selectFilter(List<HxPopLeftE> hxPopLeftE, boolean isInit, boolean isReload) {
        // Always restarts from page 0 and status "0", so a status group with nothing selected
        // sends status "0".
        pageIndex = 0;
        InventoryState = "0";


        for (HxPopLeftE leftE : hxPopLeftE) {
            //LeftItemId=1,名称:盘点状态,rightItemId=1,名称:差异数据,
            //LeftItemId=1,名称:盘点状态,rightItemId=2,名称:盘亏,
            //LeftItemId=1,名称:盘点状态,rightItemId=3,名称:盘盈,
            //LeftItemId=1,名称:盘点状态,rightItemId=4,名称:盘实,
            //LeftItemId=1,名称:盘点状态,rightItemId=5,名称:未盘物资,

            //LeftItemId=2,名称:盘点类别
            switch (leftE.LeftItemId) {
                case 1:
                    // When several status options are selected, the last selected one in list
                    // order wins, because each overwrites InventoryState.
                    for (HxPopRightE rightE : leftE.rightEs) {
                        if (rightE.isSelect) {
                            int rightItemId = rightE.rightItemId;
                            if (leftE.LeftItemId != 1) {
                                continue;
                            }
                            InventoryState = rightItemId + "";
                        }
                    }
                    break;

                case 2:
                    //盘点类别可能选择多个
                    StringBuffer sb = new StringBuffer();
                    StringBuffer all = new StringBuffer();
                    // Collects both the selected codes and all codes of the group, each followed
                    // by a comma.
                    for (HxPopRightE rightE : leftE.rightEs) {
                        all.append(rightE.value);
                        all.append(",");
                        if (rightE.isSelect) {
                            sb.append(rightE.value);
                            sb.append(",");

                        }
                    }
                    // With nothing selected, every code of the group is used. For example, values
                    // "2" and "3" build all = "2,3," and give mMaterialType "2,3", while selecting
                    // only "3" gives "3".
                    if (sb.length()==0) {
                       mMaterialType = all.substring(0,all.length()-1).toString();
                    } else {//有筛选

                        mMaterialType = sb.substring(0, sb.length() - 1).toString();//去尾部的逗号
                    }

                    break;
            }

        }
        // Reloads only when asked; the drawer's done action passes true.
        if (isReload)//筛选完成后的数据重新加载
        {
            runGetListData(true);
        }
    }

    /**
     * Rebuilds the drawer's two groups into mFilterList. An existing status group is reused, so
     * earlier status choices survive; otherwise five unselected options with ids 1 to 5 are
     * created.
     */
    private void getFilter() {
        List<HxPopLeftE> leftEs = new ArrayList<>();
        HxPopLeftE leftState = new HxPopLeftE();
        if (mFilterList != null && !mFilterList.isEmpty()) {//如果已经选择过拿出盘点状态的选择项
            leftEs.add(mFilterList.get(0));
        } else {//首次弹出
            String[] left = {"差异数据", "盘亏", "盘盈", "盘实", "未盘物资"};

            leftState.LeftItemId = 1;
            leftState.name = "盘点状态";
            leftState.rightEs = new ArrayList<>();
            for (int i = 1; i <= left.length; i++) {
                HxPopRightE rightE = new HxPopRightE();
                rightE.rightItemId = i;
                rightE.name = left[i - 1];
                leftState.rightEs.add(rightE);

            }
            leftEs.add(leftState);
        }


        MaterialType[] fixedAssets = {MaterialType.FIXED_ASSETS, MaterialType.LOW_VALUE_CONSUMABLES};
        MaterialType[] material = {MaterialType.MATERIAL, MaterialType.COST_ASSET};
        MaterialType[] inventoryTypes;
        HxPopLeftE leftE1 = new HxPopLeftE();
        leftE1.LeftItemId = 2;
        leftE1.name = "盘点类别";
        leftE1.rightEs = new ArrayList<>();
        // The type group always follows the currently selected tab, so its options change when the
        // user switches tabs.
        if (tlTab.getSelectedTabPosition() == 0) {
            inventoryTypes = fixedAssets;
        } else inventoryTypes = material;

        for (int i = 1; i <= inventoryTypes.length; i++) {
            HxPopRightE rightT = new HxPopRightE();
            rightT.rightItemId = i;
            rightT.name = inventoryTypes[i - 1].name;
            leftE1.rightEs.add(rightT);
            rightT.value = inventoryTypes[i - 1].code;
            // Options are preselected only when mMaterialType is one character long. A null or a
            // multi-code value such as "2,3" leaves all options unselected, while a single code
            // such as "3" selects the options whose code it contains.
            if (mMaterialType == null || mMaterialType.length() > 1) {
                rightT.isSelect = false;
            } else {
                if (mMaterialType.contains(inventoryTypes[i - 1].code)) {
                    rightT.isSelect = true;
                }
            }


        }

        leftEs.add(leftE1);
        if (mFilterList == null) {
            mFilterList = new ArrayList<>();
        }
        // Clears and refills the existing list if there is one, so the done listener and later
        // calls keep working on the same instance.
        mFilterList.clear();
        mFilterList.addAll(leftEs);
    }

    /**
     * Handles back, save and scan taps. When isReversCheck is set, save switches Action to 3 and
     * runs the reverse close; otherwise it runs the close-count confirmation.
     */
    @OnClick({R.id.lnlTopLeftBack, R.id.lnlSave,R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lnlTopLeftBack:
                finish();
                break;
            case R.id.lnlSave:
                if (isReversCheck)
                {
                    Action = 3;
                    doReversCheck();
                    return;
                }
                doCheck();
                break;
            case R.id.iv_scan:
                Intent intent = new Intent(AssetsWarehouseCheckActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN);
                break;
        }

    }


    /**
     * 提交盘点
     */
    private void doCheck() {

        // Asks for confirmation, then compares the counts from the last count answer. If every
        // item is counted, the plan is closed with Action 2, the result is set to OK and the
        // screen finishes; otherwise the user sees how many remain, e.g. AllNum 10 and
        // InventoryNum 7 give "3/10".
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认是否结盘")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AssetsWarehouseCheckActivity.this);
                        if (InventoryNum == AllNum) {

                            builder.setTitle("结盘成功")
                                    .setMessage(StoreHouseName + PlanName + "所有项目已完成盘点")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Action = 2;
                                            // The screen finishes right after this request is
                                            // sent, without waiting for its answer.
                                            runSaveCount(null, PlanDetailID + "", "");
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        } else {

                            int i = AllNum - InventoryNum;
                            builder.setTitle("提交失败")
                                    .setMessage(StoreHouseName + PlanName + "尚有" + i + "/" + AllNum + "项未盘点完成无法结束盘点")
                                    .setPositiveButton("继续盘点", null)
                                    .show();
                        }

                    }
                })
                .setNegativeButton("取消", null)
                .show();


    }

    /**
     * 反结盘
     */
    private void doReversCheck() {

        // On confirmation, shows the loading message and sends a save with null data. Because
        // isReversCheck is set, the save answer posts an event and finishes instead of updating
        // rows.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确认是否反结盘")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        showLoadingMessage();
                        runSaveCount(null, PlanDetailID + "", "");

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String otherData) {
        super.onHttpFailure(responseData, otherData);
        if (otherData.equals("3050122") && pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String otherData) {
        super.onHttpSuccess(responseData, otherData);

        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else {
            if (responseData.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }
        }

        // A non-positive code shows the summary, closes the loading message and undoes a page
        // advance for list answers.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            if (otherData.equals("3050122") && pageIndex > 0) {
                pageIndex--;
            }
        } else {
            // Reads the first record as counts and writes them into the tab titles as
            // counted/total, e.g. "(7/10)". It also stores the overall numbers used by doCheck.
            if (otherData.equals("3050124")) {
                List recordsNew = responseData.Record;
                if (recordsNew != null && !recordsNew.isEmpty()) {
                    JSONObject jsonObject = (JSONObject) recordsNew.get(0);
                    AssetsWarehouseCountE assetsWarehouseCountE = JSON.parseObject(jsonObject.toString(), AssetsWarehouseCountE.class);
                    mTitles[0] = "固资低值\n(" + assetsWarehouseCountE.InventoryAssetNum + "/" + assetsWarehouseCountE.AllAssetNum + ")";
                    mTitles[1] = "物料成本\n(" + assetsWarehouseCountE.InventoryMaterielNum + "/" + assetsWarehouseCountE.AllMaterielNum + ")";
                    InventoryNum = assetsWarehouseCountE.InventoryNum;
                    AllNum = assetsWarehouseCountE.AllNum;
                    adapter.notifyDataSetChanged();
                }
            } else if (otherData.equals("3050122")) {
                // List page answer: on page 0 both lists are cleared before appending, so an empty
                // answer leaves an empty page; later pages are appended to the selected tab's
                // list.
                List recordsNew = responseData.Record;
                List<AssetsWarehousePlanDetailwithMaterial> lists= new ArrayList<>();
                if (recordsNew != null && !recordsNew.isEmpty()) {
                    lists = JSON.parseArray(recordsNew.toString(), AssetsWarehousePlanDetailwithMaterial.class);
                }
                if (pageIndex == 0) {
                    lowValueData.clear();
                    materialCostData.clear();
                }
                if (tlTab.getSelectedTabPosition() == 0) {
                    // On the first tab, only the first returned row is flagged as scanned, and
                    // only when its non-empty asset code equals the scanned code; on the second
                    // tab every row is flagged.
                    if (lists.size() > 0 && !"".equals(lists.get(0).AssetCode) && AssetCode.equals(lists.get(0).AssetCode)) {
                        lists.get(0).isQrScan = true;
                    }
                    lowValueData.addAll(lists);
                    lowValueAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < lists.size(); i ++) {
                        lists.get(i).isQrScan = true;
                    }
                    materialCostData.addAll(lists);
                    materialCostAdapter.notifyDataSetChanged();
                }
            } else if (otherData.equals("3050123")) {
                // Save answer during a reverse check: closes the dialog, posts an EventBus event
                // with code 2 and finishes without touching the lists.
                if (isReversCheck){
                    dialogDismiss();
                    EventBus.getDefault().post(new EventBean<>(2,null));
                    finish();
                    return;
                }
                List recordsNew = responseData.Record;
                List<AssetsWarehousePlanDetailwithMaterial> lists  = new ArrayList<>();
                if (recordsNew != null && !recordsNew.isEmpty()) {
                    lists = JSON.parseArray(recordsNew.toString(), AssetsWarehousePlanDetailwithMaterial.class);

                    // Otherwise the first returned record replaces the row with the same ID in the
                    // selected tab's list; if no row matches, the lists are unchanged.
                    if (tlTab.getSelectedTabPosition() == 0) {
                        for (int i = 0; i < lowValueData.size(); i++) {
                            if (lowValueData.get(i).ID == lists.get(0).ID) {
                                lowValueData.set(i, lists.get(0));
                                lowValueAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < materialCostData.size(); i++) {
                            if (materialCostData.get(i).ID == lists.get(0).ID) {
                                materialCostData.set(i, lists.get(0));
                                materialCostAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }


                // After a save, the counts are refreshed, the next tab selection skips its reload
                // and the queued items are dropped.
                runGetAssetsCount(false);

                isSave = true;
                saveMaterialEs.clear();

            }
        }
    }

    @Override
    public void onHttpFinish() {
        // One second after any request finishes, closes the loading message and stops the refresh
        // animation on both lists, whichever one started the request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                rv_low_value.onRefreshComplete();
                rv_material_cost.onRefreshComplete();
            }
        }, 1000);
    }


    // 需要图片拍照的集合
    private List<MediaTakerGridView> mTakePhotoList = new ArrayList<>();

    /**
     * Photo grids register here to receive activity results; onDestroy clears all registrations.
     */
    public void registerTakePhoto(MediaTakerGridView listener) {
        mTakePhotoList.add(listener);
    }

    public void unregisterTakePhoto(MediaTakerGridView listener) {
        mTakePhotoList.remove(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTakePhotoList.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //照片
        for (MediaTakerGridView listener : mTakePhotoList) {
            listener.getMeidaPath(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case QR_SCAN:
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");

                    try {
                        // Spaces are removed, the second line is kept, and the part after its
                        // first colon becomes the asset code with carriage returns stripped; e.g.
                        // "Name:X\nCode: A001" yields "A001". A result without a second line or a
                        // colon throws, and the catch shows a format error toast.
                        String scan = result.replaceAll(" ", "");
                        String scanCode = scan.split("\n")[1];
                        // A scan replaces the name search and reloads page 0 filtered by the
                        // scanned code.
                        MaterialName = "";
                        AssetCode = scanCode.split(":")[1].replace("\r", "");
                        pageIndex = 0;
                        runGetListData(true);
                    } catch (Exception e) {
                        toastShow("信息格式错误", Toast.LENGTH_SHORT);
                    }

                    break;

            }


        }

    }

    /**
     * 从服务器获取文件Id，然后上传图片到文件服务器
     */
    private void getFileId(final String mFilePath, final AssetsWarehousePlanDetailwithMaterial data, final String planDetailID) {
        // Uses its own HttpTask, so the file id answer bypasses this activity's onHttpSuccess. On
        // a success tagged 3050020 the id is stored in data.FileID and the upload starts. On
        // failure the loading message closes and the server message, or a generic one, is shown;
        // the empty onHttpFinish keeps the loading message up during the upload.
        HttpTask httpTask = new HttpTask(this, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData responseData, String otherData) {
                if (otherData.equals("3050020")) {
                    B_GetFileID data1 = (B_GetFileID) responseData.record;
                    data.FileID = data1.FileID;
                    upPic(mFilePath, data, planDetailID);

                }
            }

            @Override
            public void onHttpFailure(BaseResponseData responseData, String otherData) {
                dialogDismiss();
                if (responseData != null && responseData.NWErrMsg != null) {
                    toastShow(responseData.NWErrMsg, Toast.LENGTH_SHORT);
                } else {
                    toastShow("请求失败!~", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onHttpFinish() {

            }

        });

        BaseRequestBean requestBean = new BaseRequestBean();
        B_GetFileID bean = new B_GetFileID();
        requestBean.t = bean;
        requestBean.Data = bean.getUploadReqData();
        httpTask.doRequest(requestBean);
    }

    /**
     * Posts the file as a multipart body to the address derived from data.FileID. A missing file
     * stops here with a toast. On success the item is saved on the UI thread with an empty path,
     * so runSaveCount goes straight to the save request.
     */
    private void upPic(String filePath, final AssetsWarehousePlanDetailwithMaterial data, final String planDetailID) {

        LogUtil.e("upload file: " + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            dialogDismiss();
            toastShow("文件不存在", Toast.LENGTH_SHORT);
            return;
        }

        String url = B_GetFileID.getUrlWithSub(data.FileID + "");
        LogUtil.d("upload host: " + url);
        RequestParams params = new RequestParams();
        FileUploadEntity uploadEntity = new FileUploadEntity(file, "multipart/form-data");
        params.setBodyEntity(uploadEntity);
        UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                LogUtil.d("upload start");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                LogUtil.d("upload total=" + total + "----current=" + current);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.d("upload success: " + responseInfo.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runSaveCount(data, planDetailID, "");
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed upload is logged and reported: the item is not saved and the loading
                // dialog is closed.
                LogUtil.d("upload fail: " + e.getMessage() + "  " + s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                        toastShow("图片上传失败", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }


}
