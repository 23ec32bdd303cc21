/*
 * Joda date helpers for the week calendar.
 */
package com.veltarel.weekcalendar.utils;

import org.joda.time.DateTime;

public class CalendarUtil {

    public static boolean isToday(DateTime dateTime) {
        return dateTime != null && dateTime.toLocalDate().equals(DateTime.now().toLocalDate());
    }

    /**
     * The Sunday starting the week that holds dateTime.
     */
    public static DateTime getFirstDayOfWeek(DateTime dateTime) {
        DateTime day = dateTime.withTimeAtStartOfDay();
        // Joda counts Monday as 1 through Sunday as 7, so %7 maps Sunday to 0. A Wednesday (3)
        // therefore steps back three days.
        return day.minusDays(day.getDayOfWeek() % 7);
    }
}
