/*
 * Shows one inbound stock bill, loaded by the long ID extra: three header fields and a list of its
 * materials. onCreate wires the header views and the adapter to the shared list, then sends the
 * request. onHttpSuccess fills everything when the response tagged 3050016 arrives.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseGoodsInStoreDetailAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库单明细: 单据信息与其资产列表 ("ID" 为入库单 ID)
 */
public class AssetsWarehouseInStoreDetailActivity extends BaseActivity {
    /**
     * The adapter is given this same instance once, so the contents must be replaced in place and
     * never reassigned.
     */
    private final List<AssetsWarehouseBillDataWithMaterialE> list = new ArrayList<>();
    private AssetsWareHouseGoodsInStoreDetailAdapter adapter;
    private TextView tv_BillNo, tv_BusTypeName, tv_InOutStockDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_instore_detail);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("入库单明细");
        tv_BillNo = (TextView) findViewById(R.id.tv_BillNo);
        tv_BusTypeName = (TextView) findViewById(R.id.tv_BusTypeName);
        tv_InOutStockDate = (TextView) findViewById(R.id.tv_InOutStockDate);
        ListView listView = (ListView) findViewById(R.id.lsvGoods);
        listView.setEmptyView(findViewById(R.id.empty_txt));
        adapter = new AssetsWareHouseGoodsInStoreDetailAdapter(this, list);
        listView.setAdapter(adapter);

        BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
        BaseRequestBean<BAssetsWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        // A missing ID extra sends 0.
        request.Data = bll.getInsStoreDataByID(getIntent().getLongExtra("ID", 0));
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);
        // Other request codes are left to the base class. A null or empty Record leaves the header
        // and the list unchanged.
        if ("3050016".equals(requestCode) && result.Record != null && !result.Record.isEmpty()) {
            // Only the first record is used. It is turned back into text and parsed into a
            // JSONObject so its fields can be read by name.
            JSONObject bill = JSON.parseObject(result.Record.get(0).toString());
            tv_BillNo.setText(bill.getString("BillNo"));
            tv_BusTypeName.setText(bill.getString("BusTypeName"));
            tv_InOutStockDate.setText(bill.getString("InOutStockDate"));
            JSONArray materials = bill.getJSONArray("MaterialDetail");
            // Clearing first stops a repeated response from duplicating rows. A null
            // MaterialDetail leaves the list empty, and the empty view shows.
            list.clear();
            if (materials != null) {
                list.addAll(materials.toJavaList(AssetsWarehouseBillDataWithMaterialE.class));
            }
            // The adapter shares the list, so this refresh is all it needs to show the new rows.
            adapter.notifyDataSetChanged();
        }
    }
}
