// Stand-in for the Hyphenate chat SDK's DateUtils (not served by Maven Central): only the members this project calls.
package com.hyphenate.util;

import java.util.Calendar;

public class DateUtils {
    /** Today's first and last millisecond, in local time. */
    public static TimeInfo getTodayStartAndEndTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        return new TimeInfo(start, start + 24L * 60 * 60 * 1000 - 1);
    }
}
