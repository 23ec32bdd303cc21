/*
 * Checks the to-do flow screen. While request 2501 returns an empty RecordList, the no-flow panel
 * shows. Once the canned answer gains one record, confirming the filter popup reloads the list,
 * and the panel must hide when that row appears. Request 250101 is given one process-name record.
 */
package com.brirador.wygljava.activity.matter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** 待办流程: with nothing to approve the empty panel shows; a filter that brings flows hides it again. */
@RunWith(RobolectricTestRunner.class)
public class MatterFlowTodoTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void flowsFoundByTheFilterReplaceTheEmptyPanel() throws Exception {
        servers = new LocalServers();
        servers.records("2501", "[{\"RecordList\":[]}]");
        servers.records("250101", "[{\"ProcessName\":\"物资采购申请\"}]");
        MatterFlowTodo screen = Robolectric.buildActivity(MatterFlowTodo.class).setup().get();
        View empty = screen.findViewById(R.id.lnlNoFlowTodo);
        // Also waits for ll_type to get its click listener, because tapping it earlier would open
        // no filter.
        ServiceDetailTest.waitFor(() -> empty.getVisibility() == View.VISIBLE && screen.findViewById(R.id.ll_type).hasOnClickListeners());

        servers.records("2501", "[{\"RecordList\":[{\"ID\":3001,\"Flag\":12,\"ProcessName\":\"物资采购申请\",\"CreateUserName\":\"王五\","
                + "\"CreateDate\":\"2026-12-12 10:00:00\"}]}]");
        screen.findViewById(R.id.ll_type).performClick();
        // The filter is the application's latest popup, and its 确定 button is found by text within
        // the popup's content view.
        PopupWindow filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        button(filter.getContentView(), "确定").performClick();
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.lsvFlowTodo)).getRefreshableView();
        // Waits for exactly one data row beyond headers and footers: the single record from the
        // new answer.
        ServiceDetailTest.waitFor(() -> rows.getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1);
        assertEquals(View.GONE, empty.getVisibility());
    }

    private static Button button(View v, String text) {
        // contentEquals compares directly against the CharSequence without building a String. The
        // search is depth-first and returns null when no button matches.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
