/*
 * Opens the warehouse check screen against local servers that answer three codes: 3050124 with
 * totals, 3050122 with two material rows, and 3050123, the save, with an empty record. setUp
 * blocks until the low-value list's adapter reaches four entries. The first test works through the
 * count dialog's save rules and then reads the last 3050123 request to see the saved detail. The
 * second test builds the dialog directly for a type-3 material and checks its attachment rule.
 */
package com.brirador.wygljava.views.basic_views.assetsWarehouse;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssetsWarehouseMaterialDialogTest {
    private LocalServers servers;
    private AssetsWarehouseCheckActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers()
                .records("3050124", "[{\"AllAssetNum\":2,\"AllNum\":2,\"InventoryAssetNum\":1,\"InventoryNum\":1}]")
                .records("3050122", "[{\"ID\":82,\"MaterialName\":\"办公椅\",\"MaterialType\":2,\"AccountAmount\":8,\"UnitName\":\"把\",\"InventoryState\":\"5\"},"
                        + "{\"ID\":83,\"MaterialName\":\"文件柜\",\"MaterialType\":2,\"AccountAmount\":2,\"ActualAmount\":2,\"InventoryState\":\"2\"}]")
                .records("3050123", "[]");
        // PlanDetailID is put as a long extra, and the plan and store names go with it.
        Intent intent = new Intent().putExtra("PlanDetailID", 9101L).putExtra("PlanName", "年度盘点")
                .putExtra("StoreHouseName", "资产一号库").putExtra("SchemeStatus", "已开盘");
        screen = Robolectric.buildActivity(AssetsWarehouseCheckActivity.class, intent).setup().get();
        list = ((PullToRefreshListView) screen.findViewById(R.id.vp_pager).findViewById(R.id.rv_low_value)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 4);   // the two rows between the pull header and footer
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so rows can be
     * inspected without the list having been measured.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** 盘点行按盘点状态标出, 未盘的可点盘点; 盘点窗口: 实盘数量必填, 与账面不符须填原因, 保存后提交实盘数量 */
    @Test
    public void countIsSavedWithTheQuantityAndTheReasonForADifference() throws Exception {
        // Adapter position 0 is the pull header, so positions 1 and 2 are the two materials. ID 82
        // with state 5 shows 未盘物资, and ID 83 with state 2 shows 盘实.
        assertEquals("未盘物资", ((TextView) row(list, 1).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("盘实", ((TextView) row(list, 2).findViewById(R.id.tv_status)).getText().toString());

        View uncounted = row(list, 1);
        assertTrue(uncounted.findViewById(R.id.btn_check).isEnabled());
        uncounted.findViewById(R.id.btn_check).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AssetsWarehouseMaterialDialog);
        // The account amount 8 is shown as a float followed by the unit, giving 8.0把.
        assertEquals("8.0把", ((TextView) dialog.findViewById(R.id.tv_account_amount)).getText().toString());

        // Saving with the quantity empty only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入实盘数量", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_actual_amount)).setText("6");
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("实盘数量与账面不符, 请填写差异原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_diff_reason)).setText("2把在会议室");
        dialog.findViewById(R.id.btn_save).performClick();
        assertFalse(dialog.isShowing());
        // The save request reaches the server after the click returns, so the test waits for it
        // before reading it.
        waitFor(() -> servers.last("3050123") != null);
        // The request body holds a Detail array, and its first entry is the counted material with
        // its id, the entered quantity and the reason.
        JSONObject saved = servers.last("3050123").getJSONArray("Detail").getJSONObject(0);
        assertEquals(82, saved.getIntValue("ID"));
        assertEquals(6f, saved.getFloatValue("ActualAmount"), 0);
        assertEquals("2把在会议室", saved.getString("DiffReason"));
    }

    /** 固定资产(物料类型 3)须带附件才能保存; 数量与账面相同时不必填原因 */
    @Test
    public void fixedAssetNeedsAnAttachment() {
        AssetsWarehousePlanDetailwithMaterial fixed = new AssetsWarehousePlanDetailwithMaterial();
        fixed.ID = 81;
        fixed.MaterialType = 3;
        fixed.AccountAmount = 1;
        // Built directly rather than from a list row, with the plan detail id passed as a string.
        AssetsWarehouseMaterialDialog dialog = new AssetsWarehouseMaterialDialog(screen, fixed, "9101");
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_actual_amount)).setText("1");
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("请上传附件!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
