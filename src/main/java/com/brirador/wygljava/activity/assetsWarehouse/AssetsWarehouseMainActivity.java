/*
 * Shows the asset warehouse home screen. It has a summary of asset counts and values, plus a grid
 * of asset menus that each open a sub-screen. On creation it first launches the precinct picker,
 * and only a result code of 1 from it starts the permission and summary requests; any other result
 * closes the screen. Both responses return through onHttpSuccess, told apart by task name, and
 * fill either the grid list or the summary panel. When LocalStoreSingleton holds warehouse ID 0,
 * entries that need a warehouse start the warehouse picker first, and onActivityResult opens the
 * target screen once it returns RESULT_OK.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsPermissionBean;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMainDataE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HDZCUtils;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产主界面
 */

public class AssetsWarehouseMainActivity extends BaseActivity {

    /**
     * Request code for the warehouse picker started before asset query; a RESULT_OK reply opens
     * the asset list with TYPE 3.
     */
    private final short request = 22;
    /**
     * Request code for the warehouse picker started before inventory. The in-store path uses the
     * literal 1000 and the precinct picker uses 800, so these four codes must stay distinct for
     * onActivityResult to tell them apart.
     */
    private final short requestInventory = 33;
    private LinearLayout lylt_assets;
    /**
     * Shortcut rows wired in onResume: 0 to query, 1 to put-in-storage, 2 to inventory, 3 to
     * receive and 4 to give-back, the same targets as the grid menu.
     */
    private LinearLayout lylt_0, lylt_1, lylt_2, lylt_3, lylt_4, lnlTopBack;
    private TextView tv_assets_my, tv_assets_department, tv_all_num, tv_all_worth, tv_gd_worth, tv_gd_num, tv_dz_worth, tv_dz_num;
    private GridView gvMenu;

    /**
     * Which list the summary panel opens: 1 (the default) after tapping my assets, 2 after
     * department assets. It goes out as the TYPE extra, while the summary request for the same
     * choice sends 0 or 1.
     */
    private int Type = 1;
    /**
     * Starts as an empty object so setData has a value before any response; each summary response
     * replaces it wholesale.
     */
    private AssetsWarehouseMainDataE assetsWarehouseMainDataE = new AssetsWarehouseMainDataE();

    private SimpleListAdapter<AssetsPermissionBean> mAdapter;
    /**
     * Backing list of the grid adapter, filled only by permission responses and appended to in
     * place so the adapter keeps seeing the same instance.
     */
    private List<AssetsPermissionBean> mMenuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with HDZCUtils.closeZC in onDestroy.
        HDZCUtils.openZC();
        setContentView(R.layout.a_assetswarehouse_main);
        gvMenu = (GridView) findViewById(R.id.gv_menu);

        // The adapter must exist before any response arrives, because the permission handler calls
        // notifyDataSetChanged on it.
        initAdapter();

        initView();

