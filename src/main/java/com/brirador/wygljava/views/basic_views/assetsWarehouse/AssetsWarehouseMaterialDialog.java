/*
 * A centred dialog, 90 percent of the screen wide, for entering one material's counted quantity
 * and difference reason, plus one photo when the material type is 3. onCreate fills the views from
 * the passed record. The save button validates the input, writes amount, reason and file ID back
 * into that same record, then calls the activity's runSaveCount and runGetListDataAll(true) in
 * that order and closes. The photo grid is handed to the activity with registerTakePhoto while the
 * dialog is attached and withdrawn on detach.
 */
package com.brirador.wygljava.views.basic_views.assetsWarehouse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;

/**
 * 物料盘点: 盘点窗口的物料形式(不显示盘盈). 填实盘数量, 与账面数量(账面+领用)不同时须填差异原因;
 * 固定资产(物料类型 3)须带一张附件. 保存交给盘点页 runSaveCount, 再刷新盘点列表.
 */
public class AssetsWarehouseMaterialDialog extends AlertDialog {
    /**
     * The context must be an AssetsWarehouseCheckActivity; any other context makes the constructor
     * throw ClassCastException.
     */
    private final AssetsWarehouseCheckActivity activity;
    /**
     * The record is changed in place on save, so the caller's object carries the new values.
     */
    private final AssetsWarehousePlanDetailwithMaterial data;
    private final String planDetailID;
    private GridImageAdapter mAdapter;
    private MediaTakerGridView gvPhotos;

    public AssetsWarehouseMaterialDialog(Context context, AssetsWarehousePlanDetailwithMaterial data, String planDetailID) {
        super(context, AlertDialog.THEME_TRADITIONAL);
        this.activity = (AssetsWarehouseCheckActivity) context;
        this.data = data;
        this.planDetailID = planDetailID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = View.inflate(activity, R.layout.basic_dialog_assets_warehouse_material, null);
        setContentView(mainView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // EditText 在 AlertDialog 中要能弹出键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080-pixel-wide screen gives a 972-pixel dialog.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(params);

        // Unit falls back from MinUnitName to UnitName to an empty string, so the amount line
        // never shows null.
        final String unit = data.MinUnitName != null ? data.MinUnitName : (data.UnitName != null ? data.UnitName : "");
        // The book figure is account plus issued amount, e.g. 10 + 2 = 12; it is shown as 12.0
        // followed by the unit, and it is what the count is compared against.
        final float bookAmount = data.AccountAmount + data.UseAmount;
        ((TextView) mainView.findViewById(R.id.tv_title)).setText(data.MaterialName);
        ((TextView) mainView.findViewById(R.id.tv_account_amount)).setText(bookAmount + unit);
        final EditText etActual = (EditText) mainView.findViewById(R.id.et_actual_amount);
        final EditText etReason = (EditText) mainView.findViewById(R.id.et_diff_reason);
        // 已盘过的(盘实/盘盈/盘亏)带出上次的实盘数量与原因
        if ("2".equals(data.InventoryState) || "3".equals(data.InventoryState) || "4".equals(data.InventoryState)) {
            etActual.setText(String.valueOf(data.ActualAmount));
        }
        // The saved reason is always restored, even when the quantity is not.
        etReason.setText(data.DiffReason);

        gvPhotos = (MediaTakerGridView) mainView.findViewById(R.id.gvPhotos);
        mAdapter = new GridImageAdapter(activity, new ArrayList<String>());
        // At most one attachment can be picked; save only reads the first file name.
        mAdapter.setMaxCount(1);
        if (data.MaterialType == 3) {
            LocationE locationE = new LocationE();
            locationE.functionName = "资产盘点";
            locationE.Name = LocalStoreSingleton.getInstance().getUserName();
            locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
            gvPhotos.setMeidaAdapter(activity, true, false, false, false, mAdapter.getMaxCount(), mAdapter, 1, locationE, true);
            // An existing attachment is shown by its server address when FileID is positive.
            if (data.FileID > 0) {
                mAdapter.addOneItem(MenuUtils.GetImageUrlByFileID(data.FileID));
            }
        } else {
            mainView.findViewById(R.id.ll_photos).setVisibility(View.GONE);
        }

        mainView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = etActual.getText().toString().trim();
                String reason = etReason.getText().toString().trim();
                // Accepts plain non-negative numbers such as 12 or 12.5; empty input, signs, "1."
                // or ".5" are rejected.
                if (!actual.matches("\\d+(\\.\\d+)?")) {
                    Toast.makeText(activity, "请输入实盘数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                float amount = Float.parseFloat(actual);
                // Exact float comparison: with a book figure of 12, entering 12 or 12.0 needs no
                // reason, while 11.5 does.
                if (amount != bookAmount && reason.isEmpty()) {
                    Toast.makeText(activity, "实盘数量与账面不符, 请填写差异原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                String filePath = mAdapter.getFileNames().isEmpty() ? "" : mAdapter.getFileNames().get(0);
                if (data.MaterialType == 3 && TextUtils.isEmpty(filePath)) {
                    Toast.makeText(activity, "请上传附件!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no attachment FileID is set to 0, so the record no longer points at an
                // earlier file.
                if (TextUtils.isEmpty(filePath)) {
                    data.FileID = 0;
                }
                data.ActualAmount = amount;
                data.DiffReason = reason;
                activity.runSaveCount(data, planDetailID, filePath);
                activity.runGetListDataAll(true);
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        activity.registerTakePhoto(gvPhotos);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activity.unregisterTakePhoto(gvPhotos);
    }
}
