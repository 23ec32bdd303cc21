/*
 * Called with the day the user tapped in WeekCalendar.
 */
package com.veltarel.weekcalendar.listener;

import org.joda.time.DateTime;

public interface DateSelectListener {
    void onDateSelect(DateTime dateTime);
}
