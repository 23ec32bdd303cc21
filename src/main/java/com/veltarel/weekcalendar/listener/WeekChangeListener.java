/*
 * Told the new Sunday after a fling moves WeekCalendar by one week.
 */
package com.veltarel.weekcalendar.listener;

import org.joda.time.DateTime;

public interface WeekChangeListener {
    void onWeekChanged(DateTime firstDayOfWeek);
}
