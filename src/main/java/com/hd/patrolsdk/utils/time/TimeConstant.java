/*
 * Holds shared millisecond unit sizes, day-label prefixes and preset SimpleDateFormat instances
 * that TimeUtils uses to parse and print timestamps. Each formatter is a single static object
 * reused by every caller rather than built per call, and all of them except DATEFORMATER7 are
 * given the device's default locale when the class loads.
 */
package com.hd.patrolsdk.utils.time;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeConstant {

    /**
     * 时间单位值，单位：毫秒
     */
    public static final int MSEC = 1;
    /**
     * Unit sizes are in milliseconds, so dividing a millisecond span by one of these gives whole
     * units, e.g. 90000 / MIN = 1.
     */
    public static final int SEC = 1000;
    public static final int MIN = 60000;
    public static final int HOUR = 3600000;
    public static final int DAY = 86400000;

    /**
     * Package-private labels used only by TimeUtils; each ends with a space so that a following
     * HH:mm time reads apart from the word.
     */
    static final String TODAY = "今天 ";
    static final String YESTERDAY = "昨天 ";
    static final String BEFOREYESTERDAY = "前天 ";
    /**
     * Unlike the day labels it has no trailing space, because formatDateTime puts it directly in
     * front of a weekday name.
     */
    static final String WEEKDAY = "星期";

    /*
     * 年、月、日、时、分、秒、毫秒
     * yyyy  MM  dd  HH  mm  ss  SSS
     */
    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());
    public static final SimpleDateFormat DATEFORMATER1 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale.getDefault());
    public static final SimpleDateFormat DATEFORMATER2 = new SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault());
    public static final SimpleDateFormat DATEFORMATER3 = new SimpleDateFormat(
            "MM/dd HH:mm",
            Locale.getDefault());
    /**
     * The letter a prints the locale's AM/PM marker and is paired with the 12-hour hh field.
     */
    public static final SimpleDateFormat DATEFORMATER4 = new SimpleDateFormat(
            "a hh:mm",
            Locale.getDefault());
    public static final SimpleDateFormat DATEFORMATER5 = new SimpleDateFormat(
            "HH:mm",
            Locale.getDefault());
    public static final SimpleDateFormat DATEFORMATER6 = new SimpleDateFormat(
            "EEE HH:mm",
            Locale.getDefault());
    /**
     * Built without a locale argument, so it uses the default format locale implicitly; the
     * pattern holds only numeric fields.
     */
    public static final SimpleDateFormat DATEFORMATER7 = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat DATEFORMATER8 = new SimpleDateFormat(
            "MM月dd日 HH:mm:ss",
            Locale.getDefault());
    public static final SimpleDateFormat DATEFORMATER9 = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm:ss",
            Locale.getDefault());
    /**
     * E gives the locale's weekday name, from which formatDateTime removes 周 before adding
     * WEEKDAY.
     */
    public static final SimpleDateFormat DATEFORMATER10 = new SimpleDateFormat(
            "E HH:mm:ss",
            Locale.getDefault());
    public static final SimpleDateFormat DATEFORMATER11 = new SimpleDateFormat(
            "yyyy/MM/dd",
            Locale.getDefault());
    public static final SimpleDateFormat DATEFORMATER12 = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm",
            Locale.getDefault());
    public static final SimpleDateFormat DATEFORMATER13 = new SimpleDateFormat(
            "MM-dd",
            Locale.getDefault());
    /**
     * The three %s slots take year, month and day strings in that order, as filled by
     * getChineseDateFormatString.
     */
    public static final String DATE_FORMAT_CHINESE = "%s年%s月%s日";
}
