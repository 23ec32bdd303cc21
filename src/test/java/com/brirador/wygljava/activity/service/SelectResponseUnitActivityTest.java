/*
 * Opens each picker screen under Robolectric and lets LocalServers answer its list request. The
 * test then types a word, taps the search button, and checks that the word reached the request
 * body. The unit picker test also picks a row and reads back the result; both tests assign servers
 * first, and tearDown stops it.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.service.ResponseUnitBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 选择负责单位 and 选择设备: the 搜索 button under the search box can be seen and tapped, sends the typed name, and a
 * picked row goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectResponseUnitActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void typedUnitNameIsSearchedWithTheSearchButtonAndPicked() throws Exception {
        servers = new LocalServers();
        // Two units for the first, unfiltered load.
        servers.records("252016", "[{\"PurveyCompanyID\":301,\"PurveyCompanyName\":\"华东电梯\"},{\"PurveyCompanyID\":302,\"PurveyCompanyName\":\"绿城园林\"}]");
        SelectResponseUnitActivity screen = Robolectric.buildActivity(SelectResponseUnitActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        // A ListView with header or footer views returns a wrapping adapter that counts them, so
        // they are subtracted to count data rows.
        ServiceDetailTest.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        // The reply is swapped before searching, so the list shrinking to one row shows that the
        // search request went out.
        servers.records("252016", "[{\"PurveyCompanyID\":302,\"PurveyCompanyName\":\"绿城园林\"}]");
        ((EditText) screen.findViewById(R.id.search_view)).setText("绿");
        View search = screen.findViewById(R.id.tv_search);
        // A positive height means the button was laid out and not collapsed under the search box.
        assertTrue(search.getHeight() > 0);
        assertEquals("搜索", ((TextView) search).getText().toString());
        search.performClick();
        ServiceDetailTest.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The typed text is sent as PurveyCompanyName.
        assertEquals("绿", servers.last("252016").getString("PurveyCompanyName"));

        // Position getHeaderViewsCount() is the first data row, which is the only unit left, ID
        // 302.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent picked = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        // The pick sets RESULT_OK and returns the chosen unit as a serializable extra.
        assertEquals(302, ((ResponseUnitBean) picked.getSerializableExtra("extra_response_unit")).PurveyCompanyID);
    }

    @Test
    public void equipSearchButtonIsWordedAndSendsTheKeyword() throws Exception {
        servers = new LocalServers();
        servers.records("600110", "[{\"EquipID\":7001,\"EquipName\":\"1号电梯\"}]");
        SelectEquipActivity screen = Robolectric.buildActivity(SelectEquipActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search_view)).setText("电梯");
        TextView search = (TextView) screen.findViewById(R.id.tv_search);
        assertEquals("搜索", search.getText().toString());
        search.performClick();
        // This screen's list is cast straight to ListView, so the count below subtracts nothing.
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        ServiceDetailTest.waitFor(() -> list.getAdapter().getCount() == 1);
        // Here the typed word goes out as KeyWord.
        assertEquals("电梯", servers.last("600110").getString("KeyWord"));
    }
}