        // 切换小区
        Intent it = new Intent().setClass(this, SettingPrecinctActivity.class);
        it.putExtra("isAutoChooseWhenSinglePrecinct", true);   // 当只有一个小区时，自动选中
        // No data is loaded yet; loading waits for this picker's reply under code 800.
        startActivityForResult(it, 800);

    }

    private void initAdapter() {
        mMenuList = new ArrayList<>();
        gvMenu.setAdapter(mAdapter = new SimpleListAdapter<AssetsPermissionBean>(mContext, mMenuList, R.layout.adapter_assets_warehouse_menu) {
            @Override
            public void convert(ViewHolder holder, AssetsPermissionBean item, int position) {
                // Names are shown with 管理 removed, so 资产查询管理 appears as 资产查询.
                holder.setText(R.id.tv_assets_menu, item.MenuName.replace("管理", ""));
                holder.setImageRes(R.id.iv_assets_menu, getMenuIcon(item));
            }
        });

        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetsPermissionBean item = mMenuList.get(position);
                Intent itemIntent = new Intent();

                // Dispatch compares MenuID against the WarehouseMenu codes; an item matching none
                // does nothing on tap.
                if (item.MenuID.equals(WarehouseMenu.inventory.getMenuId())) {
                    // 资产盘点，进入仓库选择
                    itemIntent.setClass(mContext, WarehouseSelectAvtivity.class);
                    itemIntent.putExtra("IsAssets", 1);
                    AssetsWarehouseMainActivity.this.startActivityForResult(itemIntent, requestInventory);

                } else if (item.MenuID.equals(WarehouseMenu.receive.getMenuId())) {
                    // 资产领用
                    itemIntent.setClass(mContext, AssetsWarehouseAssetsUseToDoListActivity.class);
                    startActivity(itemIntent);

                } else if (item.MenuID.equals(WarehouseMenu.giveBack.getMenuId())) {
                    // 资产归还
                    itemIntent.setClass(mContext, AssetsWarehouseGiveBackListActivity.class);
                    startActivity(itemIntent);

                } else if (item.MenuID.equals(WarehouseMenu.putInStorage.getMenuId())) {
                    // 资产入库
                    if (LocalStoreSingleton.getInstance().getWarehouseID() == 0) {
                        itemIntent.setClass(mContext, WarehouseSelectAvtivity.class);
                        itemIntent.putExtra("IsAssets", 1);
                        AssetsWarehouseMainActivity.this.startActivityForResult(itemIntent, 1000);
                    } else {
                        startActivity(new Intent(AssetsWarehouseMainActivity.this, AssetsWarehouseInStoreListActivity.class));
                    }

                } else if (item.MenuID.equals(WarehouseMenu.query.getMenuId())
                        && item.MenuName.replace("管理", "").equals("资产查询")) {
                    // 资产查询，未选择仓库时先选择仓库
                    if (LocalStoreSingleton.getInstance().getWarehouseID() == 0) {
                        itemIntent.setClass(mContext, WarehouseSelectAvtivity.class);
                        itemIntent.putExtra("IsAssets", 1);
                        // The display name must also be exactly 资产查询 after stripping 管理; an item
                        // with the query ID but another name ignores taps.
                        AssetsWarehouseMainActivity.this.startActivityForResult(
                                itemIntent, request);
                    } else {
                        itemIntent.setClass(AssetsWarehouseMainActivity.this,
                                AssetsWarehouseAssetsListActivity.class);
                        itemIntent.putExtra("TYPE", 3);
                        startActivity(itemIntent);
                    }

                }

            }

        });
    }

    private int getMenuIcon(AssetsPermissionBean item) {
        // Checks the codes in the same order as the click dispatch. It would return -1 for an
        // unknown ID, but containsMenu admits only these five IDs into the list, so every shown
        // item gets a drawable.
        return item.MenuID.equals(WarehouseMenu.inventory.getMenuId()) ? R.drawable.assets_inventory :
                item.MenuID.equals(WarehouseMenu.receive.getMenuId()) ?  R.drawable.assets_receive :
                item.MenuID.equals(WarehouseMenu.giveBack.getMenuId()) ? R.drawable.assets_return :
                item.MenuID.equals(WarehouseMenu.putInStorage.getMenuId()) ? R.drawable.assets_instore :
                item.MenuID.equals(WarehouseMenu.query.getMenuId()) ? R.drawable.assets_query : -1;
    }

    private void runGetPermission() {
        showLoadingMessage();
        BaseRequestBean<AssetsPermissionBean> bean = new BaseRequestBean<>();
        bean.t = new AssetsPermissionBean();
        // Requests the menu permissions of the stored user; the records come back through
        // onHttpSuccess and are filtered into mMenuList.
        bean.Data = bean.t.getPermission(LocalStoreSingleton.getInstance().getUserId());
        mHttpTask.doRequest(bean);
    }

    private void initView() {
        lylt_assets = (LinearLayout) findViewById(R.id.lylt_assets);
        lylt_0 = (LinearLayout) findViewById(R.id.lylt_0);
        lylt_1 = (LinearLayout) findViewById(R.id.lylt_1);
        lylt_2 = (LinearLayout) findViewById(R.id.lylt_2);
        lylt_3 = (LinearLayout) findViewById(R.id.lylt_3);
        lylt_4 = (LinearLayout) findViewById(R.id.lylt_4);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        tv_assets_my = (TextView) findViewById(R.id.tv_assets_my);
        tv_all_num = (TextView) findViewById(R.id.tv_all_num);
        tv_all_worth = (TextView) findViewById(R.id.tv_all_worth);
        tv_gd_worth = (TextView) findViewById(R.id.tv_gd_worth);
        tv_gd_num = (TextView) findViewById(R.id.tv_gd_num);
        tv_dz_worth = (TextView) findViewById(R.id.tv_dz_worth);
        tv_dz_num = (TextView) findViewById(R.id.tv_dz_num);
        tv_assets_department = (TextView) findViewById(R.id.tv_assets_department);
    }

    private void setData() {
        // Totals add both categories. For example, with TotalMoney2 = 100.5, TotalMoney3 = 20,
        // Amount2 = 3 and Amount3 = 4, the panel shows ￥120.50 and 共7件资产, the gd row ￥20.00 and
        // 4件, and the dz row ￥100.50 and 3件; counts are printed with no decimals.
        tv_all_worth.setText(String.format("￥%.2f", assetsWarehouseMainDataE.TotalMoney2
                + assetsWarehouseMainDataE.TotalMoney3));
        tv_all_num.setText(String.format("共%.0f件资产", assetsWarehouseMainDataE.Amount2
                + assetsWarehouseMainDataE.Amount3));
        tv_gd_worth.setText(String.format("￥%.2f", assetsWarehouseMainDataE.TotalMoney3));
        tv_gd_num.setText(String.format("%.0f件", assetsWarehouseMainDataE.Amount3));
        tv_dz_worth.setText(String.format("￥%.2f", assetsWarehouseMainDataE.TotalMoney2));
        tv_dz_num.setText(String.format("%.0f件", assetsWarehouseMainDataE.Amount2));

    }

    /**
     * Loads the summary for 0 (my assets) or 1 (department assets), as the tab handlers pass it;
     * the result lands in onHttpSuccess and then setData.
     */
    private void runGetDataByType(final int Type) {
        showLoadingMessage();
        BaseRequestBean<BAssetsWarehouseAbout> bean = new BaseRequestBean<>();
        bean.t = new BAssetsWarehouseAbout();
        bean.Data = bean.t.getMainActivityData(Type);
        mHttpTask.doRequest(bean);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 返回
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 我的资产或部门资产列表
        lylt_assets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(AssetsWarehouseMainActivity.this, AssetsWarehouseAssetsListActivity.class);
                // Type is read at click time, so it reflects the last tab tapped.
                it.putExtra("TYPE", Type);
                startActivity(it);

            }
        });
        // 我的资产和部门资产切换
        tv_assets_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights this tab, dims the other and reloads the summary with 0; the
                // department tab below does the reverse with 2 and 1.
                Type = 1;
                tv_assets_my.setTextColor(getResources().getColor(R.color.white));
                tv_assets_department.setTextColor(getResources().getColor(
                        R.color.lightgray));
                runGetDataByType(0);

            }
        });
        tv_assets_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = 2;
                tv_assets_my.setTextColor(getResources().getColor(
                        R.color.lightgray));
                tv_assets_department.setTextColor(getResources().getColor(
                        R.color.white));
                runGetDataByType(1);
            }
        });

        // 资产查询
        lylt_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same warehouse check as the grid's query entry, sharing request code 22 so the
                // same branch in onActivityResult opens the list.
                if (LocalStoreSingleton.getInstance().getWarehouseID() == 0) {
                    Intent itemIntent = new Intent(
                            AssetsWarehouseMainActivity.this, WarehouseSelectAvtivity.class);
                    itemIntent.putExtra("IsAssets", 1);
                    startActivityForResult(itemIntent, request);
                } else {

                    Intent it = new Intent();
                    it.setClass(AssetsWarehouseMainActivity.this,
                            AssetsWarehouseAssetsListActivity.class);
                    it.putExtra("TYPE", 3);
                    startActivity(it);

                }
            }
        });
        // 资产入库
        lylt_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (LocalStoreSingleton.getInstance().getWarehouseID() == 0) {
                    Intent itemIntent = new Intent(AssetsWarehouseMainActivity.this, WarehouseSelectAvtivity.class);
                    itemIntent.putExtra("IsAssets", 1);
                    AssetsWarehouseMainActivity.this.startActivityForResult(itemIntent, 1000);
                } else {
                    startActivity(new Intent(AssetsWarehouseMainActivity.this, AssetsWarehouseInStoreListActivity.class));
                }
            }
        });
        // 资产盘点
        lylt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Inventory always goes through the warehouse picker, whatever warehouse is
                // already stored.
                Intent itemIntent = new Intent(AssetsWarehouseMainActivity.this,
                        WarehouseSelectAvtivity.class);
                itemIntent.putExtra("IsAssets", 1);
                startActivityForResult(itemIntent, requestInventory);
            }
        });
        // 资产领用
        lylt_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(AssetsWarehouseMainActivity.this,
                        AssetsWarehouseAssetsUseToDoListActivity.class);
                startActivity(it);

            }
        });
        // 资产归还
        lylt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(AssetsWarehouseMainActivity.this,
                        AssetsWarehouseGiveBackListActivity.class);
                startActivity(it);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 仓库选择返回
        if (requestCode == request && RESULT_OK == resultCode) {
            Intent it = new Intent();
            it.setClass(AssetsWarehouseMainActivity.this,
                    AssetsWarehouseAssetsListActivity.class);
            it.putExtra("TYPE", 3);

            startActivity(it);
        }
        if (requestCode == 1000 && RESULT_OK == resultCode) {// 仓库选择
            startActivity(new Intent(AssetsWarehouseMainActivity.this, AssetsWarehouseInStoreListActivity.class));
        }
        if (requestCode == requestInventory && RESULT_OK == resultCode) {// 盘点库存
            startActivity(new Intent(AssetsWarehouseMainActivity.this,
                    AssetsWarehouseInventoryActivity.class));
        }
        
        // The precinct picker counts as success only with result code 1, not RESULT_OK (-1). Any
        // other code, including RESULT_CANCELED from pressing back, finishes this screen.
        if(requestCode == 800){
        	if(resultCode == 1){
        		runGetPermission();
        		runGetDataByType(0);
        		
        	} else {
        		finish();
        	}
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String TaskName) {
        super.onHttpSuccess(result, TaskName);
        if (TaskName.equals("3050011")) {
            List<?> records = result.Record;
            // Summary response: only the first record is parsed, from its toString JSON; an empty
            // record list resets to a fresh object before redrawing.
            if (records.size() > 0) {
                assetsWarehouseMainDataE = JSON
                        .parseObject(records.get(0).toString(), AssetsWarehouseMainDataE.class);
            } else {
                assetsWarehouseMainDataE = new AssetsWarehouseMainDataE();
            }
            setData();

        } else if (TaskName.equals("3050140")) {

            // Permission response: records are cast to AssetsPermissionBean and appended only when
            // their MenuID is a WarehouseMenu code; a null list adds nothing but still refreshes
            // the grid.
            if(result.records != null) {
                for (Object record : result.records) {
                    AssetsPermissionBean item = (AssetsPermissionBean) record;
                    if(WarehouseMenu.containsMenu(item.MenuID)) {
                        mMenuList.add(item);
                    }
                }
            }

            LogUtil.e(mMenuList.toString());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also resets the precinct in LocalStoreSingleton to ID 0 with an empty name, undoing the
        // choice made at start-up.
        HDZCUtils.closeZC();
        // 重置小区
        LocalStoreSingleton.getInstance().updatePrecinctID(0, "");


    }

    /**
     * Menu codes this screen handles; they decide which permission records enter the grid, their
     * icons and their click targets.
     */
    public  enum WarehouseMenu {
        inventory("7750B"),
        receive("7750C"),
        giveBack("7750D"),
        putInStorage("7750E"),
        query("7750F");

        private String menuId;

        WarehouseMenu(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuId() {
            return menuId;
        }

        /**
         * Linear scan over the codes with exact, case-sensitive matching; a null or empty ID
         * returns false without scanning.
         */
        public static boolean containsMenu(String menuId) {
            if(!TextUtils.isEmpty(menuId)) {
                for (WarehouseMenu item : WarehouseMenu.values()) {
                    if(item.menuId.equals(menuId)) return true;
                }
            }
            return false;
        }
    }



}
