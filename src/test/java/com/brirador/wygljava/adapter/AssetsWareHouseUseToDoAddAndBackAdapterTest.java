/*
 * Builds one row of the asset use and return adapter over a single material and checks how its
 * quantity box handles partial input. A lone "." changes neither MinUnitAmount nor lets the ＋
 * button change it, while 2.5 updates the quantity and TotalMoney together.
 */
package com.brirador.wygljava.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseAndReturnWithMaterialE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetsWareHouseUseToDoAddAndBackAdapterTest {

    /** 数量框只打了 "." 时数量不变, 点 ＋ 也不变; 再打 2.5 才记下数量和金额 */
    @Test
    public void aLonePointKeepsTheQuantity() {
        AssetsWarehouseUseAndReturnWithMaterialE chair = new AssetsWarehouseUseAndReturnWithMaterialE();
        chair.MaterialName = "办公椅";
        chair.MinUnitAmount = 1;
        chair.Amount = 4;
        chair.StockPrice = 4;
        List<AssetsWarehouseUseAndReturnWithMaterialE> rows = new ArrayList<>();
        rows.add(chair);
        AssetsWareHouseUseToDoAddAndBackAdapter adapter = new AssetsWareHouseUseToDoAddAndBackAdapter(RuntimeEnvironment.getApplication(), rows, 1);
        // A FrameLayout parent lets getView inflate the row with layout params without needing a
        // real list.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        EditText amount = (EditText) row.findViewById(R.id.edt_price2);

        // A lone point is not a number, so MinUnitAmount stays 1.
        amount.setText(".");
        assertEquals(1f, chair.MinUnitAmount, 0f);
        row.findViewById(R.id.add2).performClick();
        assertEquals(".", amount.getText().toString());
        assertEquals(1f, chair.MinUnitAmount, 0f);

        amount.setText("2.5");
        assertEquals(2.5f, chair.MinUnitAmount, 0f);
        // TotalMoney is 2.5 × 4 = 10, with Amount and StockPrice both 4.
        assertEquals(10f, chair.TotalMoney, 0f);
    }
}
