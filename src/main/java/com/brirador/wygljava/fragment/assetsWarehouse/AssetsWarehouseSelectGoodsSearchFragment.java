/*
 * Lets the user browse material categories level by level and pick warehouse goods into the host
 * activity's IDs list. One adapter shows the current level's categories (materialTypeEs) followed
 * by its goods (warehouseGoodsEs). Tapping a category appends a breadcrumb through bindList and
 * sends both category-scoped requests. Tapping a goods row updates its isSelect flag and
 * activity.IDs. onHttpSuccess routes replies by request code into the two lists and refreshes the
 * adapter.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.adapter.WareHouseGoodsListSearchAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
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
 * 按分类选择商品页面
 * Title:AssetsWarehouseSelectGoodsSearchFragment
 */
public class AssetsWarehouseSelectGoodsSearchFragment extends BaseFragment {

    private AssetsWarehouseSelectGoodsMainActivity activity;
    /**
     * Breadcrumb views in path order; entry i pairs with lstTopIDs entry i, since both lists are
     * added to and trimmed at the same index.
     */
    private List<TextView> lstStructure = new ArrayList<>();
    private List<Integer> lstTopIDs = new ArrayList<>();
    /**
     * Name of the category last tapped in the list, used as the label of the next crumb.
     */
    private String ClassName = "";

    private HorizontalScrollView navigationScroll;

    public WareHouseGoodsListSearchAdapter adapter;
    private PullToRefreshListView lv_data;
    private TextView structure0;
    private LinearLayout structure_lay;
    /**
     * Outcome of the latest response; onHttpSuccess overwrites it only in three branches.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    private Handler handler = new Handler();

    private List<MaterialTypeE> materialTypeEs = new ArrayList<MaterialTypeE>();
    //仓库里的商品
    public List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<>();

    private int ID = 0;//顶级分类


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        //获取跟布局，fragment固定用法
        View root = inflater.inflate(R.layout.fragment_assetswarehouse_goods_search,
                container, false);
        activity = (AssetsWarehouseSelectGoodsMainActivity) getActivity();
        //创建View
        initView(root);

        return root;
    }

    /**
     * 创建View
     */
    private void initView(View view) {

        navigationScroll = (HorizontalScrollView) view.findViewById(R.id.navigationScroll);
        structure_lay = (LinearLayout) view
                .findViewById(R.id.structure_lay);
        lv_data = (PullToRefreshListView) view.findViewById(R.id.lv_data);

        adapter = new WareHouseGoodsListSearchAdapter(getContext(), materialTypeEs, warehouseGoodsEs, true);
        lv_data.setAdapter(adapter);
        // Loads the top level and creates the root crumb with ID 0; removals start at index + 1,
        // so this root is never removed.
        runGetMaterialTypeWithoutPickMaterial(ID);
        bindList(0);

    }

    /**
     * 绑定分类导航栏(路径)
     *
     * @param topid ID:分类id
     */
    private void bindList(final int topid) {
        lstTopIDs.add(topid);  //记录路径对应的分类id
        final TextView structure = new TextView(getActivity());
        lstStructure.add(structure);
        // Once a new crumb is added, the previous last crumb turns blue and the new one is grey.
        if (lstStructure.size() >= 2) {
            lstStructure.get(lstStructure.size() - 2).setTextColor(Color.parseColor("#0284C3"));
        }

        // Only the root crumb gets the fixed label; deeper crumbs use the ClassName set just
        // before the call in onItemClick.
        structure.setText(lstStructure.size() == 1 ? "分类" : ClassName);

        //选择最后一个路径，路径颜色是灰色
        structure.setTextColor(Color.parseColor("#CCCCCC"));  //修改路径 颜色变化

        structure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        structure.setGravity(Gravity.CENTER_VERTICAL);
        if (lstStructure.size() > 1) {
            structure.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);
        }

        structure.setCompoundDrawablePadding(Utils.dp2px(getActivity(), 10));  //在内容和边框之间设置留白
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(Utils.dp2px(getActivity(), 10), 0, 0, 0);  //左 上 右 下 间距

        structure.setLayoutParams(params);
        // The tag is this crumb's position in lstStructure, read back on click to know how many
        // crumbs follow it.
        structure.setTag(lstStructure.size() - 1);

