/*
 * Shows the current warehouse's count plans in a pull-to-refresh list and lets a row start a
 * count. The list can be narrowed by a search name, a right-hand filter drawer and a date range.
 * Every list load goes through runGetListData, which reads the search box and the filter fields
 * and sends one request. onHttpSuccess then replaces or appends to data, the list the adapter
 * displays. The start-count flow sends the same kind of request with fixed filters and sets
 * isStartCountRun, so its response is read as a check for counts already running rather than as
 * list rows. initView must run before onResume, because onResume attaches a listener to the
 * adapter that initView creates.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brirador.wygljava.adapter.WaitCountPlanAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCheckDataE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.util.ArrayList;
import java.util.List;

public class WaitCountPlanFragment extends BaseFragment {
    /**
     * Released in onDestroyView, after which the bound view fields are null.
     */
    private Unbinder mUnbinder;
    @BindView(R.id.rv_wait_count)
    PullToRefreshListView rvWaitCount;
    @BindView(R.id.empty_txt)
    TextView emptyTxt;
    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.filterSliderView)
    FilterSliderView filterSliderView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    private WaitCountPlanAdapter adapter;
    /**
     * Zero means the first page: a first-page load replaces the list, and a pull-up appends and
     * advances it.
     */
    private int pageIndex = 0;
    /**
     * Set by runGetListData from its isShowMsg flag and read in onHttpSuccess to choose between
     * appending and replacing.
     */
    private boolean isLoadMore = false;
    private String SchemeName;
    private String StoreHouseId;
    private String BeginDate;//计划开始时间
    private String EndDate;//计划结束时间
    private String inventoryType = "1,2,3,4,5,6,7";//1=年度，2=年中，3=月度，4=管理抽检，5=工作交接，6=异常数据，7=季度
    /**
     * Plan states sent with list loads; selectFilter resets it to both states before applying a
     * chosen one.
     */
    private String SchemeStatus = "0,1";
    /**
     * True from a start-count tap until its response or a failure, so onHttpSuccess treats that
     * response as a running-count check instead of list rows.
     */
    private boolean isStartCountRun = false;
    private List<AssetsWarehouseCheckDataE> data = new ArrayList<>();//数据集
    /**
     * Row index from the last start-count tap, used to pick the item from data once the check
     * passes.
     */
    private int mPosition;
    private List<HxPopLeftE> lstFilter;
    /**
     * Result of the last response check, kept between responses; onHttpSuccess only overwrites it
     * in the three cases it recognises.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_count_plan, container, false);
        // Binding must come before initView, which uses the bound list, search box and drawer
        // views.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set on every resume, each replacing the one set before.
        rvWaitCount.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is raised only while runGetListData builds the request, then put back;
                // onHttpSuccess advances it once the page arrives. Example: with pageIndex 0, page
                // 1 is requested and pageIndex stays 0 until that page is appended.
                pageIndex++;
                runGetListData(false);
                pageIndex--;
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box cleared, runGetListData sends an empty name, so the first page
                // reloads without a name filter.
                pageIndex = 0;
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCancel.setVisibility(View.VISIBLE);
            }
        });
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String result = searchContent.getText().toString().trim();
                // A blank box only shows a prompt and sends no request.
                if (result.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    pageIndex = 0;
                    SchemeName = result;
                    runGetListData(true);
                }
                // Every editor action is consumed, whether or not a request was sent.
                return true;
            }
        });
        adapter.setOnStartCountListener(new WaitCountPlanAdapter.OnStartCountListener() {
            @Override
            public void onClick(int position) {
                // The flag must be set before the request so that its response is read as a check.
                isStartCountRun = true;
                mPosition = position;
                showLoadingMessage();
                BaseRequestBean baseRequestBean = new BaseRequestBean();
                BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
                baseRequestBean.t = bAssetsWarehouseAbout;
//名称,盘点类型,盘点状态,仓库ID,开始时间,结束时间,当前页
//盘点类型 1=年度，2=年中，3=月度，4=管理抽检，5=工作交接，6=异常数据，7=季度
                baseRequestBean.Data = bAssetsWarehouseAbout.getAssetsCheckList("", "1,2,3,4,5,6,7", "1,2,3,5", StoreHouseId, null, null, 0);
                mHttpTask.doRequest(baseRequestBean);
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String sBusinessName) {
        super.onHttpSuccess(responseData, sBusinessName);
        // "-999" and a null records field give negative codes that stop here with a toast; "0000"
        // gives 1 and processing goes on.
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
        if (rc.Code <= 0) {
            // Clearing the flag lets the next response be read as list data again.
            isStartCountRun = false;
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        if (sBusinessName.equals("3050121")) {
            // The raw records are turned back into JSON text and parsed into typed items; a null
            // or empty list leaves lst empty, which on a first-page load empties the list.
            List objects = responseData.Record;
            List<AssetsWarehouseCheckDataE> lst = new ArrayList<>();
            if ((objects != null) && (!objects.isEmpty())) {
                String jsonStr = objects.toString();
                lst = JSON.parseArray(jsonStr, AssetsWarehouseCheckDataE.class);
            }
            if (isStartCountRun) {
                if (!lst.isEmpty()) {
                    showConfirmDialog("提醒", "您要开始盘点的仓库正在盘点中，暂不能开始盘点!", null);
                } else {
                    //拉取数据跳转
                    Intent intent = new Intent();
                    // mPosition indexes data as it stood when the row was tapped.
                    AssetsWarehouseCheckDataE itemE = data.get(mPosition);
                    intent.setClass(getActivity(), AssetsWarehouseCheckActivity.class);
                    intent.putExtra("PlanDetailID", itemE.PlanDetailID);
                    intent.putExtra("PlanName", itemE.PlanName);
                    intent.putExtra("StoreHouseName", itemE.StoreHouseName);
                    intent.putExtra("SchemeStatus", itemE.SchemeStatus);
                    // Launched from the activity with request code 110, so the result arrives at
                    // the activity.
                    getActivity().startActivityForResult(intent, 110);
                }
                isStartCountRun = false;
            } else {
                // A first-page load replaces the list, so pull-down, search and filter start
                // from scratch. A pull-up page is appended and advances pageIndex.
                if (isLoadMore) {
                    // Example: the pull-up fetched page 1 while pageIndex was 0; this step makes
                    // it 1, so the next pull-up asks for page 2.
                    pageIndex++;
                } else {
                    data.clear();
                }
                data.addAll(lst);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String sBusinessName) {
        super.onHttpFailure(responseData, sBusinessName);
        // A failure also ends a start-count check, so later responses are read as list data.
        isStartCountRun = false;
    }

    @Override
    public void onHttpFinish() {
        // After each request finishes, both the loading dialog and the refresh indicator close
        // after 500 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                rvWaitCount.onRefreshComplete();
            }
        }, 500);
    }

    private void initView() {
        // Read once and turned into a string; list loads and start-count checks both send it.
        StoreHouseId = LocalStoreSingleton.getInstance().getWarehouseID() + "";
        // data is handed to the adapter and later changed in place, each time followed by
        // notifyDataSetChanged.
        adapter = new WaitCountPlanAdapter().setWaitCountPlanAdapter(this, getActivity(), data);
        rvWaitCount.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // emptyTxt takes the list's place whenever data is empty.
        rvWaitCount.setEmptyView(emptyTxt);
        initSliderView();
        // The first load shows the dialog and replaces the list.
        runGetListData(true);//拉取数据
    }

    /**
     * The search box text wins over any SchemeName set earlier: a blank box always sends an empty
     * name. isShowMsg controls the loading dialog; false marks a pull-up page load.
     */
    public void runGetListData(boolean isShowMsg) {
        // Only a call with isShowMsg false, which is a pull-up, appends its page.
        isLoadMore = !isShowMsg;
        if(!(searchContent.getText().toString().trim()).equals("")){
            SchemeName = searchContent.getText().toString().trim();
        }else{
            SchemeName = "";
        }

        if (isShowMsg) {
            showLoadingMessage();
        }
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        baseRequestBean.t = bAssetsWarehouseAbout;
//名称,盘点类型,盘点状态,仓库ID,开始时间,结束时间,当前页
//盘点类型 1=年度，2=年中，3=月度，4=管理抽检，5=工作交接，6=异常数据，7=季度
        baseRequestBean.Data = bAssetsWarehouseAbout.getAssetsCheckList(SchemeName, inventoryType, SchemeStatus, StoreHouseId, BeginDate, EndDate, pageIndex);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void initSliderView() {
        getFilter();//初始化筛选数据
        ivType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer receives the current lstFilter as JSON each time it opens, so it gets
                // the last applied selections.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//默认为不可左右滑动的，锁死开关状态
        filterSliderView.showWareHouseFragment(getActivity(), this, false);
        int widths = getResources().getDisplayMetrics().widthPixels;
        // Three quarters of the screen width in integer arithmetic: 1080 px gives 1080 / 4 = 270,
        // times 3 = 810.
        filterSliderView.setWidth(widths / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> list) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // lstFilter is refilled in place rather than replaced.
                lstFilter.clear();
                lstFilter.addAll(list);
                selectFilter(lstFilter, false, true);//筛选相关的内容
            }
        });
    }

    private void selectFilter(List<HxPopLeftE> list, boolean isShowMsg, boolean isSearch) {
        // Dates come only from the first group; an empty list keeps the previous dates.
        if (list.size() > 0) {
            BeginDate = list.get(0).StartDate;//开始时间
            EndDate = list.get(0).EndDate;//结束时间
        }
        // Defaults are restored first, so a group with nothing selected means all values.
        pageIndex = 0;
        SchemeStatus = "0,1";
        inventoryType = "1,2,3,4,5,6,7";

        for (HxPopLeftE leftE : list) {
            List<HxPopRightE> lst = leftE.rightEs;
            for (HxPopRightE rightE : lst) {
                if (rightE.isSelect) {//判断是否选中那个具体选项
                    int ItemId = rightE.rightItemId;
                    // Each selected item overwrites the value, so the last selected item in a
                    // group wins. Example: type item 3 gives inventoryType "3", and status item 0
                    // gives SchemeStatus "0".
                    switch (leftE.LeftItemId) {
                        case 1://类型
                            inventoryType = ItemId + "";
                            break;
                        case 2:
                            SchemeStatus = ItemId + "";
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // With isSearch false only the filter fields change, and the next load uses them.
        if (isSearch) {
            runGetListData(true);//拉取相关数据
        }
    }

    //第一部分:盘点类型->1=年度，2=年中，3=月度，4=管理抽检，5=工作交接，6=异常数据，7=季度
    //第二部分:盘点状态->0=未开盘，1=已开盘
    private void getFilter() {
        // Item ids equal the values sent in requests (types 1 to 7, statuses 0 and 1), so
        // selectFilter passes them on unchanged.
        lstFilter = new ArrayList<>();
        String[] checkType = {"年度盘点","年中盘点","月度盘点","管理抽检盘点","工作交接盘点","异常数据盘点","季度盘点"};
        String[] checkStatus = {"未开盘","已开盘"};

        HxPopLeftE leftE1 = new HxPopLeftE();
        leftE1.LeftItemId = 1;
        leftE1.name = "盘点类型";
        leftE1.rightEs = new ArrayList<>();
        // Type ids start at 1, so the array index is Item - 1.
        for (int Item = 1; Item <= checkType.length; Item++) {
            HxPopRightE rightE = new HxPopRightE();
            rightE.rightItemId = Item;
            rightE.name = checkType[Item - 1];
            leftE1.rightEs.add(rightE);
        }

        HxPopLeftE leftE2 = new HxPopLeftE();
        leftE2.LeftItemId = 2;
        leftE2.name = "盘点状态";
        leftE2.rightEs = new ArrayList<>();
        // Status ids start at 0 and match the array index.
        for (int k = 0; k < checkStatus.length; k++) {
            HxPopRightE rightE = new HxPopRightE();
            rightE.rightItemId = k;
            rightE.name = checkStatus[k];
            leftE2.rightEs.add(rightE);
        }
        lstFilter.add(leftE1);
        lstFilter.add(leftE2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, so no listener may touch them.
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
