/*
 * Tests TimeUtils' message labels, elapsed-time labels and text parsing with the JVM's default
 * zone moved to Pacific/Kiritimati for each test and restored afterwards. todayAt builds its
 * inputs with Calendar in that same default zone, so every expected label is in local time.
 */
package com.hd.patrolsdk.utils.time;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Seconds and milliseconds stay those of the current moment. So todayAt(0, 0, 30) is today at
     * 00:30 plus the current seconds, and never a later minute.
     */
    private static long todayAt(int dayOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /**
     * UTC+14: local midnight and UTC midnight are far apart, so a day cut at either one shows.
     */
    @Test
    public void messageTimeFollowsLocalDays() {
        // At UTC+14, 00:30 local time is 10:30 UTC on the day before, so only a day cut at local
        // midnight labels it today.
        assertEquals("今天 00:30", TimeUtils.timestamp2StringSpacial(todayAt(0, 0, 30)));
        assertEquals("昨天 23:30", TimeUtils.timestamp2StringSpacial(todayAt(-1, 23, 30)));
        long older = todayAt(-3, 12, 0);
        assertEquals(TimeUtils.timestamp2String(older, "yyyy/MM/dd"), TimeUtils.timestamp2StringSpacial(older));
    }

    @Test
    public void postTimeCountsBack() {
        long now = System.currentTimeMillis();
        assertEquals("30秒前", TimeUtils.timestamp2postTime(now - 30 * 1000L));
        assertEquals("5分钟前", TimeUtils.timestamp2postTime(now - 5 * 60 * 1000L));
        assertEquals("3小时前", TimeUtils.timestamp2postTime(now - 3 * 3600 * 1000L));
        assertEquals("2天前", TimeUtils.timestamp2postTime(now - 2 * 86400 * 1000L));
    }

    @Test
    public void textAndTimestampRoundTrip() {
        long time = TimeUtils.string2timestamp("2024-03-05 08:09:10");
        assertEquals("2024-03-05 08:09:10", TimeUtils.timestamp2String(time));
    }
}
