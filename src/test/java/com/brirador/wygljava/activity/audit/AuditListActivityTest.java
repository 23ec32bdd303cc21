/*
 * Opens the to-do audit list, checks that approving with nothing ticked only warns, then ticks two
 * audits and approves them together with a remark. The test reads back the single request that
 * approval sends.
 */
package com.brirador.wygljava.activity.audit;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AuditListActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 我的待审批: 未勾选时审核提示无选中项; 勾选两条后审核, 填意见提交, 两条的 ID 以逗号相连一次发出 */
    @Test
    public void checkedAuditsAreApprovedTogetherWithTheRemark() throws Exception {
        // Three pending audits; the first and third are ticked, so the sent IDs skip 102.
        servers = new LocalServers()
                .records("6602", "[{\"ID\":101,\"AuditItem\":\"一期物业费收缴稽核\",\"AuditObjectDepartmentName\":\"物业一部\",\"StatusName\":\"待审批\"},"
                        + "{\"ID\":102,\"AuditItem\":\"仓库领料稽核\",\"AuditObjectDepartmentName\":\"工程部\",\"StatusName\":\"待审批\"},"
                        + "{\"ID\":103,\"AuditItem\":\"车场收费稽核\",\"AuditObjectDepartmentName\":\"秩序部\",\"StatusName\":\"待审批\"}]")
                .records("6608", "[]");
        // The MenuKind extra chooses the to-do list and its audit button.
        AuditListActivity list = Robolectric.buildActivity(AuditListActivity.class,
                new Intent().putExtra("MenuKind", AuditMainActivity.MY_TODO_AUDIT)).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lsvAudit)).getRefreshableView();
        // More than three children means the header and all three rows are laid out.
        waitFor(() -> rows.getChildCount() > 3);

        list.findViewById(R.id.btnAudit).performClick();
        assertEquals("当前无选中项", ShadowToast.getTextOfLatestToast());

        // Rows are found by their text, which starts with an empty box mark before the audit item.
        tap(list, "☐ 一期物业费收缴稽核");
        tap(list, "☐ 车场收费稽核");
        list.findViewById(R.id.btnAudit).performClick();
        // The remark dialog is the newest dialog opened by the audit button.
        Dialog audit = ShadowDialog.getLatestDialog();
        ((EditText) audit.findViewById(R.id.edtRemark)).setText("资料齐全, 同意");
        audit.findViewById(R.id.btnCommit).performClick();
        waitFor(() -> servers.last("6608") != null);
        JSONObject sent = servers.last("6608");
        // The IDs are joined with a comma in list order, with no spaces.
        assertEquals("101,103", sent.getString("IDs"));
        // OpType 0 is the value this approve path sends.
        assertEquals(0, sent.getIntValue("OpType"));
        assertEquals("资料齐全, 同意", sent.getString("CreateAuditRemark"));
    }
}
