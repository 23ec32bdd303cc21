/*
 * Shows the owners of the current precinct in a list split into five tabs. Each tab maps to a
 * server code held in API, which runRunnable sends along with a page index. Replies arrive later
 * in onHttpSuccess, which turns raw BOwnerQuery records into OwnerQueryE rows for
 * WorkQueryListAdapter. tempList, listItems, maxRecodeCount and loadMoreFlag are shared between
 * requests and callbacks, and they decide whether a reply replaces the list or extends it. Pulling
 * up asks for the next page only while fewer rows are shown than the server's total, and pulling
 * down reloads the first page.
 */
package com.brirador.wygljava.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.adapter.WorkQueryListAdapter;
import com.brirador.wygljava.agent.data.bean.work.BOwnerQuery;
import com.brirador.wygljava.agent.data.entity.work.OwnerQueryE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主查询
 */
public class OwnerQueryActivity extends BaseActivity implements View.OnClickListener {

    private FullSizeListView owner_query_list_content_list;//内容列表
    private LinearLayout lnlTopBack, empty_message;
    private TextView txvTopTitle;
    private RelativeLayout owner_search;
    /**
     * Built on listItems, so changes to that list appear once the adapter is notified or updated.
     */
    private WorkQueryListAdapter listContentAdapter;
    /**
     * Rows currently shown, built from the raw records. Its size is compared with maxRecodeCount
     * to decide whether more pages exist.
     */
    private List<OwnerQueryE> listItems;
    /**
     * Request code that lets onActivityResult recognise the reply from the precinct selection
     * screen.
     */
    private static final int TITLECODE = 2;
    private boolean loadMoreFlag = false;//判断是否是加载更多，并进行相应的网络请求
    /**
     * Raw records gathered across pages for the current tab. Its size, not listItems, sets the
     * page index of a load-more request.
     */
    private List<BOwnerQuery> tempList;//临时集合
    /**
     * Total record count reported by the last successful list reply. It stays 0 until a reply
     * arrives or an empty-data reply resets it.
     */
    private Integer maxRecodeCount = 0;//总的返回记录数
    /**
     * Passed as the search text of every list request built in runRunnable.
     */
    private String SearchContent = null;
    private TabLayout tl_tab;
    /**
     * Tab 0 uses 2040, tabs 1 to 3 use 2016 to 2018, and tab 4 uses 2020. onHttpSuccess accepts
     * replies for exactly these codes.
     */
    private String API = "2040";//当前选项卡对应的接口编号
    private boolean isrepairing = false;//是否为装修中选项卡
    //选项卡标题
    private String[] mTitles = {"最近浏览", "有欠费", "有投诉", "有维修", "装修中"};

    /**
     * initView must run before setData, because setData adds tabs and sets the title on views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_work_ownerquery);
        initView();
        setData();
    }

    /**
     * 初始化相应的控件
     */

    void initView() {
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        owner_search = (RelativeLayout) findViewById(R.id.owner_search);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        //内容执行列表数据
        owner_query_list_content_list = (FullSizeListView) findViewById(R.id.ownerquery_menu_list);
        // mRefreshLayout is inherited, not declared here. Setting this activity as its listener
        // sends pulls to onPullUpToRefresh and onPullDownToRefresh below.
        mRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        empty_message = (LinearLayout) findViewById(R.id.empty_message);
        txvTopTitle.setOnClickListener(this);
        owner_search.setOnClickListener(this);
        listItems = new ArrayList<OwnerQueryE>();
        tempList = new ArrayList<BOwnerQuery>();
        //内容列表adapter
        listContentAdapter = new WorkQueryListAdapter(this, listItems);
        mRefreshLayout.setOnRefreshListener(this);
        owner_query_list_content_list.setAdapter(listContentAdapter);
    }

    /**
     * 初始化Tabview界面的数据
     */

    void setData() {
        //添加tab选项卡
        for (int i = 0; i < mTitles.length; i++) {
            // Tabs are added before onResume attaches the tab listener, so adding them sends no
            // request. API already starts at tab 0's code.
            TabLayout.Tab tab = tl_tab.newTab().setText(mTitles[i]);
            tl_tab.addTab(tab);

        }

        // An empty precinct name leaves the title as the layout defines it.
        if (!LocalStoreSingleton.getInstance().getPrecinctName().equals("")) {
            txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        }
        // onResume also requests the list and follows onCreate on every start, so a first launch
        // sends this request twice.
        runRunnable(true);
    }

