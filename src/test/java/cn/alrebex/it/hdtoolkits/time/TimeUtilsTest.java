/*
 * Exercises TimeUtils: parsing and formatting timestamps, the today and yesterday labels, duration
 * text, and leap years.
 */
package cn.alrebex.it.hdtoolkits.time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void formatsAndParsesTheSameInstant() {
        long t = TimeUtils.string2timestamp("2024-02-29 13:45:10");
        assertEquals("2024-02-29 13:45:10", TimeUtils.timestamp2String(t));
        // The minute-only pattern drops the 10 seconds, so the same text parses to 10 000 ms
        // earlier.
        assertEquals(t - 10_000, TimeUtils.string2timestamp("2024/02/29 13:45", "yyyy/MM/dd HH:mm"));
        // Two failure values: empty input gives 0, and input that does not fit the pattern gives
        // -1.
        assertEquals(0L, TimeUtils.string2timestamp(""));
        assertEquals(-1L, TimeUtils.string2timestamp("29.02.2024", "yyyy-MM-dd"));
    }

    @Test
    public void namesDaysRelativeToToday() {
        Calendar c = Calendar.getInstance();
        // Fixes the clock time so the label text is known in advance, while the date stays today.
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        assertTrue(TimeUtils.isToday(c.getTimeInMillis()));
        assertEquals("今天 09:05", TimeUtils.formatDateTimeA(c.getTimeInMillis()));
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(TimeUtils.isYesterday(c.getTimeInMillis()));
        assertEquals("昨天 09:05", TimeUtils.formatDateTimeD(c.getTimeInMillis()));
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("前天 09:05", TimeUtils.formatDateTimeC(c.getTimeInMillis()));
        assertFalse(TimeUtils.isYesterday(c.getTimeInMillis()));
    }

    @Test
    public void spansAndLeapYears() {
        // 90 061 000 ms is 86 400 000 + 3 600 000 + 60 000 + 1 000, that is one day, hour, minute
        // and second. Precision 2 keeps the first two units.
        assertEquals("1天1小时", TimeUtils.millis2FitTimeSpan(90061000L, 2));
        assertEquals("1 天 1 小时 1 分钟 1 秒 ", TimeUtils.formatDuring(90061000L));
        // A century year is a leap year only when it is divisible by 400.
        assertTrue(TimeUtils.isLeapYear(2000));
        assertFalse(TimeUtils.isLeapYear(1900));
    }
}
