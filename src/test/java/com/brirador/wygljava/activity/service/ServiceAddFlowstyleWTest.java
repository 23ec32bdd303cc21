/*
 * Checks the draft path of a repair report. A report kept with btnStore is listed by
 * OffLineSaveListActivity, reopened with its photo, and submitted with request 2520. The first
 * test reads servers.requests in order and requires a POST to /newseeserver.aspx after the 2520
 * request, then checks that the draft table is empty. The second test makes 2520 fail and checks
 * that storing the edited draft again replaces it and leaves the other draft untouched. Each test
 * assigns servers, and tearDown stops it; drafts are read back through B_Service_Sql.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A repair report kept with 暂存 waits in 数据同步's 暂存列表 with its photos; opened from there and submitted, it goes
 * with its equipment, its photos are uploaded after the order is answered, and it leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAddFlowstyleWTest {
    /**
     * Assigned at the start of each test; tearDown stops whatever the running test created.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void storedReportIsSubmittedLaterFromTheDraftListWithItsEquipmentAndPhotos() throws Exception {
        servers = new LocalServers();
        // The BusinessID 9001 in this answer is what the edit screen hands back in its result
        // intent.
        servers.records("2520", "[{\"BusinessID\":9001,\"ReportPhoto\":3035}]");
        // The whole reply body for the photo upload path.
        servers.reply("/newseeserver.aspx", "1#上传成功");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "abnormal.jpg");
        // The file only has to exist; its bytes are not a real image.
        Files.write(photo.toPath(), "jpeg".getBytes("UTF-8"));
        Intent report = new Intent(RuntimeEnvironment.getApplication(), ServiceAddFlowstyleW.getCls())
                .putExtra("ErrorInfo", "设备编号:E-01\n异常信息:漏水").putExtra("EquipID", 77L)
                .putStringArrayListExtra("PhotoPaths", new ArrayList<>(Collections.singletonList(photo.getPath())));
        Activity add = Robolectric.buildActivity(ServiceAddFlowstyleW.class, report).setup().get();
        add.findViewById(R.id.btnStore).performClick();
        assertTrue(add.isFinishing());

        OffLineSaveListActivity drafts = Robolectric.buildActivity(OffLineSaveListActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) drafts.findViewById(R.id.lv_data)).getRefreshableView();
        // Data rows are the adapter count less the header and footer rows; exactly one draft is
        // expected.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Builds the first data row through the adapter; its click listeners work without the row
        // being attached to a window.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("新增维修", ((TextView) row.findViewById(R.id.tv_left1)).getText().toString());
        row.findViewById(R.id.lylt_all).performClick();
        Intent open = Shadows.shadowOf(drafts).getNextStartedActivity();
        // Reopening a draft passes FlowStyleID "w".
        assertEquals("w", open.getStringExtra("FlowStyleID"));

        Activity edit = Robolectric.buildActivity(ServiceAddFlowstyleW.class, open).setup().get();
        assertEquals(1, ((GridView) edit.findViewById(R.id.gvPhotos)).getAdapter().getCount());
        edit.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after the server has answered, so the test polls.
        ServiceDetailTest.waitFor(edit::isFinishing);
        String sent = null;
        boolean uploadedAfter = false;
        // other tests' background work in this JVM may also reach the server: look for the upload after 2520
        for (String request : servers.requests) {
            // A later 2520 request replaces sent, so the upload has to follow the last one;
            // substring(5) drops "2520 ".
            if (request.startsWith("2520 ")) sent = request.substring(5);
            else if (sent != null && request.startsWith("POST /newseeserver.aspx ")) uploadedAfter = true;
        }
        JSONObject order = JSON.parseObject(sent).getJSONObject("Request").getJSONArray("Data").getJSONObject(0);
        assertEquals("设备编号:E-01\n异常信息:漏水", order.getString("Content"));
        assertEquals(77L, order.getLongValue("WyglEquipID"));
        assertTrue("the photo is uploaded after 2520", uploadedAfter);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        assertEquals(9001L, Shadows.shadowOf(edit).getResultIntent().getLongExtra("BusinessID", 0));
        // An empty draft table shows that the submitted draft was removed.
        assertTrue(new B_Service_Sql(RuntimeEnvironment.getApplication()).getServiceCommitEList().isEmpty());
    }

    @Test
    public void draftStoredAgainAfterAFailedSubmitKeepsTheOtherDraft() throws Exception {
        servers = new LocalServers();
        // An error code with NWErrMsg; the test waits for that message as a toast.
        servers.reply("2520", "{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"-2\",\"NWErrMsg\":\"提交失败\"}}}");
        for (String content : new String[]{"一号楼漏水", "二号楼停电"}) {
            Intent report = new Intent(RuntimeEnvironment.getApplication(), ServiceAddFlowstyleW.getCls()).putExtra("ErrorInfo", content);
            Robolectric.buildActivity(ServiceAddFlowstyleW.class, report).setup().get().findViewById(R.id.btnStore).performClick();
        }
        OffLineSaveListActivity drafts = Robolectric.buildActivity(OffLineSaveListActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) drafts.findViewById(R.id.lv_data)).getRefreshableView();
        // Row order is not assumed: the draft to open is found by the text of tv_left3.
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            if (((TextView) row.findViewById(R.id.tv_left3)).getText().toString().contains("二号楼停电")) {
                row.findViewById(R.id.lylt_all).performClick();
            }
        }
        Intent open = Shadows.shadowOf(drafts).getNextStartedActivity();
        assertNotNull(open);

        Activity edit = Robolectric.buildActivity(ServiceAddFlowstyleW.class, open).setup().get();
        ((TextView) edit.findViewById(R.id.edtContent)).setText("二号楼停电, 已报电力公司");
        edit.findViewById(R.id.btnSubmit).performClick();
        ServiceDetailTest.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // Storing again after the failed submit must replace the edited draft, not add a third
        // one.
        edit.findViewById(R.id.btnStore).performClick();

        List<String> contents = new ArrayList<>();
        for (ServiceCommitE e : new B_Service_Sql(RuntimeEnvironment.getApplication()).getServiceCommitEList()) {
            contents.add(e.Content);
        }
        // Exactly two drafts in storage order, with the second holding the edited text.
        assertEquals(Arrays.asList("一号楼漏水", "二号楼停电, 已报电力公司"), contents);
    }
}
