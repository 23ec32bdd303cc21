/*
 * A fragment for browsing material categories level by level and picking goods from them. A row of
 * breadcrumb TextViews, with a matching list of parent IDs, records the path taken. Tapping a
 * category row adds a crumb and requests data for that category. Tapping a crumb drops the crumbs
 * after it and requests data again. Replies reach onHttpSuccess, which replaces either the
 * category list or the goods list for the adapter, and picked goods are kept in the host
 * activity's IDs list and summarised in its tv_all.
 */
package com.brirador.wygljava.fragment.Warehouse;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.adapter.WareHouseGoodsListSearchAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.MaterialTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 库管-选择商品（搜索-列表数据）
 */
public class WarehouseSelectGoodsSearchFragment extends BaseFragment {
    //region --组件定义
    private WarehouseSelectGoodsMainActivity activity;

    private HorizontalScrollView navigationScroll;
    private LinearLayout structure_lay;
    private PullToRefreshListView lv_data;

    /**
     * Breadcrumb views, index-aligned with lstTopIDs and with the children of structure_lay; the
     * crumb click handler removes the same index from all three, so they must always grow and
     * shrink together.
     */
    private List<TextView> lstStructure = new ArrayList<>();
    private List<Integer> lstTopIDs = new ArrayList<>();
    /**
     * Name of the category last tapped; bindList reads it as the new crumb's label, so it must be
     * set before bindList is called.
     */
    private String ClassName = "";
    private ReturnCodeE rc = new ReturnCodeE();

    private Handler handler = new Handler();
    private List<MaterialTypeE> materialTypeEs = new ArrayList<>();

    /**
     * Public and passed to the adapter; onHttpSuccess may replace this reference, so the new list
     * is always handed over through the adapter's update method.
     */
    public List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<>();

    public WareHouseGoodsListSearchAdapter adapter;

