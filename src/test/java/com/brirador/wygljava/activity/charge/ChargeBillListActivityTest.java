/*
 * Drives ChargeBillListActivity against LocalServers, with canned replies for the invoice title
 * list and delete codes, and checks the checked mark after a delete. Each test starts its own
 * servers, and tearDown stops them.
 */
package com.brirador.wygljava.activity.charge;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeBillAndPushE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargeBillListActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        if (servers != null) servers.stop();
    }

    /**
     * Waits for a first row showing this title; matching the title rather than just a row count
     * lets the second wait tell the reloaded list from the old one.
     */
    private static void waitForFirstRow(ListView list, String title) throws Exception {
        waitFor(() -> list.getChildCount() > 0
                && title.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
    }

    /** 删除已选的发票后, 留下的发票不显示为已选 */
    @Test
    public void deletedCheckedBillLeavesNoMarkOnTheNext() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        // Reply for 5170, the code getBillInfoList sets: two titles, 61 then 62.
        servers.records("5170", "[{\"BillID\":61,\"BillTitle\":\"李明\",\"CustomerTaxCode\":\"\"},"
                + "{\"BillID\":62,\"BillTitle\":\"杭州明光科技有限公司\",\"CustomerTaxCode\":\"91330100MA2XXXX01\"}]");
        servers.records("5172", "[]");
        // Passing BillID 61 as the current pick makes the first row show its checked mark.
        ChargeBillAndPushE picked = new ChargeBillAndPushE();
        picked.BillID = 61;
        Intent intent = new Intent().putExtra("CustomerID", 3001L).putExtra("ChargeBillAndPushE", picked);
        Activity activity = Robolectric.buildActivity(ChargeBillListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_bill_info);
        waitForFirstRow(list, "李明");
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_record).getVisibility());

        // The list reply is swapped before the delete, so the reload that follows returns only 62.
        servers.records("5170", "[{\"BillID\":62,\"BillTitle\":\"杭州明光科技有限公司\",\"CustomerTaxCode\":\"91330100MA2XXXX01\"}]");
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        waitForFirstRow(list, "杭州明光科技有限公司");
        assertEquals("杭州明光科技有限公司", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Bill 62 now sits in row 0, where the mark was, and must not inherit it.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_record).getVisibility());
    }
}
