package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseInstoreListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前资产仓库的入库单列表; 可新增入库单, 点选看明细
 */
public class AssetsWarehouseInStoreListActivity extends BaseActivity {
    private final List<AssetsWarehouseInOutStoreBillE> list = new ArrayList<>();
    private AssetsWareHouseInstoreListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setText("入库单 " + LocalStoreSingleton.getInstance().getWarehouseName());
        root.addView(title);
        Button btnAdd = new Button(this);
        btnAdd.setText("新增入库单");
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, AssetsWarehouseInAddAndChangeActivity.class), 1);
            }
        });
        root.addView(btnAdd);
        ListView listView = new ListView(this);
        adapter = new AssetsWareHouseInstoreListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AssetsWarehouseInStoreDetailActivity.class);
                intent.putExtra("ID", list.get(position).ID);
                startActivity(intent);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        runGetList();
    }

    private void runGetList() {
        BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
        BaseRequestBean<BAssetsWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        request.Data = bll.getInStoreList(null, 1, null, null, -1, -1);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);
        if ("3050015".equals(requestCode)) {
            list.clear();
            if (result.Record != null && !result.Record.isEmpty()) {
                list.addAll(JSON.parseArray(result.Record.toString(), AssetsWarehouseInOutStoreBillE.class));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        runGetList();
    }
}
