/*
 * Checks the DataUtils date helpers: parsing server dates in the /Date(ms+zone)/ form and in plain
 * text, reformatting, day arithmetic across a month end, and same-day comparison.
 */
package com.brirador.wygljava.agent.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void serverDatesParseAndMissingDatesComeBefore1900() {
        // The milliseconds inside /Date(...)/ are taken as they are; the +0800 suffix does not
        // shift them.
        assertEquals(1577836800000L, DataUtils.getDate("/Date(1577836800000+0800)/").getTime());
        assertEquals("2020-03-05", DataUtils.getDateTimeFormatShort("2020-03-05 08:09:10"));
        // An empty or null string yields a placeholder date before year 1900, not null and not an
        // exception.
        assertTrue(DataUtils.getDate("").getYear() + 1900 < 1900);
        assertTrue(DataUtils.getDate(null).getYear() + 1900 < 1900);
        assertEquals("03月05日", DataUtils.getDateStrFormat("2020-03-05", "yyyy-MM-dd", "MM月dd日"));
    }

    @Test
    public void dayArithmeticCrossesMonthEnds() {
        Date jan31 = DataUtils.getDate("2021-01-31", "yyyy-MM-dd");
        // Adding one day to the last day of a month rolls over into the next month.
        assertEquals("2021-02-01", DataUtils.getDateTimeFormatShort(DataUtils.getDateAfter(jan31, 1)));
        // isSameDate compares only the calendar day, so midnight and 23:59 of the same day match.
        assertTrue(DataUtils.isSameDate(jan31, DataUtils.getDate("2021-01-31 23:59:00")));
    }
}
