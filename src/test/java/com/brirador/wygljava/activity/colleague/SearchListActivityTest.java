/*
 * Drives the colleague picker's search screen under Robolectric against a LocalServers instance
 * that the test creates and tearDown stops. The search helper types a key, commits it, follows the
 * screen that the picker starts and waits until the server has logged that exact key. The test
 * first searches with nothing queued and expects the not-found toast, then returns to the picker.
 * It then queues one colleague, searches again and taps the row. The picker should finish with
 * RESULT_OK and that colleague's ID and department.
 */
package com.brirador.wygljava.activity.colleague;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.back;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.open;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.helper.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The person picker's search: a key that finds nobody says so; one that finds a colleague lists them and picks them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class SearchListActivityTest {
    /**
     * Assigned inside the test rather than in a setup method, and stopped after every test.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * The key check in the wait matters because the first search's request is still the latest one
     * logged under 252019. Without it, the second search would return at once on that stale
     * request.
     */
    private Activity search(Activity picker, String key) throws Exception {
        // The box is clicked before its text is set, which matches how a user focuses the field
        // before typing.
        picker.findViewById(R.id.search_content).performClick();
        ((TextView) picker.findViewById(R.id.search_content)).setText(key);
        picker.findViewById(R.id.search_commit).performClick();
        // Returns the activity the picker started, so later taps and back navigation act on the
        // result screen and not the picker.
        Activity found = open(picker);
        ServiceDetailTest.waitFor(() -> servers.last("252019") != null && key.equals(servers.last("252019").getString("SearchKey")));
        return found;
    }

    @Test
    public void searchListsTheColleaguesFoundAndPicksOne() throws Exception {
        servers = new LocalServers();
        // Emptying CommonContact means no contact kept from another test can show in the picker.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("CommonContact", null, null);
        TaskUserSelect picker = Robolectric.buildActivity(TaskUserSelect.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskUserSelect.class).putExtra("isUserSelect", true)).setup().get();
        ServiceDetailTest.waitFor(() -> picker.findViewById(R.id.search_content) != null);

        // Nothing has been queued under 252019 yet, so this search comes back empty and the result
        // screen shows the not-found toast for the key.
        Activity none = search(picker, "钱");
        ServiceDetailTest.waitFor(() -> "没有找到“钱”".equals(ShadowToast.getTextOfLatestToast()));
        none.onBackPressed();
        back(none, picker);

        // Queued before the second search, so only that search receives the single colleague
        // record.
        servers.records("252019", "[{\"UserId\":4003,\"UserName\":\"赵工\",\"DepartmentID\":\"21\",\"DepartmentName\":\"工程部\"}]");
        Activity found = search(picker, "赵");
        // A free-text search sends an empty DepartmentID, so it is not limited to the user's own
        // department.
        assertEquals("", servers.last("252019").getString("DepartmentID"));
        // Rows read as the name, two spaces, then the department name, for example "赵工  工程部".
        tap(found, "赵工  工程部");
        back(found, picker);
        // Tapping the found row finishes the chain, and the picker ends with RESULT_OK carrying
        // UserID 4003 and the department name from the queued record.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals(4003, Shadows.shadowOf(picker).getResultIntent().getIntExtra("UserID", 0));
        assertEquals("工程部", Shadows.shadowOf(picker).getResultIntent().getStringExtra("DepartmentName"));
    }
}
