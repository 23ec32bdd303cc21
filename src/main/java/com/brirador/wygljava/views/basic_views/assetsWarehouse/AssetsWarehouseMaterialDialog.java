package com.brirador.wygljava.views.basic_views.assetsWarehouse;

import android.app.Activity;
import android.content.Context;

import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;

/**
 * 物料盘点: 盘点窗口的物料形式(不显示盘盈)
 */
public class AssetsWarehouseMaterialDialog extends AssetsWarehouseProfitDialog {

    public AssetsWarehouseMaterialDialog(Context context, AssetsWarehousePlanDetailwithMaterial data, String planDetailID) {
        super((Activity) context, data, planDetailID, false, true);
    }
}
