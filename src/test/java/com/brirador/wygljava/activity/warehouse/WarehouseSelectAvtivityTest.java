/*
 * Tests the warehouse chooser by calling onItemChosen directly on an activity that is built but
 * never set up, so no list or network is involved. The chooser always returns the warehouse's ID
 * and type in a RESULT_OK intent. It makes the warehouse the current one only when IsJustGet is
 * absent.
 */
package com.brirador.wygljava.activity.warehouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WarehouseSelectAvtivityTest {

    @Before
    public void setUp() {
        // Loads the singleton's stored info first, then resets the current warehouse to 0, so the
        // test can see whether a choice overwrote it.
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalStoreSingleton.getInstance().storeWarehouseID(0);
    }

    /**
     * Builds a warehouse in the shape the chooser receives, with ID 12 and type 2.
     */
    private static JSONObject warehouse() {
        JSONObject o = new JSONObject();
        o.put("ID", 12);
        o.put("StoreHouseName", "一号库");
        o.put("StoreHouseTypeId", 2);
        return o;
    }

    /** 选中的仓库返回给调用方, 并记为当前仓库; IsJustGet 时只返回不记 */
    @Test
    public void chosenWarehouseIsReturnedAndKeptUnlessJustGet() {
        WarehouseSelectAvtivity justGet = Robolectric.buildActivity(WarehouseSelectAvtivity.class,
                new Intent().putExtra("IsJustGet", 1)).get();
        justGet.onItemChosen(warehouse());
        // With IsJustGet set, the current warehouse keeps the 0 stored in setUp.
        assertEquals(0, LocalStoreSingleton.getInstance().getWarehouseID());
        Intent result = shadowOf(justGet).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(justGet).getResultCode());
        assertEquals(12, result.getIntExtra("ID", 0));
        assertEquals(2, result.getIntExtra("StoreHouseTypeId", 0));

        WarehouseSelectAvtivity select = Robolectric.buildActivity(WarehouseSelectAvtivity.class, new Intent()).get();
        select.onItemChosen(warehouse());
        // Without the extra, the chosen ID and name become the current warehouse.
        assertEquals(12, LocalStoreSingleton.getInstance().getWarehouseID());
        assertEquals("一号库", LocalStoreSingleton.getInstance().getWarehouseName());
    }
}
