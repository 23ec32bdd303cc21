/*
 * Shows a paged, pull-to-refresh list of inventory-count schemes for the current user's warehouse,
 * with keyword search and a right-hand drawer that filters by count type and status. Every list
 * load goes through runGetListData. It reads the search box and the shared fields SchemeName,
 * inventoryType, SchemeStatus, BeginDate, EndDate and pageIndex, then sends a request through
 * mHttpTask. Replies land in onHttpSuccess, which replaces the rows when pageIndex is 0 and
 * appends them otherwise. Adapter button actions go through OnItemClick, and a successful action
 * reply or an EventBus event of type 2 reloads the list from page 0.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.adapter.MoneyCountAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCheckDataE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoneyCountFragment extends BaseFragment implements MoneyCountAdapter.OnAssetsItemClick{
    private Unbinder mUnbinder;
    /**
     * Backing rows shared with the adapter; cleared when page 0 arrives and appended to for later
     * pages.
     */
    private List<AssetsWarehouseCheckDataE> data = new ArrayList<>();
    private MoneyCountAdapter adapter;
    /**
     * Zero-based page sent with each list request; pull-up increments it before requesting, and
     * failed replies undo that increment.
     */
    private int pageIndex = 0;
    /**
     * StoreHouseId is set once in initView; SchemeName is overwritten from the search box on every
     * request.
     */
    private String StoreHouseId,SchemeName,
            /**
             * 盘点类型,多个用英文逗号“,”分隔
             1年度盘点
             2年中盘点
             3月度盘点
             4管理抽检盘点
             5工作交接盘点
             6异常数据盘点
             7季度盘点
             */
            inventoryType = "1,2,3,4,5,6,7",
            /**
             * 盘点状态,多个用英文逗号“,”分隔
             2-已结盘
             3-已提交
             4-已审批
             5-已撤回
             6-已作废
             */
            SchemeStatus = "2,3,4,5,6";

    /**
     * Date range taken from the first filter group; unset until a filter is applied from the
     * drawer.
     */
    private String BeginDate,EndDate;
    /**
     * The two filter groups built by getFilter; the same instance is refilled from the drawer, so
     * it keeps the last selection for the next time the drawer opens.
     */
    private List<HxPopLeftE> lstFilter;

    /**
     * Outcome of the last reply check, reused across replies; only the three cases tested in
     * onHttpSuccess reassign it.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    @BindView(R.id.rv_money_count)
    PullToRefreshListView rvMoneyCount;

    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.drawerLayout)
    android.support.v4.widget.DrawerLayout drawerLayout;
    @BindView(R.id.filterSliderView)
    FilterSliderView filterSliderView;
    @BindView(R.id.search_content) EditText searchContent;
    @BindView(R.id.empty_txt) TextView emptyTxt;
    @BindView(R.id.search_cancel) TextView searchCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_count, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        // Registered here and unregistered in onDestroyView, so events arrive only while the
        // view is bound.
        EventBus.getDefault().register(this);
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();

        //刷新
        rvMoneyCount.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down restarts at page 0 so the reply replaces the rows.
                pageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-up asks for the next page without the loading dialog, and the reply is
                // appended.
                pageIndex++;
                runGetListData(false);
            }
        });
        //取消
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                // Clearing the box matters because runGetListData takes SchemeName from it, so
                // this reload drops the keyword.
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });
        //点击
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCancel.setVisibility(View.VISIBLE);
            }
        });
        //搜索
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String key = searchContent.getText().toString().trim();
                // An empty keyword only shows a toast and does not reload; returning true consumes
                // the editor action either way.
                if(key.isEmpty()){
                    toastShow("请输入关键字",Toast.LENGTH_SHORT);
                }else{
                    pageIndex = 0;
                    SchemeName = key;
                    runGetListData(true);
                }
                return true;
            }
        });
        //点击事件
        rvMoneyCount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AssetsWarehouseCheckActivity.class);
                // The refresh list puts its header at position 0, so row positions are one ahead
                // of indexes into data.
                intent.putExtra("PlanDetailID",data.get(position-1).PlanDetailID);
                intent.putExtra("PlanName",data.get(position-1).PlanName);
                intent.putExtra("StoreHouseName",data.get(position-1).StoreHouseName);
                intent.putExtra("SchemeStatus",data.get(position-1).SchemeStatus);
                intent.putExtra("IsMoneyCount",true);
                // Only rows whose status text is 已结盘待提交 open with the reverse-check flag.
                if(data.get(position-1).SchemeStatus.equals("已结盘待提交")){
                    intent.putExtra("extra_is_revers_check",true);
                }
                startActivity(intent);
            }
        });
    }
    private void initView() {
        //获取当前用户仓库ID
        StoreHouseId = LocalStoreSingleton.getInstance().getWarehouseID()+"";
        //设置适配器
        adapter = new MoneyCountAdapter().setMoneyCountAdapter(getActivity(), data, this);
        rvMoneyCount.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The empty text shows whenever the adapter has no rows.
        rvMoneyCount.setEmptyView(emptyTxt);

        initSliderView();
    }
    public void runGetListData(boolean isDialogShow) {
        // The box content decides SchemeName on every request, so an empty box clears any earlier
        // keyword.
        if(!searchContent.getText().toString().trim().equals("")){
            SchemeName = searchContent.getText().toString().trim();
        }else{
            SchemeName = "";
        }
        // Pull-up paging passes false, so no dialog covers the list while the next page loads.
        if (isDialogShow) {
            showLoadingMessage();
        }
        BaseRequestBean<BAssetsWarehouseAbout> bean = new BaseRequestBean<>();
        BAssetsWarehouseAbout bizAsset = new BAssetsWarehouseAbout();
        bean.t = bizAsset;
        bean.Data = bizAsset.getAssetsCheckList(SchemeName,inventoryType,SchemeStatus,
                StoreHouseId,
                BeginDate,EndDate,
                pageIndex);

        // Sends the built request; this fragment handles replies in the onHttp callbacks below.
        mHttpTask.doRequest(bean);
    }
    /**
     * 筛选页面
     */
    private void initSliderView() {
        getFilter();
        //滑动页面
        ivType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer gets a fresh JSON copy of lstFilter on each opening, so it shows the
                // current selection.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // Locked closed so swipes do nothing; the drawer opens from the icon tap and closes from
        // the done button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterSliderView.showWareHouseFragment(getActivity(),this,false);
        // Integer division happens first: a 1080 px screen gives 1080 / 4 * 3 = 810 px.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> leftEList) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Clearing and refilling keeps the same list instance that the icon handler
                // serializes.
                lstFilter.clear();
                lstFilter.addAll(leftEList);
                selectFilter(lstFilter,false,true);
            }
        });

    }
    /**
     * Rebuilds the request filters from the drawer groups: both filters reset to every value, then
     * narrow to the selected item IDs of group 1 (types) and group 2 (statuses). Picking 年度盘点 and
     * 季度盘点 gives inventoryType "1,7" while SchemeStatus stays "2,3,4,5,6". isSearch decides
     * whether to reload from page 0 at once.
     */
    private void selectFilter(List<HxPopLeftE> list,boolean isBox,boolean isSearch){
        // Dates come from the first group only; an empty list leaves the previous range in place.
        if(list.size()>0){
            BeginDate = list.get(0).StartDate;
            EndDate = list.get(0).EndDate;
        }
        pageIndex=0;
        SchemeStatus = "2,3,4,5,6";
        inventoryType = "1,2,3,4,5,6,7";
        String types = "", statuses = "";
        for(HxPopLeftE ebox : list){
            for(HxPopRightE eright : ebox.rightEs){
                // Selected items in one group are joined with commas.
                if(eright.isSelect){
                    if(ebox.LeftItemId==1){
                        types += (types.isEmpty() ? "" : ",") + eright.rightItemId;
                    }else if(ebox.LeftItemId==2){
                        statuses += (statuses.isEmpty() ? "" : ",") + eright.rightItemId;
                    }
                }
            }
        }
        // A group with nothing selected falls back to every value rather than sending an empty
        // filter.
        if(!types.isEmpty()) inventoryType = types;
        if(!statuses.isEmpty()) SchemeStatus = statuses;
        if(isSearch){
            runGetListData(true);
        }
    }
    /**
     * Builds the two drawer groups with item IDs equal to the codes sent to the server: types get
     * 1 to 7 in array order, and statuses get 2 to 6.
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();
        String[] type = {"年度盘点","年中盘点","月度盘点","管理抽检盘点","工作交接盘点","异常数据盘点","季度盘点"};
        String[] status = {"已结盘待提交","已提交","已审批","已撤回","已作废"};
        //盘点类型 inventoryType
        HxPopLeftE hxLefts = new HxPopLeftE();
        hxLefts.LeftItemId = 1;
        hxLefts.name = "盘点类型";
        hxLefts.rightEs = new ArrayList<>();
        HxPopRightE hxRights;
        for(int i=1;i<=type.length;i++){
            hxRights = new HxPopRightE();
            hxRights.rightItemId = i;
            hxRights.name = type[i-1];
            hxLefts.rightEs.add(hxRights);
        }
        //盘点状态 SchemeStatus
        HxPopLeftE hxStatus = new HxPopLeftE();
        hxStatus.LeftItemId = 2;
        hxStatus.name = "盘点状态";
        hxStatus.rightEs = new ArrayList<>();
        // Starting at 2 matches the status codes, so i-2 indexes the array: i=2 is 已结盘待提交, i=4 is
        // 已审批, i=6 is 已作废.
        for(int i=2;i<=status.length+1;i++){
            hxRights = new HxPopRightE();
            hxRights.rightItemId = i;
            hxRights.name = status[i-2];
            hxStatus.rightEs.add(hxRights);
        }


        lstFilter.add(hxLefts);
        lstFilter.add(hxStatus);
    }

    @SuppressWarnings("unchecked")
    public void onHttpSuccess(BaseResponseData resp, String reqCode) {
        super.onHttpSuccess(resp, reqCode);

        // Codes -999 and 0000 take the reply's message, and a null records field sets -998 with a
        // no-records message; any other reply keeps rc as the previous one left it.
        if (resp.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = resp.NWErrMsg;
        } else if (resp.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = resp.NWErrMsg;
        }else if (resp.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // A non-positive code stops here, and for request 3050121 the page step is undone so the
        // next pull-up asks for the same page again.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            if (reqCode.equals("3050121") && pageIndex > 0) {
                pageIndex--;
            }
            return;
        }
        if (reqCode.equals("3050121")) {
            List<AssetsWarehouseCheckDataE> list;
            List record = resp.Record;
            // A missing or empty Record yields an empty list, so a page past the end adds no rows.
            if (record == null || record.isEmpty()) {
                list = new ArrayList();
            } else {
                list = JSON.parseArray(record.toString(), AssetsWarehouseCheckDataE.class);
            }
            // Page 0 replaces the rows; later pages are appended to them.
            if (pageIndex == 0) {
                data.clear();
            }
            data.addAll(list);
            adapter.updateInventorylist(data);
        }
        if(reqCode.equals("3050131") || reqCode.equals("3050132")
                || reqCode.equals("3050133")) {//提交审批;撤回修改;重新提交;作废
            // After one of these action replies, the list reloads from page 0 to show the changed
            // status.
            pageIndex=0;
            toastShow("操作成功",Toast.LENGTH_SHORT);
            runGetListData(true);
        }
    }

    public void onHttpFailure(BaseResponseData resp, String reqCode) {
        super.onHttpFailure(resp, reqCode);
        // Undo the pull-up increment so paging stays on the last page that loaded.
        if (reqCode.equals("3050121") && pageIndex > 0) {
            pageIndex--;
        }
    }

    public void onHttpFinish() {
        // Runs 500 ms later; rvMoneyCount is checked because unbinding sets it to null if the view
        // is destroyed before then.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                dialogDismiss();
                if (rvMoneyCount != null) {
                    rvMoneyCount.onRefreshComplete();
                }
            }
        }, 500L);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView so no events reach an unbound view.
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
    }
    @Subscribe
    public void updateEvent(EventBean<Object> eventBean) {//盘点数据变更后刷新列表
        // Only type 2 events reload the list; all other types are ignored.
        if( eventBean.type == 2){
            pageIndex = 0;
            runGetListData(true);
        }
    }

    @Override
    public void OnItemClick(String str, AssetsWarehouseCheckDataE data) {
        showLoadingMessage();
        BaseRequestBean<BAssetsWarehouseAbout> bean = new BaseRequestBean<>();
        BAssetsWarehouseAbout bizAssets = new BAssetsWarehouseAbout();
        bean.t = bizAssets;
        if("提交审批".equals(str) || "重新提交".equals(str)){
            bean.Data = bizAssets.runBPMLanLINGByType(1,data.PlanDetailID,data.LanLingBPMIncident);
        }else if("撤回修改".equals(str)){
            bean.Data = bizAssets.runBPMLanLINGByType(2,data.PlanDetailID,data.LanLingBPMIncident);
        }else if("作废".equals(str)){
            bean.Data = bizAssets.runBPMLanLINGByType(3,data.PlanDetailID,data.LanLingBPMIncident);
        }
        mHttpTask.doRequest(bean);
    }
}
