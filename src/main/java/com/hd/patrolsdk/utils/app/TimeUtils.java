/*
 * Formats millisecond times as text for display and parses text back, adding relative forms such
 * as 刚刚, n分钟前 and 昨天. The shared DateFormat constants are used here through synchronized methods,
 * since a SimpleDateFormat is not safe for concurrent use. The numbered millis2String variants
 * build a fresh formatter on each call. Day boundaries come from getWeeOfToday, the local
 * midnight, which formatMillis and getFriendlyTimeSpanByNow2 compare against.
 */
package com.hd.patrolsdk.utils.app;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具: millisecond times to and from text in the formats the screens show.
 */
public class TimeUtils extends com.hd.patrolsdk.utils.time.TimeUtils {

    /**
     * A shared instance; SimpleDateFormat keeps parse state, so code outside this class must not
     * use it from two threads at once.
     */
    public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final DateFormat DEFAULT_FORMAT3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final DateFormat DEFAULT_FORMAT4 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat DEFAULT_FORMAT8 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final DateFormat DEFAULT_FORMAT11 = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Millisecond units for the relative-time checks: MINUTE is 60,000, HOUR is 3,600,000 and DAY
     * is 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_FORMAT);
    }

    /**
     * Synchronized on the class, so concurrent callers never use one DateFormat at the same time;
     * this covers only calls made through these methods.
     */
    public static synchronized String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm */
    public static String millis2String2(long millis) {
        return pattern(millis, "yyyy-MM-dd HH:mm");
    }

    /** HH:mm */
    public static String millis2String3(long millis) {
        return pattern(millis, "HH:mm");
    }

    /** yyyy-MM-dd */
    public static String millis2String4(long millis) {
        return pattern(millis, "yyyy-MM-dd");
    }

    /** MM-dd HH:mm */
    public static String millis2String5(long millis) {
        return pattern(millis, "MM-dd HH:mm");
    }

    /** yyyy.MM.dd HH:mm */
    public static String millis2String7(long millis) {
        return pattern(millis, "yyyy.MM.dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String millis2String8(long millis) {
        return pattern(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** MM月dd日 HH:mm */
    public static String millis2String9(long millis) {
        return pattern(millis, "MM月dd日 HH:mm");
    }

    private static String pattern(long millis, String pattern) {
        // A new formatter per call avoids shared state, at the cost of creating one each time.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Text in {@link #DEFAULT_FORMAT} to milliseconds; -1 when it does not parse. */
    public static long string2Millis(String time) {
        return string2Millis(time, DEFAULT_FORMAT);
    }

    public static synchronized long string2Millis(String time, DateFormat format) {
        if (time == null) return -1;
        try {
            // Text that does not fit the format throws ParseException, which gives -1.
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" text to milliseconds; 0 when it does not parse. */
    public static long dateToStamp(String time) {
        long millis = string2Millis(time, DEFAULT_FORMAT);
        // Negative results become 0, and that includes the -1 of a parse failure; so does any time
        // before 1970.
        return millis < 0 ? 0 : millis;
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString() {
        return millis2String(System.currentTimeMillis());
    }

    /** Today 00:00 in milliseconds. */
    public static long getWeeOfToday() {
        // Calendar.getInstance uses the default time zone, so this is local midnight.
        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY rather than HOUR, so 00:00 is reached whatever the AM/PM field holds.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** Message time: HH:mm today, 昨天 HH:mm yesterday, else MM-dd HH:mm (yyyy-MM-dd HH:mm before this year). */
    public static String formatMillis(long millis) {
        long wee = getWeeOfToday();
        // Example with today's midnight at W: W + 9 hours gives HH:mm, W − 2 hours gives 昨天 HH:mm,
        // and W − 30 hours falls to the month-day or full form.
        if (millis >= wee) {
            return millis2String3(millis);
        } else if (millis >= wee - DAY) {
            return "昨天 " + millis2String3(millis);
        } else if (isInYear(millis)) {
            return millis2String5(millis);
        }
        return millis2String2(millis);
    }

    /** 刚刚 / n分钟前 / n小时前 within a day, else the date. */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long span = System.currentTimeMillis() - millis;
        // A time in the future gets the plain date form rather than a relative one.
        if (span < 0) {
            return millis2String2(millis);
        }
        if (span < MINUTE) {
            return "刚刚";
        } else if (span < HOUR) {
            // Integer division rounds down: a span of 150,000 ms gives "2分钟前", and 59 minutes 59
            // seconds gives "59分钟前".
            return span / MINUTE + "分钟前";
        } else if (span < DAY) {
            // Example: 5.5 hours, which is 19,800,000 ms, gives "5小时前".
            return span / HOUR + "小时前";
        }
        return millis2String2(millis);
    }

    /** Like {@link #getFriendlyTimeSpanByNow(long)}, with 昨天 HH:mm for yesterday. */
    public static String getFriendlyTimeSpanByNow2(long millis) {
        long wee = getWeeOfToday();
        if (millis >= wee) {
            // Times from today use the relative form, which can reach n小时前 for early this morning.
            return getFriendlyTimeSpanByNow(millis);
        } else if (millis >= wee - DAY) {
            return "昨天 " + millis2String3(millis);
        }
        return millis2String2(millis);
    }

    /** Seconds to mm:ss (HH:mm:ss from an hour up). */
    public static String secToTime(double seconds) {
        // The fraction is dropped, and zero or negative input gives 00:00.
        int total = (int) seconds;
        if (total <= 0) {
            return "00:00";
        }
        // Example: 3725 seconds gives hour 1, minute 125 / 60 = 2 and second 5, so "01:02:05"; 125
        // seconds gives "02:05".
        int hour = total / 3600;
        int minute = total % 3600 / 60;
        int second = total % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /** Seconds to mm:ss, minutes not capped at an hour (e.g. 3725 gives 62:05). */
    public static String secToTime2(int seconds) {
        // Zero and negative counts both show 00:00.
        if (seconds <= 0) {
            return "00:00";
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
