/*
 * Tests the asset in-store goods adapter against a real set-up
 * AssetsWarehouseInAddAndChangeActivity. Text typed into a row's fields is written straight back
 * into the row's AssetsWarehouseBillDataWithMaterialE. A row drawn again with no view to reuse
 * takes its values from that object, not from a recycled view.
 */
package com.brirador.wygljava.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInAddAndChangeActivity;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetsWareHouseGoodsInStoreListAdapterTest {

    /** 资产入库明细行: 单位、发票抬头等由用户填写, 写回入库明细 */
    @Test
    public void unitAndInvoiceTitleAreTypedIntoTheBillRow() {
        // The activity serves as both the context and the third constructor argument of the
        // adapter.
        AssetsWarehouseInAddAndChangeActivity screen = Robolectric.buildActivity(AssetsWarehouseInAddAndChangeActivity.class, new Intent()).setup().get();
        List<AssetsWarehouseBillDataWithMaterialE> rows = new ArrayList<>();
        AssetsWarehouseBillDataWithMaterialE row = new AssetsWarehouseBillDataWithMaterialE();
        row.MaterialName = "空调";
        rows.add(row);
        AssetsWareHouseGoodsInStoreListAdapter adapter = new AssetsWareHouseGoodsInStoreListAdapter(screen, rows, screen, 0);
        // A null convertView makes the adapter inflate a new row view.
        View v = adapter.getView(0, null, new FrameLayout(screen));

        View unit = v.findViewById(R.id.edt_unit);
        assertTrue(unit instanceof EditText);
        ((EditText) unit).setText("台");
        ((EditText) v.findViewById(R.id.edt_fatitle)).setText("杭州物业公司");
        // The row object changed as soon as text was set, with no save step, so the fields write
        // back as they change.
        assertEquals("台", row.Unit);
        assertEquals("杭州物业公司", row.Invoice);
    }

    /** 已填的单价、单位在行重新绘制(滚动、删行)后仍显示在行上 */
    @Test
    public void typedPriceAndUnitStayOnTheRowWhenItIsDrawnAgain() {
        AssetsWarehouseInAddAndChangeActivity screen = Robolectric.buildActivity(AssetsWarehouseInAddAndChangeActivity.class, new Intent()).setup().get();
        List<AssetsWarehouseBillDataWithMaterialE> rows = new ArrayList<>();
        // The row starts empty, so any value seen after redrawing must have been written into it
        // by the typing.
        rows.add(new AssetsWarehouseBillDataWithMaterialE());
        AssetsWareHouseGoodsInStoreListAdapter adapter = new AssetsWareHouseGoodsInStoreListAdapter(screen, rows, screen, 0);
        View v = adapter.getView(0, null, new FrameLayout(screen));
        ((EditText) v.findViewById(R.id.edt_price1)).setText("12.3");
        ((EditText) v.findViewById(R.id.edt_unit)).setText("台");

        // Passing null again forces a fresh view, so the values shown can only come from the
        // stored row.
        View again = adapter.getView(0, null, new FrameLayout(screen));
        assertEquals("12.3", ((EditText) again.findViewById(R.id.edt_price1)).getText().toString());
        assertEquals("台", ((EditText) again.findViewById(R.id.edt_unit)).getText().toString());
    }
}
