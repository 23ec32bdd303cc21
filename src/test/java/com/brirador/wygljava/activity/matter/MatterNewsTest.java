/*
 * Drives the news screen against local servers that answer code 2505 with two kinds, 2504 with one
 * news record and 2543 with a result code. The test waits for the kind strip and the first list
 * request, picks a kind from the filter popup, marks all read and goes back. The servers field is
 * assigned inside the test and stopped in tearDown, so each test must create it before anything
 * else.
 */
package com.brirador.wygljava.activity.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.PopupWindow;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** 新闻公告: a category picked under 分类 lists its news, 全部已读 marks all read, 返回 closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class MatterNewsTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void categoryFromTheFilterListsItsNewsAndAllAreMarkedRead() throws Exception {
        servers = new LocalServers();
        servers.records("2505", "[{\"KindName\":\"通知\",\"KindId\":\"1\"},{\"KindName\":\"新闻\",\"KindId\":\"2\"}]");
        servers.records("2504", "[{\"ID\":\"11\",\"Title\":\"停水通知\",\"IsRead\":0,\"CreateUserName\":\"物业中心\"}]");
        servers.records("2543", "[{\"Code\":1}]");
        MatterNews screen = Robolectric.buildActivity(MatterNews.class).setup().get();
        android.support.v7.widget.RecyclerView strip = screen.findViewById(R.id.horizontialListView);
        // Two recorded kinds give three strip entries, so the strip adds one entry of its own. The
        // wait also covers the first 2504 request, because the later KeyWord check reads the last
        // one.
        ServiceDetailTest.waitFor(() -> strip.getAdapter().getItemCount() == 3 && servers.last("2504") != null);

        screen.findViewById(R.id.lylt_fliter).performClick();
        PopupWindow kinds = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = kinds.getContentView().findViewById(R.id.grid_type);
        // The popup grid shows the same three entries as the strip.
        assertEquals(3, grid.getAdapter().getCount());
        // Index 0 is the extra entry, so index 2 is the second recorded kind, KindId "2". The next
        // 2504 request must carry that id as its KeyWord.
        grid.getAdapter().getView(2, null, grid).performClick();
        ServiceDetailTest.waitFor(() -> "2".equals(servers.last("2504").getString("KeyWord")));

        // The top-right button sends the mark-all-read request under code 2543.
        screen.findViewById(R.id.lnlTopRightBtn).performClick();
        ServiceDetailTest.waitFor(() -> servers.last("2543") != null);
        screen.findViewById(R.id.lnlTopLeftBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
