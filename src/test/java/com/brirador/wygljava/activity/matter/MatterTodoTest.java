/*
 * Exercises the to-do screen against local servers in two flows: a keyword search that reaches the
 * list request, and a switch to the second tab, whose list comes from another code and reloads
 * after a flow page returns RESULT_OK. Rows are read through the adapter behind the
 * pull-to-refresh list, so header and footer views are counted around the single data row. shows
 * and holds look for a text in a row view, and reload scans the recorded request strings for the
 * next list request.
 */
package com.brirador.wygljava.activity.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** 工作待办: the flows the user handles, searched by keyword; a flow opens its process page. */
@RunWith(RobolectricTestRunner.class)
public class MatterTodoTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void searchedFlowOpensItsProcessPage() throws Exception {
        servers = new LocalServers();
        servers.records("2551", "[{\"HistoryWebUrl\":\"\",\"RecordList\":[{\"ID\":3001,\"Flag\":12,\"ProcessName\":\"物资采购申请\","
                + "\"CreateUserName\":\"王五\",\"CreateDate\":\"2026-12-12 10:00:00\",\"TaskStateName\":\"待审批\",\"IsNewMobile\":0}]}]");
        servers.records("255101", "[{\"ProcessName\":\"采购\"}]");
        MatterTodo screen = Robolectric.buildActivity(MatterTodo.class).setup().get();
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.lsvTodo)).getRefreshableView();
        // The count includes the list's header and footer views, so exactly one data row is
        // loaded. Waiting for ll_type's click listener as well keeps later steps from running
        // before the screen is wired.
        ServiceDetailTest.waitFor(() -> rows.getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1
                && screen.findViewById(R.id.ll_type).hasOnClickListeners());
        // A positive height means the back bar was really laid out.
        assertTrue(screen.findViewById(R.id.lnlTopBack).getHeight() > 0);

        EditText search = screen.findViewById(R.id.search_content);
        search.setText("采购");
        // Sending IME_ACTION_SEARCH straight to the field triggers the search the same way the
        // keyboard's search key would. The next 2551 request must carry the typed text as its
        // KeyWord.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServiceDetailTest.waitFor(() -> "采购".equals(servers.last("2551").getString("KeyWord")));

        // The first data row comes right after the header views, so its adapter position equals
        // their count.
        int row = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Intent page = Shadows.shadowOf(screen).getNextStartedActivity();
        // The page URL carries the record's ID as tid and its Flag as pid: ID 3001 with Flag 12
        // gives "&tid=3001&pid=12". The URL doubles as the failure message.
        assertTrue(page.getStringExtra("matterUrl"), page.getStringExtra("matterUrl").contains("&tid=3001&pid=12"));
        assertEquals(View.GONE, screen.findViewById(R.id.lnlNoFlowTodo).getVisibility());
    }

    @Test
    public void thirdPartyTabReloadsItsOwnFlowsAfterAFlowIsHandled() throws Exception {
        servers = new LocalServers();
        servers.records("2551", "[{\"HistoryWebUrl\":\"\",\"RecordList\":[{\"ID\":3001,\"Flag\":12,\"ProcessName\":\"物资采购申请\","
                + "\"CreateUserName\":\"王五\",\"CreateDate\":\"2026-12-12 10:00:00\",\"TaskStateName\":\"待审批\",\"IsNewMobile\":0}]}]");
        servers.records("250110", "[{\"HistoryWebUrl\":\"\",\"RecordList\":[{\"ID\":4001,\"Flag\":7,\"ProcessName\":\"外协费用报销\","
                + "\"CreateUserName\":\"赵六\",\"CreateDate\":\"2026-12-13 09:00:00\",\"TaskStateName\":\"待审批\",\"IsNewMobile\":0}]}]");
        MatterTodo screen = Robolectric.buildActivity(MatterTodo.class).setup().get();
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.lsvTodo)).getRefreshableView();
        int row = rows.getHeaderViewsCount();
        ServiceDetailTest.waitFor(() -> shows(rows, row, "物资采购申请"));
        ((TabLayout) screen.findViewById(R.id.tl_tab)).getTabAt(1).select();
        ServiceDetailTest.waitFor(() -> shows(rows, row, "外协费用报销")
                && screen.findViewById(R.id.lnlNoFlowTodo).getVisibility() == View.GONE);

        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Intent page = Shadows.shadowOf(screen).getNextStartedActivity();
        assertTrue(page.getStringExtra("matterUrl"), page.getStringExtra("matterUrl").contains("&tid=4001&pid=7"));
        // The request count taken here lets reload ignore everything sent before the result
        // arrives.
        int sent = servers.requests.size();
        // Delivers RESULT_OK for the started page's intent, the way a handled flow returns.
        Shadows.shadowOf(screen).receiveResult(page, Activity.RESULT_OK, null);
        ServiceDetailTest.waitFor(() -> reload(sent) != null);
        // The reload must be the second tab's own request (250110), not the regular 2551 one.
        assertTrue(reload(sent), reload(sent).startsWith("250110 "));
    }

    /** The list holds one flow, and it is this one. */
    private static boolean shows(ListView rows, int row, String process) {
        // The count equals row (the header views) plus footers plus one only when a single data
        // row exists.
        return rows.getCount() == row + rows.getFooterViewsCount() + 1
                && holds(rows.getAdapter().getView(row, null, rows), process);
    }

    private static boolean holds(View v, String text) {
        // contentEquals compares against the CharSequence that getText returns without converting
        // it to a String first.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        // Searches child views depth first. For a view that is not a ViewGroup, the loop condition
        // fails at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The first list request (regular or third-party) sent after the first `from` requests. */
    private String reload(int from) {
        // subList skips the first `from` requests. Matching the code plus a space keeps a "255101
        // ..." request from counting as "2551 ".
        for (String r : servers.requests.subList(from, servers.requests.size())) {
            if (r.startsWith("2551 ") || r.startsWith("250110 ")) return r;
        }
        return null;
    }
}
