/*
 * Checks that the date-range popup, after a preset position is selected, takes a custom begin and
 * end through matchSelected and then reports the custom begin date and no preset name.
 */
package com.brirador.wygljava.views.basic_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.brirador.wygljava.agent.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RecentDatePopWindowTest {

    /** 日期范围: 先点了"1周内", 再回到自定义的起止日期时, 确定报出的不是"1周内" */
    @Test
    public void customRangeShownAfterAPresetCarriesNoPresetName() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecentDatePopWindow window = new RecentDatePopWindow(screen, null, true);
        // Selecting position 1 first sets up the case where a preset name could linger after the
        // custom dates are matched.
        window.setSelectedPosition(1);
        Date begin = DataUtils.getDate("2023-03-01", "yyyy-MM-dd");
        window.matchSelected(begin, DataUtils.getDate("2023-03-15", "yyyy-MM-dd"));
        assertEquals(begin, window.getSelectedDate(0));
        assertNull(window.getSelectedName());
    }
}
