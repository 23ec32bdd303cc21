/*
 * Shows one material detail per row: name, model, unit amount, unit and stock price. A null item
 * leaves the reused row exactly as it was last bound.
 */
package com.hd.patrolsdk.modules.paidservice.adapter;

import android.text.TextUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialInfo;

import java.util.List;

public class MaterialAdapter extends SingleAdapter<ServiceMaterialInfo> {
    public MaterialAdapter(int layoutResId, List<ServiceMaterialInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(int position, ServiceMaterialInfo item, BaseViewHolder holder) {
        if (item == null) {
            return;
        }
        // Missing name or model text becomes an empty string.
        holder.setText(R.id.material_name, TextUtils.isEmpty(item.getMaterialName()) ? "" : item.getMaterialName());
        holder.setText(R.id.material_type, TextUtils.isEmpty(item.getMaterialModel()) ? "" : item.getMaterialModel());
        holder.setText(R.id.material_amount, String.valueOf(item.getUnitAmount()));
        holder.setText(R.id.material_unit, item.getUnitName());
        // The price is shown with two decimals, formatted in the default locale.
        holder.setText(R.id.material_price, String.format("%.2f", item.getStockPrice()));
    }
}
