/*
 * Walks the message center against local servers: code 48 lists one unread notice, 49 answers the
 * single read and 9905 answers mark-all-read. The test opens the notice from its row, confirms the
 * dialog, marks everything read and leaves through the back bar.
 */
package com.brirador.wygljava.activity.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

/** 消息中心 of the matters page: unread messages listed, a notice read in its dialog, all marked read, back. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void noticeIsReadInItsDialogAndAllCanBeMarkedRead() throws Exception {
        servers = new LocalServers();
        servers.records("48", "[{\"ID\":71,\"IsRead\":0,\"Title\":\"停水通知\",\"Text\":\"明日9点停水\",\"PushDateDisplayStr\":\"12-13 10:00\","
                + "\"FromUserName\":\"物业中心\",\"BusinessKind\":4}]");
        servers.records("49", "[{\"Code\":1}]");
        servers.records("9905", "[{\"Code\":1}]");
        MessageCenter screen = Robolectric.buildActivity(MessageCenter.class).setup().get();
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.lsvMessage)).getRefreshableView();
        // The header and footer views are part of the count, so this waits for exactly one message
        // row.
        ServiceDetailTest.waitFor(() -> rows.getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1);
        // The first load asks the server for unread messages only.
        assertEquals("0", servers.last("48").getString("IsRead"));
        View markAll = screen.findViewById(R.id.txvTopOp);
        // The mark-all button is visible once the list has loaded.
        assertTrue(markAll.isShown());

        int row = rows.getHeaderViewsCount();
        View item = rows.getAdapter().getView(row, null, rows);
        assertEquals("停水通知", ((TextView) item.findViewById(R.id.txvTitle)).getText().toString());
        // A row click opens the notice dialog. ShadowDialog.getLatestDialog returns the most
        // recently shown one.
        rows.performItemClick(item, row, row);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("明日9点停水", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
        // Confirming must both send the 49 request and close the dialog.
        notice.findViewById(R.id.tv_confirm).performClick();
        ServiceDetailTest.waitFor(() -> servers.last("49") != null);
        assertFalse(notice.isShowing());

        // Mark-all goes out as a separate 9905 request.
        markAll.performClick();
        ServiceDetailTest.waitFor(() -> servers.last("9905") != null);
        assertNotNull(servers.last("9905"));
        // The back bar must be laid out, so the click lands on a visible view.
        assertTrue(screen.findViewById(R.id.lnlTopBack).getHeight() > 0);
        screen.findViewById(R.id.lnlTopBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
