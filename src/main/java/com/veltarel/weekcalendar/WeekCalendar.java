/*
 * Lays out a one-week strip as two horizontal rows of seven cells, week names above days, with the
 * views supplied by a GetViewHelper. firstDay (always a Sunday) and selectDateTime are the shared
 * state. Any change to either, whether from a fling, a tap or a public setter, goes through
 * refresh, which rebuilds both rows. A week move then notifies WeekChangeListener, and a day tap
 * notifies DateSelectListener. Nothing is drawn until setGetViewHelper is called.
 */
package com.veltarel.weekcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veltarel.weekcalendar.listener.DateSelectListener;
import com.veltarel.weekcalendar.listener.GetViewHelper;
import com.veltarel.weekcalendar.listener.WeekChangeListener;
import com.veltarel.weekcalendar.utils.CalendarUtil;

import org.joda.time.DateTime;

/**
 * A one-week calendar (Sunday first): a row of week names over a row of days. A horizontal fling
 * moves to the previous / next week; a tap on a day selects it.
 */
public class WeekCalendar extends LinearLayout {
    /**
     * Indexed 0 to 6 from Sunday. This lines up with firstDay.plusDays(i) because firstDay only
     * ever comes from getFirstDayOfWeek or plusWeeks.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout weekRow;
    private final LinearLayout dayRow;
    private final View[] weekViews = new View[7];
    private final View[] dayViews = new View[7];
    private DateTime firstDay = CalendarUtil.getFirstDayOfWeek(DateTime.now());
    /**
     * Kept at the start of the day and compared by local date in fillRow, so a DateTime at any
     * hour selects the same cell.
     */
    private DateTime selectDateTime = DateTime.now().withTimeAtStartOfDay();
    private GetViewHelper getViewHelper;
    private DateSelectListener dateSelectListener;
    private WeekChangeListener weekChangeListener;
    private final GestureDetector gestureDetector;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekRow = new LinearLayout(context);
        dayRow = new LinearLayout(context);
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(dayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignores flings that are more vertical than horizontal, and any fling for which
                // the detector has no start event.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // A finger moving left (end x below start x) goes forward one week; moving right
                // goes back one week.
                changeWeek(e2.getX() < e1.getX() ? 1 : -1);
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeds every event to the detector but never intercepts. Day cells therefore still get
        // their clicks, while a fling across them still changes the week.
        gestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void changeWeek(int weeks) {
        firstDay = firstDay.plusWeeks(weeks);
        refresh();
        if (weekChangeListener != null) {
            weekChangeListener.onWeekChanged(firstDay);
        }
    }

    public void setGetViewHelper(GetViewHelper getViewHelper) {
        this.getViewHelper = getViewHelper;
        refresh();
    }

    public void setDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void setWeekChangedListener(WeekChangeListener weekChangeListener) {
        this.weekChangeListener = weekChangeListener;
    }

    public DateTime getCurrentFirstDay() {
        return firstDay;
    }

    public void setSelectDateTime(DateTime dateTime) {
        // Redraws the highlight but does not move the shown week; call gotoDate as well to bring
        // the day into view.
        this.selectDateTime = dateTime.withTimeAtStartOfDay();
        refresh();
    }

    public void gotoDate(DateTime dateTime) {
        this.firstDay = CalendarUtil.getFirstDayOfWeek(dateTime);
        refresh();
    }

    public void refresh() {
        // With no helper there are no views to fill, so every refresh before setGetViewHelper does
        // nothing.
        if (getViewHelper == null) {
            return;
        }
        fillRow(weekRow, weekViews, true);
        fillRow(dayRow, dayViews, false);
    }

    private void fillRow(LinearLayout row, View[] views, boolean isWeek) {
        for (int i = 0; i < 7; i++) {
            final DateTime day = firstDay.plusDays(i);
            View old = views[i];
            View view = isWeek ? getViewHelper.getWeekView(i, old, row, WEEK[i])
                    : getViewHelper.getDayView(i, old, row, day, day.toLocalDate().equals(selectDateTime.toLocalDate()));
            // The helper may return convertView to reuse it; only a different view replaces the
            // old one at the same index.
            if (view != old) {
                if (old != null) {
                    row.removeView(old);
                }
                // Zero width with weight 1 gives the seven cells equal widths.
                row.addView(view, i, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                views[i] = view;
            }
            if (!isWeek) {
                // Set again on every refresh, even on a reused view, so a click always carries
                // this pass's day.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDateTime = day;
                        refresh();
                        if (dateSelectListener != null) {
                            dateSelectListener.onDateSelect(day);
                        }
                    }
                });
            }
        }
    }
}