    private int ID = 0;
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_warehouse_goods_search, container, false);
        initView(root);
        // The activity is taken after initView runs; initView does not use it, only the item click
        // handler in onResume does.
        activity = (WarehouseSelectGoodsMainActivity) getActivity();
        return root;
    }

    private void initView(View root) {
        //region --初始化组件
        navigationScroll = (HorizontalScrollView) root.findViewById(R.id. navigationScroll);
        structure_lay = (LinearLayout) root.findViewById(R.id. structure_lay);

        lv_data = (PullToRefreshListView) root.findViewById(R.id. lv_data);
        adapter = new WareHouseGoodsListSearchAdapter(getContext(), materialTypeEs, warehouseGoodsEs);
        lv_data.setAdapter(adapter);
        // The two category requests for parent ID 0 go out together, and their replies come back
        // through onHttpSuccess in whatever order they arrive.
        runGetMaterialTypeWithoutPickMaterial(ID);
        runGetMaterialTypeWithPickMaterial(ID);

        //endregion
        //region --初始化数据
        bindList(0);
        //endregion
    }

    /**
     * The parameter shadows the ID field and is pushed onto lstTopIDs next to the new crumb.
     */
    private void bindList(int ID) {
        lstTopIDs.add(ID);
        final TextView structureX = new TextView(getActivity());
        lstStructure.add(structureX) ;
        // The crumb before the new one turns blue and the new last crumb is grey, so only earlier
        // levels are shown in the link colour.
        if(lstStructure.size() >= 2) {
            lstStructure.get(lstStructure.size()-2).setTextColor(Color.parseColor("#0284C3"));
        }
        // Only the first crumb gets the fixed root label; deeper crumbs use the ClassName set by
        // the item click.
        structureX.setText(lstStructure.size() == 1 ? "分类" : ClassName);
        structureX.setTextColor(Color.parseColor("#CCCCCC"));
        structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        structureX.setGravity(Gravity.CENTER_VERTICAL);
        if(lstStructure.size() > 1){
            structureX.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);
        }
        structureX.setCompoundDrawablePadding(Utils.dp2px(getActivity(), 10));
        LinearLayout.LayoutParams lsTextview = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lsTextview.setMargins(Utils.dp2px(getActivity(), 10), 0, 0, 0);
        structureX.setLayoutParams(lsTextview);
        // The tag stores this crumb's index, which the click handler uses to decide how many
        // crumbs to keep.
        structureX.setTag(lstStructure.size() - 1);
        structureX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // X is the number of crumbs to keep, for example 4 crumbs and a tap on index 1
                // gives X = 2; the loop then runs twice, removing index 2 each time and leaving
                // crumbs 0 and 1. A tap on the last crumb runs it zero times. On every pass the
                // same two requests for lstTopIDs.get(X-1) are sent again.
                int X = ((Integer) structureX.getTag()) + 1;
                for (int i = lstStructure.size() - X; i > 0; i--) {
                    showLoadingMessage();
                    runGetMaterialTypeWithPickMaterial(lstTopIDs.get(X-1));
                    runGetMaterialTypeWithoutPickMaterial(lstTopIDs.get(X-1));
                    structure_lay.removeViewAt(X);
                    lstStructure.remove(X);
                    lstTopIDs.remove(X);
                }
            }
        });
        structure_lay.addView(structureX);
        // The scroll is delayed by 200 ms so it runs after the new crumb has been added and laid
        // out, keeping the newest crumb in view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationScroll.fullScroll(navigationScroll.FOCUS_RIGHT);
            }
        }, 200);
    }


    /**
     * The request payload comes from BWarehouseAbout for the given parent ID. mHttpTask sends it
     * and the reply arrives in onHttpSuccess.
     */
    private void runGetMaterialTypeWithoutPickMaterial(int parentID) {
        BaseRequestBean<BWarehouseAbout> request = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout data = new BWarehouseAbout();
        request.t = data;
        request.Data = data.getMaterialTypeWithoutPickMaterial(parentID);

        mHttpTask.doRequest(request);
    }

    private void runGetMaterialTypeWithPickMaterial(int parentID) {
        BaseRequestBean<BWarehouseAbout> request = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout data = new BWarehouseAbout();
        request.t = data;
        request.Data = data.getMaterialTypeWithPickMaterial(parentID);

        mHttpTask.doRequest(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is set on each resume and replaces the previous one.
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("-------->" + position);
                // The reported position is one ahead of the data index. After subtracting, indexes
                // below materialTypeEs.size() are category rows and the rest are goods rows.
                position =  position -1;
                if (position < materialTypeEs.size()) {
                    showLoadingMessage();
                    ClassName = materialTypeEs.get(position).ClassName;
                    bindList(materialTypeEs.get(position).ID);
                    // When the category has no children, only one request is sent and the category
                    // list is cleared at once, so the goods reply fills the list alone.
                    if (materialTypeEs.get(position).IsHaveChild == 1) {
                        runGetMaterialTypeWithPickMaterial(materialTypeEs.get(position).ID);
                        runGetMaterialTypeWithoutPickMaterial(materialTypeEs.get(position).ID);
                    } else {
                        runGetMaterialTypeWithPickMaterial(materialTypeEs.get(position).ID);
                        materialTypeEs.clear();
                    }


                } else {
                    //如果是多选
                    if(activity.SelectType == 0) {
                        // Goods index equals position minus the category count; for example, 3
                        // categories and a tap at position 5 gives 4 - 3 = goods index 1.
                        warehouseGoodsEs.get(position - materialTypeEs.size()).isSelect = !warehouseGoodsEs.get(position - materialTypeEs.size()).isSelect;
                        if (warehouseGoodsEs.get(position - materialTypeEs.size()).isSelect) {
                            activity.IDs.add(warehouseGoodsEs.get(position - materialTypeEs.size()));
                        } else {
                            activity.IDs.remove(warehouseGoodsEs.get(position - materialTypeEs.size()));
                        }
                    }else{
                        //单选  选中后  再点击其他时 把前面保存的清除
                        for(int i= 0;i< warehouseGoodsEs.size(); i++ ){
                            warehouseGoodsEs.get(i).isSelect = false;
                        }
                        warehouseGoodsEs.get(position - materialTypeEs.size()).isSelect = true;
                        activity.IDs.clear();
                        activity.IDs.add(warehouseGoodsEs.get(position - materialTypeEs.size()));
                    }
                    adapter.updatewWrehouseGoodsEs(warehouseGoodsEs);

                    if(activity.IDs.size() > 0){
                        // The multi-select text names the first picked item plus the total count;
                        // the single-select text names the one item.
                        activity.tv_all.setText(activity.SelectType == 0?  activity.IDs.get(0).MaterialName +"等" + activity.IDs.size() + "件商品": "已选择"+ activity.IDs.get(0).MaterialName);
                    }else{
                        activity.tv_all.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String url) {
        super.onHttpSuccess(responseData, url);
        // "-999" maps to -999, "0000" to 1, and null records to -998. Any code at or below zero
        // shows a toast, closes the loading dialog and skips the list updates below.
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        }  else if (responseData.NWRespCode.equals("0000")){
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        }else if(responseData.records == null){
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        if(rc.Code <= 0){
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        // 材料分类
        if (url.equals("6000102")) {
            // A null or empty Record clears the current list, so the category rows disappear
            // instead of showing the previous level.
            if (responseData.Record != null && !responseData.Record.isEmpty()) {
                // parseArray gives a new list, so the field now points to a different object than
                // before, and the adapter update on the next line is required.
                materialTypeEs = JSON.parseArray(responseData.Record.toString(), MaterialTypeE.class);
            }else{
                materialTypeEs.clear();
            }
            adapter.updateMaterialTypeEs(materialTypeEs);
        }

        // 商品列表
        if (url.equals("6000103")) {
            // The goods list follows the same rule: a null or empty Record clears it, otherwise it
            // is replaced by a freshly parsed list.
            if (responseData.Record != null && !responseData.Record.isEmpty()) {
                warehouseGoodsEs = JSON.parseArray(responseData.Record.toString(), WarehouseGoodsE.class);
            }else{
                warehouseGoodsEs.clear();
            }
            adapter.updatewWrehouseGoodsEs(warehouseGoodsEs);
        }
    }
}
