package com.brirador.wygljava.activity.assetsWarehouse;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseGoodsInStoreDetailAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库单明细: 单据信息与其资产列表 ("ID" 为入库单 ID)
 */
public class AssetsWarehouseInStoreDetailActivity extends BaseActivity {
    private final List<AssetsWarehouseBillDataWithMaterialE> list = new ArrayList<>();
    private AssetsWareHouseGoodsInStoreDetailAdapter adapter;
    private TextView txvBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        txvBill = new TextView(this);
        txvBill.setPadding(24, 24, 24, 24);
        root.addView(txvBill);
        ListView listView = new ListView(this);
        adapter = new AssetsWareHouseGoodsInStoreDetailAdapter(this, list);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
        BaseRequestBean<BAssetsWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        request.Data = bll.getInsStoreDataByID(getIntent().getLongExtra("ID", 0));
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);
        if ("3050016".equals(requestCode) && result.Record != null && !result.Record.isEmpty()) {
            JSONObject bill = JSON.parseObject(result.Record.get(0).toString());
            txvBill.setText(bill.getString("BillNo") + "\n" + bill.getString("BusTypeName") + "  " + bill.getString("InOutStockDate"));
            JSONArray materials = bill.getJSONArray("MaterialDetail");
            list.clear();
            if (materials != null) {
                list.addAll(materials.toJavaList(AssetsWarehouseBillDataWithMaterialE.class));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
