/*
 * Checks that the empty-house inspection screen submits only items whose result was set on the
 * abnormal-item screen. The submitted helper reads the server's request log to find the
 * submission, and the test starts with two downloaded items. A submit with nothing checked only
 * raises a toast. Marking the second item abnormal goes through a started screen, whose result is
 * fed back with receiveResult. The second submit must then carry just that item and its remark.
 */
package com.brirador.wygljava.activity.emptyHouseInspect;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectItemE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmptyHouseInspectActivityTest {

    /**
     * Walks a snapshot array of the logged requests, where each entry is the code, a space, then
     * the JSON body. substring(7) drops the "771202 " prefix, whose six digits and one space make
     * seven characters. Returns null until such a request exists, which lets it serve directly as
     * a waitFor condition.
     */
    static JSONArray submitted(LocalServers servers) {
        for (String r : servers.requests.toArray(new String[0])) {
            if (r.startsWith("771202 ")) return JSON.parseObject(r.substring(7)).getJSONObject("Request").getJSONArray("Data");
        }
        return null;
    }

    @Test
    public void checkedItemsComeBackFromTheirScreenAndAreSubmitted() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        final LocalServers servers = new LocalServers();
        try {
            // Two items, 9201 and 9202; the second has no ItemContent.
            servers.records("771201", "[{\"ID\":9201,\"ItemName\":\"门窗\",\"ItemContent\":\"门窗关闭完好\"},{\"ID\":9202,\"ItemName\":\"水电\"}]");
            servers.records("771202", "[]");
            final EmptyHouseInspectActivity screen = Robolectric.buildActivity(EmptyHouseInspectActivity.class).setup().get();
            final ListView items = (ListView) screen.findViewById(R.id.lsvItem);
            waitFor(() -> items.getAdapter().getCount() == 2);

            // A submit with no result set on any item only shows the toast and logs no 771202
            // request.
            screen.findViewById(R.id.lnlTopOp).performClick();
            assertEquals("你没有需要提交的检查结果！", ShadowToast.getTextOfLatestToast());

            // ListView creates no child rows until it is measured and laid out, so without these
            // two calls getChildAt(1) would be null.
            items.measure(0, 0);
            items.layout(0, 0, 1000, 2000);
            // The second row's btnBug opens EmptyHouseInspectAbnormal with ItemResult 2 and the
            // row's item.
            items.getChildAt(1).findViewById(R.id.btnBug).performClick();
            Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
            assertEquals(EmptyHouseInspectAbnormal.class.getName(), opened.getComponent().getClassName());
            assertEquals(2, opened.getIntExtra("ItemResult", 0));
            EmptyHouseInspectItemE back = (EmptyHouseInspectItemE) opened.getSerializableExtra("Item");
            // Stands in for the abnormal screen by returning the same item with result 2 and a
            // remark, delivered as RESULT_OK.
            back.ItemResult = 2;
            back.ItemRemark = "水电总阀未关";
            Shadows.shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("Item", back));

            screen.findViewById(R.id.lnlTopOp).performClick();
            waitFor(() -> submitted(servers) != null);
            JSONArray sent = submitted(servers);
            // Only 9202 has a result, so the submission holds one entry, with 9202's ID and the
            // remark set above; 9201 is left out.
            assertEquals(1, sent.size());
            assertEquals(9202, sent.getJSONObject(0).getIntValue("ID"));
            assertEquals("水电总阀未关", sent.getJSONObject(0).getString("ItemRemark"));
        } finally {
            servers.stop();
        }
    }
}
