/*
 * Opens the project picker over two projects returned by code 2011, narrows them with the search
 * field, taps the matching project's cell and checks the picked PrecinctID comes back as the
 * activity result. withText finds a visible TextView by its text anywhere under the window's decor
 * view.
 */
package com.brirador.wygljava.activity.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The project picker that menus open first: the search narrows the projects; a tap on a project's cell picks it and returns it. */
@RunWith(RobolectricTestRunner.class)
public class SettingPrecinctActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    private static View withText(View v, String text) {
        // isShown excludes views that are hidden or sit inside a hidden parent, so filtered-out
        // entries are not found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tappingAProjectPicksIt() throws Exception {
        servers = new LocalServers();
        servers.records("2011", "[{\"ID\":12,\"ResName\":\"阳光花园\",\"HouseName\":\"阳光花园\",\"PrecinctID\":12,\"ResKind\":1},"
                + "{\"ID\":13,\"ResName\":\"翠湖苑\",\"HouseName\":\"翠湖苑\",\"PrecinctID\":13,\"ResKind\":1}]");
        servers.records("9907", "[{\"Code\":1}]");
        SettingPrecinctActivity picker = Robolectric.buildActivity(SettingPrecinctActivity.class).setup().get();
        View root = picker.getWindow().getDecorView();
        // Waits for the second project, which means the whole list has arrived.
        ServiceDetailTest.waitFor(() -> withText(root, "翠湖苑") != null);
        TextView search = picker.findViewById(R.id.search_content);
        assertTrue(search.getHeight() > 0);
        search.setText("翠湖");
        // The search text matches only the second project, so the wait ends once the first one is
        // no longer shown.
        ServiceDetailTest.waitFor(() -> withText(root, "阳光花园") == null);
        // The click is taken by the text's parent cell, not by the text view.
        View cell = (View) withText(root, "翠湖苑").getParent();
        assertNotNull(cell);
        cell.performClick();
        // The picker may finish after the click returns, so the test waits for it.
        ServiceDetailTest.waitFor(picker::isFinishing);
        // A result code of 1 equals Activity.RESULT_FIRST_USER, and the PrecinctID is the recorded
        // ID 13 of the tapped project.
        assertEquals(1, Shadows.shadowOf(picker).getResultCode());
        assertEquals(13, Shadows.shadowOf(picker).getResultIntent().getIntExtra("PrecinctID", 0));
    }
}
