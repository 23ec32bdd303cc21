/*
 * Shows a paged list of service orders for the stored precinct, either the user's own (QueryType
 * 0) or all of them (QueryType 1). pageIndex is set before each request and read back when the
 * 2519 answer arrives. Page 0 replaces the list, later pages append, and an empty later page steps
 * the index back. Pull down reloads page 0, pull up asks for the next page, and the pull indicator
 * is reset after every request.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.ServiceYGCAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务工单列表(2519): IsMyServices 为 true 时只列我的工单, 否则列全部; 下拉刷新, 上拉加载下一页;
 * 标题栏的搜索打开本列表的工单搜索
 */
public class ServiceList extends BaseActivity {
    /** 在线时工单与照片取自服务器, 离线时取自本地库 */
    public static boolean isOnLine = true;

    private final List<ServiceE> lstService = new ArrayList<ServiceE>();
    private PullToRefreshListView listView;
    private ServiceYGCAdapter adapter;
    private boolean isMyServices;
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMyServices = getIntent().getBooleanExtra("IsMyServices", false);
        String title = getIntent().getStringExtra("currentRecordName");
        // The currentRecordName extra, when present, overrides the default title.
        setTitle(title == null ? (isMyServices ? "我的工单" : "服务工单") : title);
        setContentView(R.layout.a_service_list);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.title_lay);
        titleBar.setCenterTitle(getTitle().toString());
        titleBar.setRightBtnTextSS("搜索");
        titleBar.setRightBtnVisibleSS(View.VISIBLE);
        titleBar.setCommonTopbarRightBtnListenerSS(new HomeTitleBar.CommonTopbarRightBtnListenerSS() {
            @Override
            public void onAction() {
                startActivity(new Intent(ServiceList.this, ServiceSearch.class).putExtra("IsMyServices", isMyServices));
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.lsvServiceList);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 我的工单显示状态名; 其余工单列表显示 下载/已下载, 下载到离线库后可离线处理
        adapter = new ServiceYGCAdapter(this, lstService, isMyServices, isMyServices);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(pageIndex + 1);
            }
        });
        load(0);
    }

    private void load(int page) {
        // Stored before the request because the answer handler has no other way to know which page
        // the answer belongs to.
        pageIndex = page;
        ServiceE.GetServiceList query = new ServiceE().new GetServiceList();
        query.QueryType = isMyServices ? 0 : 1;
        query.HouseID = LocalStoreSingleton.getInstance().getPrecinctID();
        query.PageIndex = page;
        query.PageSize = LocalStoreSingleton.Fetch_PageSize;
        // Page size comes from LocalStoreSingleton.Fetch_PageSize, so each pull up asks for that
        // many more orders.
        mHttpTask.doRequest(new B_Service().getServiceList(query));
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String action) {
        super.onHttpSuccess(result, action);
        if ("2519".equals(action)) {
            // Page 0 clears the list first, so a pull down rebuilds it instead of adding
            // duplicates.
            if (pageIndex == 0) {
                lstService.clear();
            }
            if (result.Record != null && !result.Record.isEmpty()) {
                lstService.addAll(JSON.parseArray(JSON.toJSONString(result.Record), ServiceE.class));
            } else if (pageIndex > 0) {
                // An empty later page undoes the step. For example, a pull up from page 2 asks for
                // page 3, gets nothing, and leaves pageIndex at 2 so the next pull up asks for
                // page 3 again. An empty page 0 just leaves the list empty, with no toast.
                pageIndex--;
                toastShow("没有更多了", Toast.LENGTH_SHORT);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** 详情(请求码 11)改变了工单(接单、提交等)后刷新列表 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading from page 0 also resets paging.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            load(0);
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Ends the pull animation for either direction; it is reset here rather than in
        // onHttpSuccess, which only handles 2519.
        listView.onRefreshComplete();
    }
}
