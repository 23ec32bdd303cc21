/*
 * Tests the out-store quantity screen on its own, starting it with a WarehouseGoodsE under the
 * GOODE extra. The first test steps the quantity with the + control up to the stock limit, then
 * confirms. The screen then asks the local server for batches and hands them back as RESULT_LIST
 * in a RESULT_OK intent. The second shows that an emptied quantity field counts as zero.
 */
package com.brirador.wygljava.activity.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WarehouseConfirmForOutStoreActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        // The null check is needed because the second test never builds servers.
        if (servers != null) servers.stop();
    }

    /** 出库数量从 0 起按 +/− 调, 不超过库存; 确定后按数量取出库批次交回出库单 */
    @Test
    public void quantityStepsWithinStockAndConfirmReturnsTheBatches() throws Exception {
        // One batch holding 2 units; the screen's request for it is later read back under the same
        // key.
        servers = new LocalServers().records("6000110", "[{\"ID\":0,\"Price\":35.5,\"AvailableAmount\":2,\"AvailableBalance\":71,\"BatchNo\":\"B2026\"}]");
        WarehouseGoodsE goods = new WarehouseGoodsE();
        goods.ID = 801;
        goods.MaterialCode = "WJ-001";
        goods.MaterialName = "水龙头";
        // Amount is the stock the + control may not exceed.
        goods.Amount = 2;
        goods.Unit = "个";
        WarehouseConfirmForOutStoreActivity screen = Robolectric.buildActivity(WarehouseConfirmForOutStoreActivity.class,
                new Intent().putExtra("GOODE", goods)).setup().get();
        TextView quantity = screen.findViewById(R.id.tv_num_out);

        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择出库数量", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_add).performClick();
        // The quantity is shown as a float, so one step from 0 reads 1.0.
        assertEquals("1.0", quantity.getText().toString());
        screen.findViewById(R.id.tv_add).performClick();
        screen.findViewById(R.id.tv_add).performClick();
        assertEquals("2.0", quantity.getText().toString());
        // The third tap would pass the stock of 2, so the value stays at 2.0 and the warning toast
        // is shown.
        assertEquals("出库数量不能大于库存", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_confirm).performClick();
        // Idles the main looper for at most 250 × 20 ms, about five seconds, until the screen
        // finishes after the batch request returns.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The batch request asks for the confirmed quantity, sent as the text 2.0.
        assertEquals("2.0", servers.last("6000110").getString("Amount"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The unchecked cast relies on the screen putting a serializable List of bill rows under
        // RESULT_LIST.
        List<WarehouseBillDataWithMaterialE> rows = (List<WarehouseBillDataWithMaterialE>) shadowOf(screen).getResultIntent().getSerializableExtra("RESULT_LIST");
        assertEquals("B2026", rows.get(0).BatchNo);
        assertEquals(2f, rows.get(0).Amount, 0);
        assertTrue(screen.isFinishing());
    }

    /** 数量框被清空后点 ＋ 从 0 起加一; 清空后点确定提示选择数量 */
    @Test
    public void anEmptiedQuantityStepsFromZeroAndConfirmAsksForAQuantity() {
        WarehouseGoodsE goods = new WarehouseGoodsE();
        goods.MaterialCode = "WJ-001";
        goods.Amount = 2;
        WarehouseConfirmForOutStoreActivity screen = Robolectric.buildActivity(WarehouseConfirmForOutStoreActivity.class,
                new Intent().putExtra("GOODE", goods)).setup().get();
        TextView quantity = screen.findViewById(R.id.tv_num_out);

        // Clearing the field directly bypasses the + and − controls, so the next tap must parse an
        // empty string.
        quantity.setText("");
        screen.findViewById(R.id.tv_add).performClick();
        // An empty field is read as 0, so one tap gives 1.0 rather than failing.
        assertEquals("1.0", quantity.getText().toString());
        quantity.setText("");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择出库数量", ShadowToast.getTextOfLatestToast());
    }
}
