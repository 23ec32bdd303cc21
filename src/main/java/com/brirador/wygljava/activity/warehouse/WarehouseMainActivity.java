/*
 * Warehouse home menu. MENU labels and PAGES classes are parallel arrays indexed by list position,
 * and every entry needs a current warehouse: row 0, or any row while no warehouse ID is stored,
 * opens the warehouse picker instead of its page. The first label is rewritten with the current
 * warehouse name on create and whenever a launched activity returns. On create it also fetches the
 * authority-control flag and stores its TypeValue in LocalStoreSingleton, and opens the picker at
 * once when no warehouse has been chosen yet.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.AuthorityControlBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 仓库首页: 先选当前仓库, 再进入物资、出入库、核查、申领与退货; 打开时取权限管控标识(出入库单金额是否隐藏)
 */
public class WarehouseMainActivity extends BaseActivity {
    /**
     * MENU and PAGES must keep the same length and order, because one click position indexes both.
     */
    static final String[] MENU = {"切换仓库", "物资库存", "入库单", "出库单", "入库核查", "出库核查", "物资申领", "退货申请"};
    static final Class<?>[] PAGES = {WarehouseSelectAvtivity.class, WarehouseGoodsListActivity.class, WarehouseInStoreListActivity.class,
            WarehouseOutStoreListActivity.class, WarehouseInStoreVerifyActivity.class, WarehouseOutStoreVerifyActivity.class,
            GoodsApplyActivity.class, ReturnGoodsApplyActivity.class};
    /** 权限管控的类型, 取 AuthorityControlBean 所示的类型 */
    static final String AUTHORITY_TYPE_ID = "7";
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_main);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lsvMenu);
        // Copied into an ArrayList because Arrays.asList is fixed-size and the remove and insert
        // in showWarehouse would throw UnsupportedOperationException on it.
        adapter = new ArrayAdapter<>(this, R.layout.basic_list_item_line_text, new ArrayList<>(Arrays.asList(MENU)));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // e.g. tapping "入库单" (position 2) while the stored ID is 0 opens the picker
                // instead of PAGES[2].
                if (position == 0 || LocalStoreSingleton.getInstance().getWarehouseID() <= 0) {
                    startActivityForResult(new Intent(mContext, WarehouseSelectAvtivity.class), 0);
                } else {
                    startActivity(new Intent(mContext, PAGES[position]));
                }
            }
        });
        showWarehouse();
        runGetAuthorityControl();
        // On first entry with no stored warehouse, the picker opens without waiting for a tap.
        if (LocalStoreSingleton.getInstance().getWarehouseID() <= 0) {
            startActivityForResult(new Intent(this, WarehouseSelectAvtivity.class), 0);
        }
    }

    private void showWarehouse() {
        String name = LocalStoreSingleton.getInstance().getWarehouseName();
        // Row 0 is replaced by removing it and inserting the new label at 0; name "A" gives "切换仓库
        // (A)", a null or empty name gives the bare label.
        adapter.remove(adapter.getItem(0));
        adapter.insert(MENU[0] + (name == null || name.isEmpty() ? "" : " (" + name + ")"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning activity and result code; if the picker was cancelled the label
        // is simply redrawn unchanged.
        showWarehouse();
    }

    /** 权限管控标识(接口 64): TypeValue 为 "1" 时出入库单金额显示为 ￥*** */
    private void runGetAuthorityControl() {
        BaseRequestBean<BWarehouseAbout> bean = new BaseRequestBean<>();
        bean.t = new BWarehouseAbout();
        // No loading message is shown for this request; the answer is handled in onHttpSuccess
        // under task "64".
        bean.Data = bean.t.getAuthorityControl(AUTHORITY_TYPE_ID);
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String taskName) {
        super.onHttpSuccess(result, taskName);
        // Only the first record is used, parsed from its string form; a null TypeValue leaves the
        // previously stored value in place.
        if ("64".equals(taskName) && result.Record != null && !result.Record.isEmpty()) {
            AuthorityControlBean e = JSON.parseObject(String.valueOf(result.Record.get(0)), AuthorityControlBean.class);
            if (e.TypeValue != null) {
                LocalStoreSingleton.getInstance().storeAuthorityControlID(e.TypeValue);
            }
        }
    }
}
