/*
 * Screen for reviewing inbound warehouse bills: it loads a paged list of bills, lets the user
 * narrow it by bill number or by drawer filters, and sends approve or reject decisions for the
 * bills the user has tapped. Each request goes through mHttpTask, and every reply comes back to
 * onHttpSuccess or onHttpFailure, which tell the replies apart by apiCode. The query fields,
 * pageIndex and the two bill lists are shared state. The search box, filter drawer, refresh
 * gestures and review buttons all change that state and then ask for page 1 or the next page
 * again.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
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
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.warehouse.BusinessFlagTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

//入库审核
public class WarehouseInStoreVerifyActivity extends BaseActionBarActivity {

    /**
     * Built over the warehouseInOutStoreBillEs instance itself. It is told to redraw through
     * updateBillslistActivity after each load and each selection toggle.
     */
    private WareHouseListAdapter adapter;

    private PullToRefreshListView lv_data;
    private LinearLayout    lnlTopBack;
    private TextView        txvTopTitle,empty_txt;
    private LinearLayout lylt_unverify,lylt_verify;
    /**
     * 1-based page sent with every list request. Pull-up raises it by one, and a failed load
     * beyond page 1 lowers it again. Pull-down, search, cancel, filter and a review reply reset it
     * to 1.
     */
    private int pageIndex = 1;
    /**
     * Comma-joined IDs of the selected bills. setStringIDs fills it just before
     * setInStoreCheckType reads it.
     */
    private String stringIDs;
    private EditText search_content;
    private TextView search_cancel;

    /**
     * Query parameters for the list request. BillNo is recomputed from the search box on each
     * runGetListData call. BusinessFlag and IsCheck stay -1 unless an option in their filter group
     * is selected.
     */
    private String BillNo;
    private int BusinessFlag=-1;
    private String StartDate;
    private String EndDate;
    private int IsCheck=-1;
    private String MaterialIDs;

    private ImageView iv_type;
    private DrawerLayout drawerLayout;
    private FilterSliderView filterSliderView;
    /**
     * Drawer filter groups: group 1 is the review state, group 2 the business flags loaded from
     * the server.
     */
    private List<HxPopLeftE> lstFilter;

    /**
     * Its Code and Summary are set in onHttpSuccess from the reply code; a Code of zero or below
     * ends reply handling early.
     */
    private ReturnCodeE         rc				        = new ReturnCodeE();
    /**
     * Rows currently shown, in load order. Page 1 replaces them and later pages append.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs =	new  ArrayList<>();
    /**
     * Bills the user tapped. It holds the same objects as warehouseInOutStoreBillEs.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEsSelect =	new  ArrayList<>();
    /**
     * Filled from the business type reply and turned into filter group 2 by getFilter.
     */
    private List<BusinessFlagTypeE> businessFlagTypeEs =	new  ArrayList<>();

    /**
     * Inflates the layout; initView then wires the views and starts the first two requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_in_verify);
        initView();
    }

    private void initView(){
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lylt_unverify=(LinearLayout) findViewById(R.id.lylt_unverify);
        lylt_verify=(LinearLayout) findViewById(R.id.lylt_verify);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        empty_txt = (TextView)findViewById(R.id.empty_txt);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        search_content = (EditText) findViewById(R.id.search_content);
        iv_type=(ImageView)findViewById(R.id.iv_type);

        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
        // the listener for both is set in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        txvTopTitle.setText("入库审核");
        txvTopTitle.setCompoundDrawables(null,null,null,null);

        adapter = new WareHouseListAdapter().
                SetWareHouseBillsListAdapter(this,warehouseInOutStoreBillEs,
                        5);

        lv_data.setAdapter(adapter);

        //初始化侧滑筛选栏
        initSliderView();

        // Both requests are sent back to back, and their replies are matched by apiCode, not by
        // arrival. Only the list request shows the loading dialog.
        runGetListData(true);
        runGetBusinessType();
    }

    /**
     * Reads the trimmed search text into BillNo, or null when it is blank, so the box overrides
     * any BillNo set elsewhere. It then requests page pageIndex with every current filter field.
     */
    private void runGetListData(boolean dia) {
        if (!search_content.getText().toString().trim().equals("")) {
            BillNo=search_content.getText().toString().trim();
        } else {
            BillNo=null;
        }

        // Pull-up paging passes false so no dialog covers the list while more rows load.
        if (dia)
            showLoadingMessage();

        BaseRequestBean<BWarehouseAbout> bs = new BaseRequestBean<>();
        BWarehouseAbout bb = new BWarehouseAbout();
        bs.t = bb;
        bs.Data = bb.getInStoreList(BillNo,pageIndex,StartDate,EndDate,BusinessFlag,MaterialIDs,IsCheck);
        mHttpTask.doRequest(bs);
    }

    /**
     * Asks for the business flag types. The reply rebuilds the filter groups in onHttpSuccess.
     */
    private void runGetBusinessType() {
        BaseRequestBean<BWarehouseAbout> bs = new BaseRequestBean<>();
        BWarehouseAbout bb = new BWarehouseAbout();
        bs.t = bb;
        bs.Data = bb.getBusinessType("1");
        mHttpTask.doRequest(bs);
    }

    /**
     * Sends the decision for every ID in stringIDs. CheckType is 1 from the pass button and 2 from
     * the not-pass button, and the reply triggers a reload of page 1 without a dialog.
     */
    private void setInStoreCheckType(int CheckType) {
        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> bs = new BaseRequestBean<>();
        BWarehouseAbout bb = new BWarehouseAbout();
        bs.t = bb;
        bs.Data = bb.setInStoreCheckType(stringIDs,CheckType);
        mHttpTask.doRequest(bs);
    }

    private void initSliderView() {
        // lstFilter must exist before the icon listener reads it. businessFlagTypeEs is still
        // empty here because runGetBusinessType runs after this, so group 2 has no options until
        // that reply calls getFilter again.
        getFilter();

        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer gets a JSON string copy, so its edits reach lstFilter only through
                // the done callback below.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed, so an edge swipe cannot open the drawer; only the filter icon opens it in
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }
            @Override
            public void onDrawerOpened(View view) {
            }
            @Override
            public void onDrawerClosed(View view) {
            }
            @Override
            public void onDrawerStateChanged(int i) {
            }
        });

        filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
        filterSliderView.showWareHouseFragment(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division happens first: a 1080-pixel screen gives 270 * 3 = 810, and 1081 also
        // gives 810.
        int w_screen = dm.widthPixels / 4 * 3;
        filterSliderView.setWidth(w_screen);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> list) {
                // Replaces the groups with the drawer's result and applies them; selectFilter then
                // reloads from page 1.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                lstFilter.clear();
                lstFilter.addAll(list);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * Turns the drawer selections into query fields. The date range and MaterialIDs come from the
     * first group only, while IsCheck and BusinessFlag come from selected options in groups 1 and
     * 2.
     */
    private void selectFilter(List<HxPopLeftE> list, boolean isreset, boolean isCreate) {
        // With an empty list the dates and MaterialIDs keep their earlier values.
        if (list.size() > 0) {
            StartDate=list.get(0).StartDate;
            EndDate=list.get(0).EndDate;
            MaterialIDs=list.get(0).MaterialIDs;
        }

        // Resetting before the scan makes a group with no selection send -1. If several options in
        // one group are selected, the last one scanned wins.
        pageIndex = 1;
        BusinessFlag=-1;
        IsCheck=-1;

        for (int i = 0; i < list.size(); i++) {
            HxPopLeftE leftE = list.get(i);
            List<HxPopRightE> listEs = leftE.rightEs;
            for (int j = 0; j < listEs.size(); j++) {
                HxPopRightE rightE = listEs.get(j);
                if (rightE.isSelect) {
                    int rightId = rightE.rightItemId;
                    // Example: selecting the reviewed option, rightItemId 1, in group 1 sets
                    // IsCheck to 1. A business flag option sets BusinessFlag to its ParamValueID.
                    switch (leftE.LeftItemId) {
                        case 1:
                            Log.d("OMG1",""+rightId);
                            IsCheck=rightId;
                            break;
                        case 2:
                            BusinessFlag=rightId;
                            Log.d("OMG2",""+rightId);
                            break;
                    }
                }
            }
        }
        if (isCreate)
            runGetListData(true);
    }

    /**
     * Rebuilds lstFilter from scratch, so when the business types arrive, options picked earlier
     * in the drawer show as unselected. The query fields already applied stay as they are.
     */
    private void getFilter(){
        lstFilter = new ArrayList<HxPopLeftE>();
        HxPopLeftE lt = new HxPopLeftE();
        lt.LeftItemId = 1;
        lt.name = "状态";
        lt.rightEs = new ArrayList<>();
        HxPopRightE item = new HxPopRightE();
        item.rightItemId = 1;
        item.name = "已审核";
        lt.rightEs.add(item);
        item = new HxPopRightE();
        // Reviewed maps to 1 and unreviewed to 0; selectFilter copies these values into IsCheck.
        item.rightItemId = 0;
        item.name = "未审核";
        lt.rightEs.add(item);

        lstFilter.add(lt);

        lt = new HxPopLeftE();
        lt.LeftItemId = 2;
        lt.name = "业务标志";
        lt.rightEs = new ArrayList<>();

        // One option per business flag type, keyed by ParamValueID. If no types are loaded, group
        // 2 has no options.
        for(BusinessFlagTypeE businessFlagTypeE : businessFlagTypeEs){
            item = new HxPopRightE();
            item.rightItemId = businessFlagTypeE.ParamValueID;
            item.name = businessFlagTypeE.ParamValueName;
            lt.rightEs.add(item);
        }

        lstFilter.add(lt);
    }

    /**
     * Registers all listeners on each resume. Each setter replaces the listener set before, so
     * repeated resumes do not stack them.
     */
    protected void onResume() {
        super.onResume();

        // Cancel empties the box, hides itself and reloads page 1 with no bill number.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillNo=null;
                pageIndex = 1;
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

        //搜索栏的监听
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchName = search_content.getText().toString().trim();
                // An empty search only shows a toast and leaves the list as it is. Returning true
                // for every editor action consumes the IME action.
                if (searchName.isEmpty()) {
                    toastShow("请输入关键字",Toast.LENGTH_SHORT);
                } else {
                    pageIndex=1;
                    BillNo=searchName;
                    runGetListData(true);
                }
                return true;
            }
        });

        //返回按钮
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //监听刷新
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down reloads page 1, which replaces the rows.
                pageIndex = 1;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-up requests the next page without a dialog. If that load fails, pageIndex
                // is stepped back.
                pageIndex++;
                runGetListData(false);
            }
        });
        //监听点击
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //切换单据的选中状态
                int index = position - 1;
                // The pull-to-refresh list counts its header as position 0, so position 1 maps to
                // index 0. Each tap flips IsSelect and adds or removes that same object in the
                // selection.
                warehouseInOutStoreBillEs.get(index).IsSelect = !warehouseInOutStoreBillEs.get(index).IsSelect;
                if (warehouseInOutStoreBillEs.get(index).IsSelect) {
                    warehouseInOutStoreBillEsSelect.add(warehouseInOutStoreBillEs.get(index));
                } else {
                    warehouseInOutStoreBillEsSelect.remove(warehouseInOutStoreBillEs.get(index));
                }
                adapter.updateBillslistActivity(warehouseInOutStoreBillEs);
            }
        });

        //通过
        lylt_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStringIDs(1);
            }
        });

        //不通过
        lylt_unverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStringIDs(2);
            }
        });
    }

    //拼接选中单据的ID并提交审核
    private void setStringIDs(int i) {
        // With nothing selected a toast is shown and no request is sent.
        if (warehouseInOutStoreBillEsSelect.size()==0) {
            toastShow("请先选择入库单",Toast.LENGTH_SHORT);
            return;
        }
        List<Long> longList = new ArrayList<>();
        for (WarehouseInOutStoreBillE warehouseInOutStoreBillE:warehouseInOutStoreBillEsSelect) {
            longList.add(warehouseInOutStoreBillE.ID);
        }
        // Example: selected IDs 12 and 40 give "12,40".
        stringIDs = StringUtils.join(longList.toArray(),",");
        setInStoreCheckType(i);
    }

    //网络请求结束
    public void onHttpFinish() {
        // 500 ms after each request ends, the pull-to-refresh indicator is stopped through
        // mHandler.
        super.onHttpFinish();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        },500);

    }

    /**
     * Maps the reply code into rc. On an error it stops early; otherwise it dispatches on apiCode
     * to the bill list, business type or review handling.
     */
    public void onHttpSuccess(BaseResponseData caller,String apiCode) {
        super.onHttpSuccess(caller,apiCode);

        // "-999" gives Code -999 and "0000" gives Code 1. Any other code with null records gives
        // -998 and a no-records summary.
        if (caller.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = caller.NWErrMsg;
        } else if(caller.NWRespCode.equals("0000")){
            rc.Code = 1;
            rc.Summary = caller.NWErrMsg;
        } else if (caller.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        // A Code of zero or below shows the summary and dismisses the dialog. For a 6000306 reply
        // beyond page 1 it also steps pageIndex back, so a failed pull-up to page 3 returns it to
        // 2 and the next pull-up asks for page 3 again.
        if (rc.Code <= 0) {
            toastShow(rc.Summary,Toast.LENGTH_SHORT);
            dialogDismiss();
            if (apiCode.equals("6000306") && pageIndex > 1) {
                pageIndex--;
            }
            return;
        }

        if(apiCode.equals("6000306")){
            // The records are serialised to a JSON string and parsed into bills. A null or empty
            // Record gives an empty list.
            List<?> jaData = caller.Record;
            List<WarehouseInOutStoreBillE> listTemp = new ArrayList<WarehouseInOutStoreBillE>();
            if (jaData != null && !jaData.isEmpty()) {
                listTemp = JSON.parseArray(jaData.toString(), WarehouseInOutStoreBillE.class);
            }
            else
                listTemp.clear();

            // Page 1 replaces the rows and shows the empty text when none arrived. Later pages
            // only append and leave the empty text as it is.
            if (pageIndex == 1){
                warehouseInOutStoreBillEs.clear();
                if (listTemp.size() == 0) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }
            }

            warehouseInOutStoreBillEs.addAll(listTemp);
            adapter.updateBillslistActivity(warehouseInOutStoreBillEs);
            // The selection is dropped after a first-page load because the reloaded bill objects are
            // new instances and the old selected ones would no longer match anything shown.
            if (pageIndex == 1)
                warehouseInOutStoreBillEsSelect.clear();
        }

        if(apiCode.equals("6000100")){
            // A non-empty reply replaces businessFlagTypeEs and rebuilds lstFilter. An empty reply
            // keeps the types already loaded.
            List<?> jaData = caller.Record;
            if (jaData != null && !jaData.isEmpty()) {
                businessFlagTypeEs = JSON.parseArray(jaData.toString(), BusinessFlagTypeE.class);
                getFilter();
            }
        }

        // After an approve or reject call the list is reloaded from the first page without a
        // loading dialog.
        if (apiCode.equals("6000307")){
            // The summary set from this reply is shown before the reload.
            toastShow(rc.Summary,Toast.LENGTH_SHORT);
            pageIndex = 1;
            runGetListData(false);
        }
    }

    /**
     * A failed 6000306 load beyond page 1 lowers pageIndex, so the next pull-up asks for the same
     * page again.
     */
    public void onHttpFailure(BaseResponseData caller,String apiCode) {
        super.onHttpFailure(caller,apiCode);
        if (apiCode.equals("6000306") && pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the drawer's warehouse fragment whenever the slider returns
        // one.
        if(filterSliderView.getSliderViewWarehouseFragment() != null){
            filterSliderView.getSliderViewWarehouseFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
