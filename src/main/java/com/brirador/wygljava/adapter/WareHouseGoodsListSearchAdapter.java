/*
 * Shows material categories and goods in one list. Positions 0 to typeCount()-1 are categories,
 * shown as the class name with " >"; the remaining positions are goods, shown with name, code and
 * spec. Either list may be null and then counts as empty. Each list can be swapped on its own
 * through its update method, which redraws. In multi-select mode, each goods title carries a
 * checked or unchecked box taken from the goods' isSelect flag; this adapter only reads that flag.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.warehouse.MaterialTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;

import java.util.List;

/**
 * 物料搜索列表: 先列分类, 再列物料; isMultiSelect 时物料行显示勾选状态
 */
public class WareHouseGoodsListSearchAdapter extends BaseAdapter {
    private final Context context;
    private List<MaterialTypeE> materialTypeEs;
    private List<WarehouseGoodsE> warehouseGoodsEs;
    private final boolean isMultiSelect;

    public WareHouseGoodsListSearchAdapter(Context context, List<MaterialTypeE> materialTypeEs, List<WarehouseGoodsE> warehouseGoodsEs) {
        this(context, materialTypeEs, warehouseGoodsEs, false);
    }

    public WareHouseGoodsListSearchAdapter(Context context, List<MaterialTypeE> materialTypeEs, List<WarehouseGoodsE> warehouseGoodsEs, boolean isMultiSelect) {
        this.context = context;
        this.materialTypeEs = materialTypeEs;
        this.warehouseGoodsEs = warehouseGoodsEs;
        this.isMultiSelect = isMultiSelect;
    }

    public void updateMaterialTypeEs(List<MaterialTypeE> materialTypeEs) {
        this.materialTypeEs = materialTypeEs;
        notifyDataSetChanged();
    }

    public void updatewWrehouseGoodsEs(List<WarehouseGoodsE> warehouseGoodsEs) {
        this.warehouseGoodsEs = warehouseGoodsEs;
        notifyDataSetChanged();
    }

    /**
     * Number of category rows, which is also the position of the first goods row.
     */
    private int typeCount() {
        return materialTypeEs == null ? 0 : materialTypeEs.size();
    }

    @Override
    public int getCount() {
        return typeCount() + (warehouseGoodsEs == null ? 0 : warehouseGoodsEs.size());
    }

    @Override
    public Object getItem(int position) {
        // For example, with 3 categories, position 2 is the last category and position 3 maps to
        // goods index 0. The result is either a MaterialTypeE or a WarehouseGoodsE, so callers
        // must check its type.
        return position < typeCount() ? materialTypeEs.get(position) : warehouseGoodsEs.get(position - typeCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView detail = (TextView) convertView.findViewById(android.R.id.text2);
        if (position < typeCount()) {
            title.setText(materialTypeEs.get(position).ClassName + "  >");
            // The detail is cleared because the row may be reused from a goods row whose detail
            // line still holds text.
            detail.setText("");
        } else {
            WarehouseGoodsE goods = warehouseGoodsEs.get(position - typeCount());
            // For example, a selected goods in multi-select mode reads "☑ " plus its name; with
            // isMultiSelect false, no box is shown.
            title.setText((isMultiSelect ? (goods.isSelect ? "☑ " : "☐ ") : "") + goods.MaterialName);
            detail.setText(goods.MaterialCode + "  " + (goods.Spec == null ? "" : goods.Spec));
        }
        return convertView;
    }
}
