/*
 * Checks the audit home screen against a canned answer to request 6601 served by LocalServers. The
 * test opens the screen and waits for the menu grid's second cell to show its count badge. It then
 * checks that cell's name, count and click target, and that tapping it starts the list screen with
 * the matching menu kind. The server is created inside the test and stopped in tearDown.
 */
package com.brirador.wygljava.activity.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuditMainActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** 审计首页: 菜单格带待办数, 点格子(名称在格内)打开对应列表 */
    @Test
    public void menuCellShowsItsCountAndOpensItsList() throws Exception {
        servers = new LocalServers().records("6601", "[{\"MenuName\":\"我的待审批\",\"RecordCount\":3},{\"MenuName\":\"我发起的\",\"RecordCount\":2}]");
        AuditMainActivity screen = Robolectric.buildActivity(AuditMainActivity.class, new Intent()).setup().get();
        GridView grid = screen.findViewById(R.id.gvMenu);
        // Polls up to 250 times at 20 ms each, about 5 s in all, idling the main looper so the
        // loaded records reach the grid. It stops once position 1's badge is visible, since that
        // is where the assertions below expect the "我的待审批" record.
        for (int i = 0; i < 250 && grid.getAdapter().getView(1, null, grid).findViewById(R.id.txvFlag).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(1);
        TextView name = cell.findViewById(R.id.txvName);
        assertEquals("我的待审批", name.getText().toString());
        assertEquals("3", ((TextView) cell.findViewById(R.id.txvFlag)).getText().toString());
        // The name's parent is the lnlBackground view that is clicked below, so a tap on the name
        // lands on the cell's clickable area.
        assertSame(cell.findViewById(R.id.lnlBackground), name.getParent());
        assertTrue(grid.getChildAt(3).isShown());

        cell.findViewById(R.id.lnlBackground).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuditListActivity.class.getName(), list.getComponent().getClassName());
        // getIntExtra falls back to 0 when MenuKind is absent, so a missing extra fails this check
        // rather than passing by default.
        assertEquals(AuditMainActivity.MY_TODO_AUDIT, list.getIntExtra("MenuKind", 0));
    }
}
