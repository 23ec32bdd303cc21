/*
 * Row adapter for the asset ledger: the title is the material name, the detail is code and asset
 * class. SetAssetsWareHouseGoodsListAdapter fills context, list and type and returns the adapter
 * for chaining; updateGoodslistActivity swaps in a new list and redraws.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;

import java.util.List;

/**
 * 资产台帐列表
 */
public class AssetsWareHouseAssetsListAdapter extends TextRowAdapter<AssetsWarehouseMaterialE> {
    private int type;

    public AssetsWareHouseAssetsListAdapter SetAssetsWareHouseGoodsListAdapter(Context context, List<AssetsWarehouseMaterialE> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        return this;
    }

    public void updateGoodslistActivity(List<AssetsWarehouseMaterialE> list) {
        // The caller's list reference is kept as is, so later changes to it show at the next
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence getTitle(AssetsWarehouseMaterialE item, int position) {
        return item.MaterialName;
    }

    @Override
    protected CharSequence getDetail(AssetsWarehouseMaterialE item, int position) {
        return item.MaterialCode + "  " + item.AssetClassName;
    }
}
