/*
 * Lists the inbound bills of the current warehouse; the warehouse name from LocalStoreSingleton is
 * put in the title. runGetList sends the request, and onHttpSuccess replaces the shared list when
 * the response tagged 3050015 arrives. The list is fetched on create and again every time the add
 * screen returns. Tapping a row opens the detail screen with that bill's ID.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseInstoreListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前资产仓库的入库单列表; 可新增入库单, 点选看明细
 */
public class AssetsWarehouseInStoreListActivity extends BaseActivity {
    /**
     * Handed to the adapter once and refilled in place, so the adapter and the click handler
     * always see the same data.
     */
    private final List<AssetsWarehouseInOutStoreBillE> list = new ArrayList<>();
    private AssetsWareHouseInstoreListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_instore_list);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("入库单 " + LocalStoreSingleton.getInstance().getWarehouseName());
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1. onActivityResult reloads without checking the code or the
                // result.
                startActivityForResult(new Intent(mContext, AssetsWarehouseInAddAndChangeActivity.class), 1);
            }
        });
        ListView listView = (ListView) findViewById(R.id.lsvInStore);
        listView.setEmptyView(findViewById(R.id.empty_txt));
        adapter = new AssetsWareHouseInstoreListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AssetsWarehouseInStoreDetailActivity.class);
                // The adapter is built on this same list, so the tapped position indexes it
                // directly.
                intent.putExtra("ID", list.get(position).ID);
                startActivity(intent);
            }
        });
        runGetList();
    }

    private void runGetList() {
        BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
        BaseRequestBean<BAssetsWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        // A new request object is built on every call, so each reload is independent of the ones
        // before it.
        request.Data = bll.getInStoreList(null, 1, null, null, -1, -1);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);
        if ("3050015".equals(requestCode)) {
            // The list is cleared even when Record is empty, so an empty response empties the
            // screen and the empty view shows.
            list.clear();
            if (result.Record != null && !result.Record.isEmpty()) {
                // Record is turned into JSON text and parsed back as typed bill objects.
                list.addAll(JSON.parseArray(result.Record.toString(), AssetsWarehouseInOutStoreBillE.class));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, including a cancel, so a newly added bill shows without a
        // manual refresh.
        runGetList();
    }
}