    /**
     * 请求管辖片区数据
     *
     * @param showDialog 是否显示加载框
     */
    private void runnablePrecinct(boolean showDialog) {
        if (showDialog)
            showLoadingMessage();

        // Same request shape as runRunnable, but the payload comes from getPrecinctData. Nothing
        // is returned here, and replies are handled in the onHttp callbacks.
        BaseRequestBean br = new BaseRequestBean();
        BOwnerQuery bi = new BOwnerQuery();
        br.t = bi;
        br.Data = bi.getPrecinctData();
        mHttpTask.doRequest(br);
    }

    /**
     * 请求当前选项卡的业主列表数据
     *
     * @param showDialog 是否显示加载框
     */
    private void runRunnable(boolean showDialog) {

        if (showDialog)
            showLoadingMessage();
        //加载更多时按已有记录数计算页码
        int pageIndex = loadMoreFlag ? tempList.size() / LocalStoreSingleton.Fetch_PageSize : 0;

        // A load-more counts the whole pages already in tempList. If Fetch_PageSize were 10 and 20
        // records were loaded, pageIndex would be 2. Every other request asks for page 0, and its
        // reply replaces the list.
        BaseRequestBean br = new BaseRequestBean();
        BOwnerQuery bi = new BOwnerQuery();
        br.t = bi;
        br.Data = bi.getReqData(pageIndex, LocalStoreSingleton.Fetch_PageSize, SearchContent, API);
        mHttpTask.doRequest(br);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab on every resume. The listeners below are attached again each
        // time, replacing those from earlier resumes.
        runRunnable(true);


        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //内容执行列表的点击事件
        owner_query_list_content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's CustomerID and HouseID go to the details screen under the keys
                // "OwnerID" and "HouseID".
                OwnerQueryE item = listContentAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(OwnerQueryActivity.this, OwnerInfoActivity.class);
                intent.putExtra("OwnerID", item.CustomerID);
                intent.putExtra("HouseID", item.HouseID);
                startActivity(intent);
            }
        });
        tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every case clears both lists and notifies the adapter before requesting, so the
                // previous tab's rows vanish at once. Cases 0 and 4 leave loadMoreFlag as it was,
                // but because tempList is empty the page index still works out to 0.
                switch (tab.getPosition()) {
                    case 0:
                        API = "2040";
                        listItems.clear();
                        tempList.clear();
                        listContentAdapter.notifyDataSetChanged();
                        isrepairing = false;
                        runRunnable(true);
                        break;
                    case 1://有欠费
                        API = "2016";
                        loadMoreFlag = false;
                        listItems.clear();
                        tempList.clear();
                        listContentAdapter.notifyDataSetChanged();
                        runRunnable(true);
                        isrepairing = false;
                        break;
                    case 2:
                        loadMoreFlag = false;
                        API = "2017";
                        isrepairing = false;
                        listItems.clear();
                        tempList.clear();
                        listContentAdapter.notifyDataSetChanged();
                        runRunnable(true);
                        break;
                    case 3:
                        loadMoreFlag = false;
                        API = "2018";
                        isrepairing = false;
                        listItems.clear();
                        tempList.clear();
                        listContentAdapter.notifyDataSetChanged();
                        runRunnable(true);

                        break;
                    case 4:
                        API = "2020";
                        isrepairing = true;
                        listItems.clear();
                        tempList.clear();
                        listContentAdapter.notifyDataSetChanged();
                        runRunnable(true);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the shown tab sends no request. Only a pull down reloads it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search box and the title are registered with this listener, in initView. The
        // back button gets its own listener in onResume.
        switch (v.getId()) {
            //搜索按钮
            case R.id.owner_search: {
                Intent intent1 = new Intent();
                intent1.setClass(this, OwnerSearchActivity.class);
                startActivity(intent1);
                break;
            }
            //修改片区
            case R.id.txvTopTitle:
                startActivityForResult(new Intent(this, SettingPrecinctActivity.class), TITLECODE);
                break;

        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    //上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Before any reply maxRecodeCount is 0, so a pull-up reports no more. With 20 rows shown
        // and a count of 35, it sends a load-more instead. No request is sent in the first branch,
        // so the pull indicator is closed here.
        if (listItems.size() >= maxRecodeCount) {
            toastShow("已经没有更多了", Toast.LENGTH_SHORT);
            listContentAdapter.notifyDataSetChanged();
            mRefreshLayout.onRefreshComplete();
        } else {
            loadMoreFlag = true;
            runRunnable(false);
        }

    }

    //下拉刷新更多
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // loadMoreFlag is normally false by now, so this asks for page 0, and the reply replaces
        // the list.
        runRunnable(false);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String apiCode) {
        super.onHttpSuccess(responseData, apiCode);
        Log.d("TAG", "responseData=" + responseData);
        // The server reports an empty result as code "-1" with this exact message. On a load-more
        // this path only resets the flag and keeps the rows shown; otherwise it clears the visible
        // list, tempList and maxRecodeCount, and it does not hide the list view.
        if (responseData.NWRespCode.equals("-1") && responseData.NWErrMsg.equals("数据为空")) {
            if (loadMoreFlag) {
                loadMoreFlag = false;
                return;
            }
            listItems.clear();
            tempList.clear();
            maxRecodeCount = 0;
            empty_message.setVisibility(View.VISIBLE);
            listContentAdapter.notifyDataSetChanged();
            return;
        }
        // Only the five tab codes take the list path. The empty-data check above runs first for
        // every code, including 9906.
        if (apiCode.equals("2016") |
                apiCode.equals("2017") |
                apiCode.equals("2018") |
                apiCode.equals("2020") |
                apiCode.equals("2040")) {

            List<BOwnerQuery> temp = responseData.records;
            // Stored for onPullUpToRefresh to compare against the number of rows shown.
            maxRecodeCount = responseData.RecordCount;
            // On a load-more, listItems is not cleared, so the rows converted below are appended
            // after the existing ones. Otherwise both lists start over with this reply.
            if (loadMoreFlag) {
                loadMoreFlag = false;
                tempList.addAll(temp);
            } else {
                listItems.clear();
                tempList.clear();
                tempList.addAll(temp);
            }
            // Copies each raw record field by field into a display row, in server order.
            for (int i = 0; i < temp.size(); i++) {
                OwnerQueryE t = new OwnerQueryE();
                t.CustomerID = temp.get(i).CustomerID;
                t.CustomerName = temp.get(i).CustomerName;
                t.HouseID = temp.get(i).HouseID;
                t.HouseName = temp.get(i).HouseName;
                t.RoomStatus = temp.get(i).RoomStatus;
                t.RoomStatusName = temp.get(i).RoomStatusName;
                t.WorkPhone = temp.get(i).WorkPhone;
                t.MobilePhone = temp.get(i).MobilePhone;
                t.LinkPhone = temp.get(i).LinkPhone;
                t.LinkMobilePhone = temp.get(i).LinkMobilePhone;
                t.DisplayPhone = temp.get(i).DisplayPhone;
                t.CustomerType = temp.get(i).CustomerType;
                t.CustomerTypeName = temp.get(i).CustomerTypeName;
                listItems.add(t);
            }

            // Passes the whole accumulated list, not just this page.
            listContentAdapter.update(listItems);
            //数据为空时显示空数据提示，否则显示列表
            if (listItems.size() == 0) {
                empty_message.setVisibility(View.VISIBLE);
                owner_query_list_content_list.setVisibility(View.GONE);
            } else {
                empty_message.setVisibility(View.GONE);
                owner_query_list_content_list.setVisibility(View.VISIBLE);
            }
        }

        // Stores the returned precinct ID and name, shows the name, and reloads the current tab
        // without a loading dialog.
        if (apiCode.equals("9906")) {
            BOwnerQuery entity = (BOwnerQuery) responseData.record;
            if (entity != null) {
                LocalStoreSingleton.getInstance().updatePrecinctID(entity.PrecinctID, entity.PrecinctName);
                txvTopTitle.setText(LocalStoreSingleton.getInstance().PrecinctName);
                runRunnable(false);
            }
        }
    }

    //网络请求出错，一般没有数据或者网络出错会返回
    @Override
    public void onHttpFailure(BaseResponseData responseData, String apiCode) {
        super.onHttpFailure(responseData, apiCode);
        // tempList is unchanged after a failure, so the next pull-up asks for the same page again.
        if (loadMoreFlag) {
            loadMoreFlag = false;
        }
        //数据为空时显示空数据提示，否则显示列表
        if (listItems.size() == 0) {
            empty_message.setVisibility(View.VISIBLE);
            owner_query_list_content_list.setVisibility(View.GONE);
        } else {
            empty_message.setVisibility(View.GONE);
            owner_query_list_content_list.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 在选择片区之后更新标题上的片区名称
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED counts as a precinct change. The title is
        // refreshed from the local store, but the list is not reloaded here, so it updates on the
        // load in onResume.
        if (requestCode == TITLECODE && resultCode != RESULT_CANCELED) {
            txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        }
    }

}
