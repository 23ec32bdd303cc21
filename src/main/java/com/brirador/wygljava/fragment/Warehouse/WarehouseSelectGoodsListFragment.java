/*
 * Shows a pull-to-refresh list of warehouse goods for the user to pick from, and writes the picks
 * into the hosting WarehouseSelectGoodsMainActivity's IDs list and tv_all label. On creation it
 * requests the material types and, while type is 0, the common-use goods. Filtering from the side
 * drawer, a typed search or a scanned code each switch type to 1 and request the goods list built
 * from StoreHouseID, MaterialClassID, QueryCondition, StockStatus and PageIndex. All requests go
 * through mHttpTask, and their answers come back in onHttpSuccess or onHttpFailure keyed by
 * service code. PageIndex is shared by every loader: each fresh load resets it to 1, and a pull up
 * raises it.
 */
package com.brirador.wygljava.fragment.Warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectGoodsMainActivity;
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
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

//申领新建  选择物品 List
public class WarehouseSelectGoodsListFragment extends BaseFragment {

    private TextView search_cancel; //取消搜索文字
    private TextView empty_txt;
    private EditText search_content; //搜索内容

    private ImageView iv_type;//搜索前边的小图标
    private ImageView iv_scan;//搜索后面的小图标
    private DrawerLayout drawerLayout;
    private FilterSliderView filterSliderView;
    private PullToRefreshListView lv_data;
    public WareHouseListAdapter adapter;

    /**
     * Request code passed to startActivityForResult for the scanner and matched again in
     * onActivityResult.
     */
    private final int QR_SCAN = 15;

    /**
     * Keyword sent with goods-list requests; it is null when no search is active, and the search
     * box or a scan sets it.
     */
    private String QueryCondition;
    /**
     * Read once from LocalStoreSingleton when the fragment object is created, and sent unchanged
     * with every goods-list request.
     */
    private int StoreHouseID = LocalStoreSingleton.getInstance().getWarehouseID();
    /**
     * A MaterialClassID of -1 and a StockStatus of -1 mean no filter is chosen; selectFilter
     * resets both to -1 before it applies the drawer's selected items.
     */
    private long MaterialClassID = -1;
    private int StockStatus = -1;
    /**
     * Filled from the material-type response and turned into the first filter group by getFilter;
     * it stays empty until that response arrives.
     */
    private List<MaterialTypeE> materialTypeEs = new ArrayList<>();
    private List<HxPopLeftE> lstFilter; //筛选条件

    /**
     * Public list backing the adapter; it is cleared and refilled in place, so the adapter and
     * item clicks keep indexing the same list.
     */
    public List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<>();//列表视图
    /**
     * Reused for every response: onHttpSuccess only overwrites Code and Summary in the branches it
     * matches, so a response that matches none keeps the earlier values.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private int PageIndex = 1;

    /**
     * Chooses which request the pull gestures repeat; it starts at 0, and filter, search and scan
     * set it to 1, while nothing in this class sets it back to 0.
     */
    private int type = 0;//0.commonData 1.goodsList

    //上个小界面的对象
    private WarehouseSelectGoodsMainActivity activity;

    public WarehouseSelectGoodsListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warehouse_goods_list, container, false);

        initView(view);
        // Assigned after initView; it is read only in the item-click listener that onResume
        // registers, so it is set before any tap can use it.
        activity = ((WarehouseSelectGoodsMainActivity) getActivity());
        return view;
    }

    private void initView(View view) {
        search_cancel = ((TextView) view.findViewById(R.id.search_cancel));
        empty_txt = ((TextView) view.findViewById(R.id.empty_txt));
        search_content = ((EditText) view.findViewById(R.id.search_content));
        iv_type = ((ImageView) view.findViewById(R.id.iv_type));
        iv_scan = ((ImageView) view.findViewById(R.id.iv_scan));
        lv_data = ((PullToRefreshListView) view.findViewById(R.id.lv_data));
        // BOTH enables pulling down to reload page 1 and pulling up to load the next page.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is built over warehouseGoodsEs itself, with the mode argument 3 passed as it
        // stands.
        adapter = new WareHouseListAdapter().SetWareHouseGoodsListAdapter(getActivity(), warehouseGoodsEs, 3);
        lv_data.setAdapter(adapter);
        initSliderView();
        // The material-type request runs without a loading dialog; its answer rebuilds the filter
        // groups in onHttpSuccess.
        runGetMaterialTypeWithoutPickMaterial();
        if (type == 0) {
            runGetCommonData();
        }
    }

    private void initSliderView() {

        // Builds lstFilter now, before the material types arrive, so the drawer has groups to
        // show; the first group stays empty until that response comes.
        getFilter();

        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer receives lstFilter as a JSON string each time it opens, so it shows
                // the latest groups and selections.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerLayout = ((DrawerLayout) getActivity().findViewById(R.id.drawerLayout));
        // Locked closed so a swipe cannot open the drawer and only iv_type opens it; the listener
        // unlocks it while it is open so it can be swiped shut, and relocks it on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        filterSliderView = ((FilterSliderView) getActivity().findViewById(R.id.filterSliderView));
        // Three quarters of the screen width, with the integer division done first: for example,
        // 1081 pixels gives 1081/4 = 270, and 270 times 3 = 810.
        filterSliderView.setWidth((getResources().getDisplayMetrics().widthPixels / 4) * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstFilter1) {
                drawerLayout.closeDrawer(Gravity.RIGHT);

                // Copies the drawer's result into the existing lstFilter in place rather than
                // replacing the reference.
                lstFilter.clear();
                lstFilter.addAll(lstFilter1);

                selectFilter(lstFilter, false, true);
            }
        });

    }

    //选择过滤条件
    private void selectFilter(List<HxPopLeftE> lstFilter, boolean isRefresh, boolean isShowMsg) {

        // Each apply starts from page 1 with no filters, then takes values only from items marked
        // selected; if several items in one group are selected, the last one in list order wins.
        // For example, selecting id 2 in group 2 gives StockStatus 2 and leaves MaterialClassID at
        // -1.
        PageIndex = 1;
        MaterialClassID = -1;
        StockStatus = -1;

        for (HxPopLeftE hxPopLeftE : lstFilter) {

            for (HxPopRightE right : hxPopLeftE.rightEs) {
                if (right.isSelect) {
                    int rightItemId = right.rightItemId;
                    switch (hxPopLeftE.LeftItemId) {
                        case 1:
                            MaterialClassID = (long) right.rightItemId;
                            Log.d("OMG1", rightItemId + "");
                            break;
                        case 2:
                            StockStatus = rightItemId;
                            Log.d("OMG2", rightItemId + "");
                            break;
                    }
                }
            }
        }

        // Only when isShowMsg is true does the selection switch type to the goods list and request
        // page 1 with a loading dialog.
        if (isShowMsg) {
            type = 1;

            runGetListData(true);
        }
    }

    /**
     * Sends one goods-list page with the current filter fields; pull up passes false, so no
     * loading dialog covers the list.
     */
    private void runGetListData(boolean isShowDialog) {
        if (isShowDialog)
            showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        BWarehouseAbout bean = new BWarehouseAbout();
        requestBean.t = bean;
        requestBean.Data = bean.getGoodsListPickData(StoreHouseID, MaterialClassID,
                QueryCondition, StockStatus, PageIndex);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Always shows the loading dialog and sends only PageIndex, so the search and filter fields
     * play no part in this request.
     */
    private void runGetCommonData() {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        BWarehouseAbout bean = new BWarehouseAbout();
        requestBean.t = bean;
        requestBean.Data = bean.getGoodsCommonUseData(PageIndex);
        mHttpTask.doRequest(requestBean);


    }

    private void runGetMaterialTypeWithoutPickMaterial() {
        BaseRequestBean requestBean = new BaseRequestBean();
        BWarehouseAbout bean = new BWarehouseAbout();
        requestBean.t = bean;
        // The argument 0 is passed as it stands, and this request shows no loading dialog.
        requestBean.Data = bean.getMaterialTypeWithoutPickMaterial(0);
        mHttpTask.doRequest(requestBean);
    }

    private void getFilter() {

        // Rebuilt from scratch on each call, so any earlier selections in lstFilter are lost.
        // Group 1 lists one item per material type with its ID and ClassName. Group 2 holds four
        // fixed stock states with ids 1 to 4, and the group ids match the cases in selectFilter.
        lstFilter = new ArrayList<>();
        HxPopLeftE hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 1;
        hxPopLeftE.name = "物品/物料分类";
        hxPopLeftE.rightEs = new ArrayList<>();
        for (int i = 0; i < materialTypeEs.size(); i++) {
            HxPopRightE right = new HxPopRightE();
            right.rightItemId = materialTypeEs.get(i).ID;
            right.name = materialTypeEs.get(i).ClassName;
            hxPopLeftE.rightEs.add(right);
        }
        lstFilter.add(hxPopLeftE);

        hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 2;
        hxPopLeftE.name = "库存状况";
        hxPopLeftE.rightEs = new ArrayList<>();

        HxPopRightE right = new HxPopRightE();
        right.rightItemId = 1;
        right.name = "超出上限";
        hxPopLeftE.rightEs.add(right);

        right = new HxPopRightE();
        right.rightItemId = 2;
        right.name = "低于下限";
        hxPopLeftE.rightEs.add(right);

        right = new HxPopRightE();
        right.rightItemId = 3;
        right.name = "负库存";
        hxPopLeftE.rightEs.add(right);

        right = new HxPopRightE();
        right.rightItemId = 4;
        right.name = "正常";
        hxPopLeftE.rightEs.add(right);

        lstFilter.add(hxPopLeftE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are set on each resume, and each setter replaces the listener that was set
        // before.
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN);
            }
        });

        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search reloads page 1 of the goods list without a keyword while
                // keeping the drawer filters.
                QueryCondition = null;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                PageIndex = 1;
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


                // Any editor action on the box triggers a search, and a blank or whitespace-only
                // entry only shows a toast and sends nothing; returning true consumes the action.
                String str = search_content.getText().toString().trim();
                if (str.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    PageIndex = 1;
                    QueryCondition = str;
                    type = 1;
                    runGetListData(true);
                }

                return true;
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down always restarts at page 1 and repeats whichever loader type selects.
                PageIndex = 1;
                if (type == 0) {
                    runGetCommonData();
                } else {
                    runGetListData(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading the next page sends the next PageIndex. The page is rolled back when a
                // request fails, so the next pull asks for that page again.
                PageIndex++;
                if (type == 0) {
                    runGetCommonData();
                } else {
                    runGetListData(false);
                }
            }
        });

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list are shifted down by one before indexing
                // warehouseGoodsEs; for example, a reported position 1 reads element 0.
                position -= 1;
                // SelectType 0 toggles the tapped item and adds it to or removes it from
                // activity.IDs, allowing many picks; any other value clears every mark and all of
                // IDs, so only the tapped item stays selected.
                if (activity.SelectType == 0) {
                    warehouseGoodsEs.get(position).isSelect = !warehouseGoodsEs.get(position).isSelect;
                    if (warehouseGoodsEs.get(position).isSelect) {
                        activity.IDs.add(warehouseGoodsEs.get(position));
                    } else {
                        activity.IDs.remove(warehouseGoodsEs.get(position));
                    }
                } else {
                    for (int i = 0; i < warehouseGoodsEs.size(); i++) {
                        warehouseGoodsEs.get(i).isSelect = false;
                    }
                    warehouseGoodsEs.get(position).isSelect = true;
                    activity.IDs.clear();
                    activity.IDs.add(warehouseGoodsEs.get(position));
                }

                adapter.updateGoodslistActivity(warehouseGoodsEs);
                if (activity.IDs.size() > 0) {
                    // With SelectType 0 and three picks whose first is named Bolt, the label reads
                    // "Bolt等3件商品"; otherwise it reads "已选择Bolt". An empty IDs clears the label.
                    activity.tv_all.setText((activity.SelectType == 0) ? activity.IDs.get(0).MaterialName +
                            "等" + activity.IDs.size() + "件商品" : "已选择" + activity.IDs.get(0).MaterialName);
                } else {
                    activity.tv_all.setText("");
                }
            }
        });

    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Ends the pull-to-refresh indicator 500 ms after any request finishes, posted through
        // mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String serviceCode) {
        super.onHttpFailure(responseData, serviceCode);
        // A failed goods-list page beyond the first undoes the pull-up increment; for example,
        // PageIndex 3 goes back to 2.
        if ((serviceCode.equals("6000107") || serviceCode.equals("6000108")) && PageIndex > 1) {
            PageIndex--;
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String serviceCode) {
        super.onHttpSuccess(responseData, serviceCode);

        // Maps the response code onto rc: "-999" becomes -999 and "0000" becomes 1, and both keep
        // NWErrMsg; any other code sets -998 only when records is null.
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

        // A code of zero or below shows the summary, closes the dialog and, for the goods-list
        // codes, rolls back a page above 1, then skips all list updates.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            if ((serviceCode.equals("6000107") || serviceCode.equals("6000108")) && PageIndex > 1) {
                PageIndex--;
            }
            return;
        }

        if (serviceCode.equals("6000107") || serviceCode.equals("6000108")) {

            // Service codes 6000107 and 6000108 both fill the same list, and a null or empty
            // Record yields an empty page.
            List<Object> result = responseData.Record;
            List<WarehouseGoodsE> lstResult = new ArrayList<>();
            if (result != null && !result.isEmpty())
                lstResult = JSON.parseArray(result.toString(), WarehouseGoodsE.class);

            // Page 1 replaces the list and shows empty_txt only if it came back empty; later pages
            // append, so an empty later page changes nothing.
            if (PageIndex == 1) {
                warehouseGoodsEs.clear();

                if (lstResult.size() == 0)
                    empty_txt.setVisibility(View.VISIBLE);
                else
                    empty_txt.setVisibility(View.GONE);
            }

            warehouseGoodsEs.addAll(lstResult);
            adapter.updateGoodslistActivity(warehouseGoodsEs);
        }

        if (serviceCode.equals("6000102")) {

            List<Object> result = responseData.Record;
            if (result != null && !result.isEmpty()) {

                // Rebuilding the filter here resets any drawer selections made before this
                // response, while a null or empty Record leaves the old types and filter in place.
                materialTypeEs = JSON.parseArray(result.toString(), MaterialTypeE.class);
                getFilter();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This handles only the scanner's result. The scanned text becomes the search keyword
        // and switches type to 1, so this reload and later pulls use the filtered goods list.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case QR_SCAN:
                    // The scanned text is shown in the search box as well as sent as the keyword.
                    QueryCondition = data.getStringExtra("result");
                    type = 1;
                    search_content.setText(QueryCondition);
                    PageIndex = 1;
                    runGetListData(true);
                    break;
            }
        }
    }
}
