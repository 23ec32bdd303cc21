/*
 * Runs the asset check screen against a local server and a local database table that is emptied
 * before each test. One test downloads the 775001 list, scans an asset into its check screen,
 * saves and uploads. The other shows that a scan opens a check only for a numeric code that is
 * already in the downloaded list. Scan results are fed back as activity results, using the scanner
 * intent that the scan button started.
 */
package com.brirador.wygljava.activity.assetsCheck;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.assets.AssetsCheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssetsCheckActivityTest {
    /**
     * The list has two assets, 5001 and 5002, both with Result 0.
     */
    private static final String LIST = "[{\"ID\":1,\"AssetsID\":5001,\"AssetsCode\":\"ZC-5001\",\"AssetsName\":\"投影仪\",\"Result\":0},"
            + "{\"ID\":2,\"AssetsID\":5002,\"AssetsCode\":\"ZC-5002\",\"AssetsName\":\"办公桌\",\"Result\":0}]";
    private LocalServers servers;
    private ActivityController<AssetsCheckActivity> controller;
    private AssetsCheckActivity screen;

    @Before
    public void setUp() throws Exception {
        // the store outlives a test: start with no check details
        AssetsCheck_Sql.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("Wygl_Assets_Check_Detail", null, null);
        // 775002 is the upload and gets an empty success reply. 9904 returns two params with
        // values "0" and "1".
        servers = new LocalServers().records("775001", LIST).records("775002", "[]")
                .records("9904", "[{\"ParamValueID\":1,\"ParamValue\":\"0\"},{\"ParamValueID\":2,\"ParamValue\":\"1\"}]");
        // The controller is kept so the test can later take the screen through pause and resume.
        controller = Robolectric.buildActivity(AssetsCheckActivity.class, new Intent()).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** The Data of the last request with this NWCode, as sent (the upload sends a list). */
    private Object sent(String code) {
        // The list is read backwards so the newest request wins. Data is returned as parsed, since
        // the upload sends an array, not an object.
        synchronized (servers.requests) {
            for (int i = servers.requests.size() - 1; i >= 0; i--) {
                if (servers.requests.get(i).startsWith(code + " ")) {
                    return com.alibaba.fastjson.JSON.parseObject(servers.requests.get(i).substring(code.length() + 1))
                            .getJSONObject("Request").get("Data");
                }
            }
        }
        return null;
    }

    /**
     * This pops the scanner intent that the scan click started and hands back its result under
     * "result". It must follow a tap on btnScan.
     */
    private void scan(String code) {
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    /** 下载盘点清单, 扫码进入盘点并保存, 再上传结果: 上传后明细不再待上传 */
    @Test
    public void checkListIsDownloadedCheckedByScanAndUploaded() throws Exception {
        final ListView list = screen.findViewById(R.id.lsvAssets);
        screen.findViewById(R.id.btnDown).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);

        screen.findViewById(R.id.btnScan).performClick();
        scan("5002");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The scanned text "5002" arrives as the int extra AssetsID.
        assertEquals(5002, detail.getIntExtra("AssetsID", 0));
        final AssetsCheckDetailActivity check = Robolectric.buildActivity(AssetsCheckDetailActivity.class, detail).setup().get();
        ((android.widget.EditText) check.findViewById(R.id.edtContent)).setText("完好");
        // a photo is required until the server's setting (9904: no photo needed) has arrived
        waitFor(() -> check.findViewById(R.id.btnSave).performClick() && check.isFinishing());

        // Pause and resume run the screen's resume path before the label is read. One saved detail
        // shows as 上传(1).
        controller.pause().resume();
        assertEquals("上传(1)", ((android.widget.Button) screen.findViewById(R.id.btnUp)).getText().toString());
        screen.findViewById(R.id.btnUp).performClick();
        // The upload counts as done only when 775002 has been sent and the local upload list is
        // empty.
        waitFor(() -> sent("775002") != null && AssetsCheck_Sql.getInstance(screen).GetUploadList().isEmpty());
        JSONObject sent = ((com.alibaba.fastjson.JSONArray) sent("775002")).getJSONObject(0);
        assertEquals(5002, sent.getIntValue("AssetsID"));
        assertEquals("完好", sent.getString("Remark"));
        // The Result of 1 differs from the 0 in the downloaded list, so it comes from the saved
        // check.
        assertEquals(1, sent.getIntValue("Result"));
    }

    /** 扫码: 非数字的码与清单外的资产只提示, 不打开盘点 */
    @Test
    public void scannedCodeOpensTheCheckOnlyForAnAssetOnTheList() throws Exception {
        screen.findViewById(R.id.btnScan).performClick();
        // A code that is not numeric is refused with a toast.
        scan("ZC-ABC");
        assertEquals("无效的资产码", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnScan).performClick();
        // 5001 is numeric, but the table was emptied in setUp and nothing has been downloaded, so
        // it is not found.
        scan("5001");
        assertEquals("盘点清单中没有该资产, 请先下载盘点清单", ShadowToast.getTextOfLatestToast());
        // scan() already took the scanner intents, so null here means no check screen was started.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btnDown).performClick();
        // This waits until asset 5001 can be read back from the local store before scanning again.
        waitFor(() -> AssetsCheck_Sql.getInstance(screen).GetPlanDetailSignalByQueryAssetsID(5001, new ReturnCodeE()) != null);
        screen.findViewById(R.id.btnScan).performClick();
        scan("5001");
        assertEquals(5001, shadowOf(screen).getNextStartedActivity().getIntExtra("AssetsID", 0));
    }
}