        structure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int index = (int) structure.getTag();
                // One pass per crumb after the clicked one, each removing the entry at index + 1
                // from the layout and both lists. Example: with crumbs 分类 > A > B, tapping 分类
                // (index 0) gives s = 2, and two passes remove A, then B. Tapping the last crumb
                // gives s = 0 and does nothing. The requests for lstTopIDs.get(index) sit inside
                // the loop, so they are sent once per removed crumb.
                for (int i = 0, s = lstStructure.size() - (index + 1); i < s; i++) {
                    warehouseGoodsEs.clear();
                    showLoadingMessage();
                    runGetMaterialTypeWithPickMaterial(lstTopIDs.get(index));
                    runGetMaterialTypeWithoutPickMaterial(lstTopIDs.get(index));
                    structure_lay.removeViewAt(index + 1);
                    lstStructure.remove(index + 1);
                    lstTopIDs.remove(index + 1);
                }
            }
        });
        structure_lay.addView(structure);
        // 滚动到最右端
        handler.postDelayed(new Runnable() {
            public void run() {
                navigationScroll.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        }, 200L);
    }


    /**
     * 按分类请求数据
     *
     * @param ID 分类ID
     */
    private void runGetMaterialTypeWithoutPickMaterial(int ID) {
        // Builds the request from getMaterialTypeWithPickMaterial(ID) and hands it to mHttpTask.
        // The reply comes back through onHttpSuccess, matched by request code.
        BaseRequestBean mRequestBean = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        mRequestBean.t = bAssetsWarehouseAbout;
        mRequestBean.Data = bAssetsWarehouseAbout.getMaterialTypeWithPickMaterial(ID);
        mHttpTask.doRequest(mRequestBean);
    }


    /**
     * 按分类请求数据
     *
     * @param ID 分类ID
     */
    private void runGetMaterialTypeWithPickMaterial(final int ID) {
        // Counterpart of the method above, built from getMaterialTypeWithoutPickMaterial(ID).
        BaseRequestBean mRequestBean = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        mRequestBean.t = bAssetsWarehouseAbout;
        mRequestBean.Data = bAssetsWarehouseAbout.getMaterialTypeWithoutPickMaterial(ID);
        mHttpTask.doRequest(mRequestBean);
    }


    @Override
    public void onResume() {
        super.onResume();
        //点击列表,点击分类后进入bindList(int topid)
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // Rows are one position ahead of the data, so the position is shifted first. Rows
                // below the category count are categories; the rest index warehouseGoodsEs.
                // Example: with 3 categories, position 5 gives newPosition 4 and goods index 1.
                int newPosition = position - 1;
                if (newPosition < materialTypeEs.size()) {  //点击的是分类
                    showLoadingMessage();
                    ClassName = materialTypeEs.get(newPosition).ClassName;
                    bindList(materialTypeEs.get(newPosition).ID);
                    // A category with children sends both requests. A leaf sends only one and
                    // empties the category list, so only goods remain at that level.
                    if (materialTypeEs.get(newPosition).HasChild == 1) {  //如果有子分类，执行runGetMaterialTypeWithPickMaterial
                        runGetMaterialTypeWithPickMaterial(materialTypeEs.get(newPosition).ID);
                        runGetMaterialTypeWithoutPickMaterial(materialTypeEs.get(newPosition).ID);
                    } else {  // 如果没有子分类
                        runGetMaterialTypeWithPickMaterial(materialTypeEs.get(newPosition).ID);
                        materialTypeEs.clear();  //不需要,清空
                    }
                } else {
                    int wareHouseID = newPosition - materialTypeEs.size();
                    // SelectType 0 toggles the row and adds it to or removes it from activity.IDs.
                    // Any other value clears every flag, sets this row and resets activity.IDs to
                    // just it.
                    if (activity.SelectType == 0) {
                        warehouseGoodsEs.get(wareHouseID).isSelect = !warehouseGoodsEs.get(wareHouseID).isSelect;
                        if (warehouseGoodsEs.get(wareHouseID).isSelect) {
                            activity.IDs.add(warehouseGoodsEs.get(wareHouseID));
                        } else {
                            activity.IDs.remove(warehouseGoodsEs.get(wareHouseID));
                        }
                    } else {
                        for (int i = 0; i < warehouseGoodsEs.size(); i++) {
                            warehouseGoodsEs.get(i).isSelect = false;
                        }
                        warehouseGoodsEs.get(wareHouseID).isSelect = true;
                        activity.IDs.clear();
                        activity.IDs.add(warehouseGoodsEs.get(wareHouseID));
                    }

                    adapter.updatewWrehouseGoodsEs(warehouseGoodsEs);

                    if (activity.IDs.size() > 0) {  //如果已经选择了一些商品
                        // Example: with 3 picks and the first named X, multi-select shows X等3件商品;
                        // single-select shows 已选择 plus the name.
                        activity.getAllView().setText(activity.SelectType == 0 ? activity.IDs.get(0).MaterialName + "等" + activity.IDs.size() + "件商品" : "已选择" + activity.IDs.get(0).MaterialName);
                    } else {
                        activity.getAllView().setText("");
                    }

                }
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);

        // 0000 maps to Code 1 and a null records list to -998. Any other response leaves rc as the
        // previous one set it.
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.records == null) {//当没有记录的时候
            rc.Code = -998;// 说明没有记录
            rc.Summary = "没有记录";
        }

        // Codes of zero or below show the message and dismiss the dialog, and neither list
        // changes.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
        } else {
            // 3050003 carries categories and 3050004 goods. A non-empty Record is parsed into a
            // new list that replaces the field; an empty or null one clears the current list
            // before the adapter is updated.
            if (requestCode.equals("3050003")) {  // 获取分类

                if (responseData.Record != null && !responseData.Record.isEmpty()) {
                    materialTypeEs = JSON.parseArray(responseData.Record.toString(), MaterialTypeE.class);
                } else {
                    materialTypeEs.clear();
                }
                adapter.updateMaterialTypeEs(materialTypeEs);

            }
            if (requestCode.equals("3050004")) {  // 获取商品

                if (responseData.Record != null && !responseData.Record.isEmpty()) {
                    warehouseGoodsEs = JSON.parseArray(responseData.Record.toString(), WarehouseGoodsE.class);
                } else {
                    warehouseGoodsEs.clear();
                }
                adapter.updatewWrehouseGoodsEs(warehouseGoodsEs);

            }

        }
    }

}
