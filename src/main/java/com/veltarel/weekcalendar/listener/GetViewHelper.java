/*
 * WeekCalendar calls these on each refresh. It passes the previous view for that slot, or null the
 * first time, and adopts whatever view is returned.
 */
package com.veltarel.weekcalendar.listener;

import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;

/**
 * Supplies the views of the week header (pos 0 = Sunday) and of each day cell.
 */
public interface GetViewHelper {
    View getDayView(int pos, View convertView, ViewGroup parent, DateTime dateTime, boolean isSelect);

    View getWeekView(int pos, View convertView, ViewGroup parent, String week);
}
