/*
 * Feeds NavigationBarRightPlugin a JSON call with text 保存 and an empty color, and checks that the
 * TextView it was built on becomes visible and shows that text; the callback is ignored.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's setNavigationBarRight call shows the right button with the page's text.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarRightPluginTest {

    @Test
    public void showsTheButtonWhenThePageGivesNoColour() {
        TextView right = new TextView(RuntimeEnvironment.getApplication());
        new NavigationBarRightPlugin(right).doMethod("{\"text\":\"保存\",\"color\":\"\"}", data -> { });
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("保存", right.getText().toString());
    }
}
