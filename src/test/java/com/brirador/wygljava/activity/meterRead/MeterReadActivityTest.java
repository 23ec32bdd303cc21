/*
 * Downloads a precinct's meters from code 771501 into the local store, edits one stored reading
 * directly, and checks that a pending reading blocks the next download. The test then uploads the
 * reading under 771502 and checks that the queue empties. sentList parses the last recorded
 * request for a code back into the array it sent as Data.
 */
package com.brirador.wygljava.activity.meterRead;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeterReadActivityTest {

    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** The list that the last request with this code sent as its Data. */
    static JSONArray sentList(LocalServers servers, String code) {
        String last = null;
        for (String r : servers.requests) if (r.startsWith(code + " ")) last = r;
        // Request strings are the code, a space, then JSON. Cutting past "code " leaves the JSON,
        // and the method returns its Request.Data array. Only the last matching request is kept.
        return JSON.parseObject(last.substring(code.length() + 1)).getJSONObject("Request").getJSONArray("Data");
    }

    @Test
    public void downloadsThePrecinctsMetersAndUploadsASavedReadingOnce() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        // Precinct 446 is selected first, and the download request must carry it as PrecinctID.
        LocalStoreSingleton.getInstance().updatePrecinctID(446, "阳光花园");
        servers = new LocalServers();
        servers.records("771501", "[{\"ID\":7301,\"PrecinctID\":446,\"HouseName\":\"1栋101\",\"MeterID\":\"E-101\",\"LastReadDegree\":100,"
                + "\"CurrentReadDegree\":100,\"MaxDegree\":9999,\"IsClosing\":1},"
                + "{\"ID\":7302,\"PrecinctID\":446,\"HouseName\":\"1栋102\",\"MeterID\":\"W-102\",\"IsClosing\":1}]");
        servers.records("771502", "[]");
        final MeterReadActivity screen = Robolectric.buildActivity(MeterReadActivity.class).setup().get();
        final ListView meters = (ListView) screen.findViewById(R.id.lsvMeter);

        screen.findViewById(R.id.lnlDown).performClick();
        // Both recorded meters land in the list.
        waitFor(() -> meters.getAdapter().getCount() == 2);
        assertEquals(2, meters.getAdapter().getCount());
        assertEquals("446", servers.last("771501").getString("PrecinctID"));

        // a reading saved on the detail screen waits for upload and blocks the next download
        B_MeterRead_Sql store = new B_MeterRead_Sql(screen, 0);
        MeterReadE meter = store.GetByQuery(new GetListByQueryE(" and ID=7301"), new ReturnCodeE()).get(0);
        meter.CurrentReadDegree = 150;
        // After this update the meter waits for upload, which the toast's count of one confirms.
        store.updateMeter(meter, 0, new ReturnCodeE());
        screen.findViewById(R.id.lnlDown).performClick();
        // The download is refused while a reading is pending, and the toast reports how many
        // readings are pending.
        assertEquals("你有1条抄表结果需上传，请上传后再下载！", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.lnlUp).performClick();
        // The upload is finished once the local queue of pending readings is empty.
        waitFor(() -> store.getUpload(new ReturnCodeE()).isEmpty());
        JSONArray sent = sentList(servers, "771502");
        assertEquals(1, sent.size());
        // The single uploaded record carries the edited 150.
        assertEquals(150, sent.getJSONObject(0).getDoubleValue("CurrentReadDegree"), 0.001);
        // The queue stays empty after the upload, so the reading cannot be sent a second time.
        assertEquals(0, store.getUpload(new ReturnCodeE()).size());
    }
}
