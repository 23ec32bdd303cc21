/*
 * Converts between Date objects, epoch-millisecond timestamps and text, and turns timestamps into
 * relative or day-labelled display strings in the local time zone. Parsing funnels into
 * string2timestamp with a SimpleDateFormat and printing into date2String or timestamp2String; the
 * overloads that take a pattern string build a fresh formatter and delegate. The day checks such
 * as isToday and isYesterday find local midnight from the current clock on each call, and the
 * formatDateTime methods try those checks in a fixed order, so the first match decides the label.
 * The shared TimeConstant formatters are used directly by many methods here.
 */
package com.hd.patrolsdk.utils.time;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private static final String TAG = "TimeUtils";

    public static final String df3 = "MM/dd HH:mm";



    //获取当前的日期时间
    public static Date getCurTimeDate() {
        return new Date();
    }

    //获取当前的时间戳
    public static long getCurTimestamp() {
        return System.currentTimeMillis();
    }

    //获取默认格式的的当前的日期时间字符串
    public static String getCurTimeString() {
        return date2String(new Date());
    }

    //获取自定格式的当前的日期时间字符串
    public static String getCurTimeString(String pattern) {
        return date2String(new Date(), pattern);
    }

    //获取自定的当前的日期时间字符串
    public static String getCurTimeString(SimpleDateFormat sdf) {
        return date2String(new Date(), sdf);
    }

    //把date转时间戳 date的毫秒值(不包括时区值)
    public static long date2Timestamp(Date date) {
        return date.getTime();
    }

    ///////////////////////字符串解析为时间戳////////////////////////////////

    //把字符串转成时间戳
    public static long string2timestamp(String dateText) {
        // Null or empty text returns 0 without parsing; non-empty text that fails to parse returns
        // -1 from the overload it delegates to.
        return TextUtils.isEmpty(dateText) ? 0 : string2timestamp(dateText, TimeConstant.DEFAULT_SDF);
    }

    //把字符串转成时间戳
    public static long string2timestamp(String dateText, SimpleDateFormat sdf) {
        try {
            // A ParseException maps to -1; parse reads from the start and stops once the pattern
            // is matched, so extra text after a valid date does not cause a failure.
            return sdf.parse(dateText).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    //把字符串转成时间戳
    public static long string2timestamp(String dateText, String pattern) {
        // A new formatter with the default locale is built on every call, so no state is shared
        // with other callers.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return string2timestamp(dateText, sdf);
    }



    //把时间戳转成Date
    public static Date timestamp2Date(long timestamp) {
        return new Date(timestamp);
    }

    ////////////////////////////////字符串解析为Date/////////////////////

    //把字符串转成Date，默认格式为: yyyy-MM-dd HH:mm:ss
    public static Date string2Date(String dateText) {
        return string2Date(dateText, TimeConstant.DEFAULT_SDF);
    }

    //把字符串转成date
    public static Date string2Date(String dateText, SimpleDateFormat sdf) {
        // There is no failure path here: unparseable text becomes new Date(-1), one millisecond
        // before the epoch.
        return new Date(string2timestamp(dateText, sdf));
    }

    //把字符串转成date
    public static Date string2Date(String dateText, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return string2Date(dateText, sdf);
    }

    //////////////////////////////////Date解析为字符串/////////////////////////////////////

    //把Date转成默认的字符串，默认格式为: yyyy-MM-dd HH:mm:ss
    public static String date2String(Date date) {
        return date2String(date, TimeConstant.DEFAULT_SDF);
    }

    //把Date转成指定的格式的字符串
    public static String date2String(Date date, SimpleDateFormat sdf) {
        return sdf.format(date);
    }

    //把Date转成指定的格式的字符串
    public static String date2String(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return date2String(date, sdf);
    }

    //////////////////////////////时间戳解析为字符串////////////////////////////////////

    //把时间戳转默认格式的时间日期字符串
    public static String timestamp2String(long timestamp) {
        return timestamp2String(timestamp, TimeConstant.DEFAULT_SDF);
    }

    public static String timestamp2String(long timestamp, DateFormat sdf) {
        // Accepts any DateFormat, so both the TimeConstant presets and formatters built from
        // pattern strings go through this one method.
        return sdf.format(new Date(timestamp));
    }

    //把时间转成消息中展示的格式 今天、昨天显示为 今天/昨天 小时:分钟，更早的显示为 年/月/日
    public static String timestamp2StringSpacial(long timestamp) {
        // 当天零点(本地时间)
        Calendar today = Calendar.getInstance();
        // Zeroing hour, minute, second and millisecond on the current Calendar gives the start of
        // today in the default time zone.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long floorDay = today.getTimeInMillis();
        // Any timestamp at or after today's midnight, future ones included, gets the today label.
        if (timestamp >= floorDay) {//当前天
            return TimeConstant.TODAY + timestamp2String(timestamp, "HH:mm");
        } else if (timestamp < floorDay && timestamp >= floorDay - (1000 * 60 * 60 * 24)) {
            return TimeConstant.YESTERDAY + timestamp2String(timestamp, "HH:mm");
        } else if (timestamp < floorDay - (1000 * 60 * 60 * 24)) {
            // Anything older than the 24-hour window before midnight prints as year/month/day with
            // no time.
            return timestamp2String(timestamp, "yyyy/MM/dd");
        } else {
            return timestamp2String(timestamp, TimeConstant.DEFAULT_SDF);
        }
    }

    public static String timestamp2postTime(long timestamp) {
        // Whole seconds elapsed since the timestamp; a future timestamp gives a negative value,
        // which falls into the first branch and prints a negative seconds count.
        long tmp = (System.currentTimeMillis() - timestamp) / 1000;
        int second = (int) tmp; // 秒
        int minute = (int) (tmp / 60); // 分
        int hour = (int) (tmp / 60 / 60); // 时
        int day = (int) (tmp / 60 / 60 / 24); // 日

        // Thresholds are tested from the smallest unit up, so each branch is reached only once the
        // smaller unit has reached its limit. Example: 7300 seconds gives minute 121 and hour 2,
        // so the hour branch prints 2.
        if (second < 60) {
            return second + "秒前";
        } else if (minute < 60) {
            return minute + "分钟前";
        } else if (hour < 24) {
            return hour + "小时前";
        } else if (day <= 3) {
            return day + "天前";
        } else {
            return timestamp2String(timestamp, "yyyy年MM月dd日");
        }

    }

    //把时间戳转其它时间格式的字符串
    public static String timestamp2String(long timestamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return timestamp2String(timestamp, sdf);
    }


    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static boolean isToday(long when) {
        Date date = new Date();
        // Comparing the yyyy-MM-dd strings of now and of the timestamp decides sameness by local
        // calendar date, not by a 24-hour window.
        String nowdate = TimeConstant.DATEFORMATER2.format(date);

        String dateStr2 = TimeConstant.DATEFORMATER2.format(timestamp2Date(when));

        return dateStr2.equals(nowdate);
    }

    public static boolean isYesterday(long when) {
        boolean flog = false;
        try {
            // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, leaving the
            // local midnight that starts today.
            Date d = TimeConstant.DATEFORMATER2.parse(TimeConstant.DATEFORMATER2.format(new Date()));
            long midninght = d.getTime();
            // Both bounds are strict: midnight itself belongs to isToday, and the instant exactly
            // one day before midnight is also excluded.
            if (when < midninght && when > midninght - 86400000)
                flog = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flog;
    }

    public static boolean isDayBeforeYesterday(long when) {
        boolean flog = false;
        try {
            Date d = TimeConstant.DATEFORMATER2.parse(TimeConstant.DATEFORMATER2.format(new Date()));
            long midninght = d.getTime();
            // The window is the 24 hours before yesterday's midnight, with both ends excluded.
            if (when < midninght - 86400000 && when > midninght - 172800000)
                flog = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flog;
    }

    public static boolean isTomorrow(long when) {
        boolean flog = false;
        try {
            Date d = TimeConstant.DATEFORMATER2.parse(TimeConstant.DATEFORMATER2.format(new Date()));
            long midninght = d.getTime();
            // The window runs from the start of tomorrow to the start of the day after it, both
            // ends excluded.
            if (when > midninght + 86400000 && when < midninght + 2 * 86400000)
                flog = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flog;
    }

    public static boolean isInWeek(long when) {
        Boolean isInTimer = false;
        long nowtimer = System.currentTimeMillis();
        // These are day numbers counted in local days since the epoch, so they follow local dates.
        long then = (when + TimeZone.getDefault().getOffset(when)) / 86400000;
        long now = (nowtimer + TimeZone.getDefault().getOffset(nowtimer)) / 86400000;
        // offset counts local days back from today: 0 is today, 1 yesterday, and a negative value
        // is a future date.
        long offset = now - then;

        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int  nowdayOfWeek = (dayOfWeek + 6) % 7;//调整之后星期天为0，星期一为1，...，星期六为6
        // Sunday becomes 7, so the week is counted Monday = 1 through Sunday = 7.
        if (nowdayOfWeek == 0) {
            nowdayOfWeek = 7;
        }

        // True only for days at least two back that still fall on or after this week's Monday.
        // Example: on Thursday (4), offset 3 gives 1 and is true, while offset 4 gives 0 and is
        // false because that day was the previous Sunday.
        if (offset > 1 && (nowdayOfWeek - offset) >= 1) {
            isInTimer = true;
        } else {
            isInTimer = false;
        }
        return isInTimer;
    }

    public static boolean isInYear(long when) {
        int curYear = TimeUtils.getCurrentYear();
        Date when_date = new Date(when);
        Calendar calender = Calendar.getInstance();
        calender.setTime(when_date);
        int whenYear = calender.get(Calendar.YEAR);

        // Only the calendar year in the default zone is compared, so any time in the current year
        // counts, future ones included.
        if (curYear == whenYear) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 except for centuries, which qualify only when divisible
        // by 400; e.g. 1900 gives false and 2000 gives true.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }






    /**
     * Picks the first label that fits: today or yesterday with HH:mm, then weekday plus time for
     * earlier days of this week, otherwise the date alone; the long is passed straight to format,
     * which DateFormat accepts as a Number.
     */
    public static String formatDateTimeA(long when) {
        String timeString;

        if (isToday(when)) {
            timeString = TimeConstant.TODAY + TimeConstant.DATEFORMATER5.format(when);
        } else if (isYesterday(when)) {
            timeString = TimeConstant.YESTERDAY + TimeConstant.DATEFORMATER5.format(when);
        }
        else if (isInWeek(when)) {
            timeString = TimeConstant.DATEFORMATER6.format(when);
        } else {
            timeString = TimeConstant.DATEFORMATER2.format(when);
        }

        return timeString;
    }

    /**
     * Same branch order as formatDateTimeA; only the final fallback keeps the hours and minutes.
     */
    public static String formatDateTimeB(long when) {
        String timeString;

        if (isToday(when)) {
            timeString = TimeConstant.TODAY + TimeConstant.DATEFORMATER5.format(when);
        } else if (isYesterday(when)) {
            timeString = TimeConstant.YESTERDAY + TimeConstant.DATEFORMATER5.format(when);
        }
        else if (isInWeek(when)) {
            timeString = TimeConstant.DATEFORMATER6.format(when);
        } else {
            timeString = TimeConstant.DATEFORMATER1.format(when);
        }

        return timeString;
    }

    /**
     * Uses a day-before-yesterday label in place of the weekday step, so anything three or more
     * days back shows as a bare date.
     */
    public static String formatDateTimeC(long when) {
        String timeString;

        if (isToday(when)) {
            timeString = TimeConstant.TODAY + TimeConstant.DATEFORMATER5.format(when);
        } else if (isYesterday(when)) {
            timeString = TimeConstant.YESTERDAY + TimeConstant.DATEFORMATER5.format(when);
        } else if (isDayBeforeYesterday(when)) {
            timeString = TimeConstant.BEFOREYESTERDAY + TimeConstant.DATEFORMATER5.format(when);
        } else {
            timeString = TimeConstant.DATEFORMATER2.format(when);
        }

        return timeString;
    }

    public static  String formatDateTimeD(long when) {
        String timeString;

        if (isToday(when)) {
            timeString = TimeConstant.TODAY + TimeConstant.DATEFORMATER5.format(when);
        } else if (isYesterday(when)) {
            timeString = TimeConstant.YESTERDAY + TimeConstant.DATEFORMATER5.format(when);
        } else {
            timeString = TimeConstant.DATEFORMATER2.format(when);
        }
        return timeString;
    }

    public static String formatDateTimeE(long when) {
        // A negative difference means the timestamp is in the future, which is handled first and
        // printed with the full %tc form.
        long time = System.currentTimeMillis() - when;
        long current = getTimesmorning();

        if (time < 0) {
            return String.format("%tc", when);
        } else if (time < 1000) {
            return "刚刚";
        } else if (time < 60 * 1000) {
            return String.format(Locale.getDefault(), "%d秒前", time / 1000);
        } else if (time < 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d分钟前", time / (60 * 1000));
        } else if (when >= current) {
            return String.format("今天%tR", when);
        } else if (when >= current - 86400000) {
            return String.format("昨天%tR", when);
        } else {
            // %tF prints the ISO year-month-day form.
            return String.format("%tF", when);
        }
    }

    /**
     * Gives the label alone, with no time, for today and yesterday.
     */
    public static String formatDateTimeF(long when) {
        String timeString;

        if (isToday(when)) {
            timeString = "今天";
        } else if (isYesterday(when)) {
            timeString = "昨天";
        }else {
            timeString = TimeConstant.DATEFORMATER2.format(when);
        }

        return timeString;
    }

    public static String formatDateTime(long when) {
        String timeString;

        if (isToday(when)) {
            timeString = TimeConstant.TODAY + TimeConstant.DATEFORMATER7.format(when);
        } else if (isYesterday(when)) {
            timeString = TimeConstant.YESTERDAY + TimeConstant.DATEFORMATER7.format(when);
        } else if (isDayBeforeYesterday(when)) {
            timeString = TimeConstant.BEFOREYESTERDAY + TimeConstant.DATEFORMATER7.format(when);
        } else if (isInWeek(when)) {
            // Weekday name plus HH:mm:ss; any 周 in the weekday text is removed so that the WEEKDAY
            // prefix alone names it.
            timeString = TimeConstant.WEEKDAY + TimeConstant.DATEFORMATER10.format(when).replace("周", "");
        } else if (isInYear(when)){
            // Dates in the current year drop the year; dates in other years keep it through
            // DATEFORMATER9.
            timeString = TimeConstant.DATEFORMATER8.format(when);
        } else {
            timeString = TimeConstant.DATEFORMATER9.format(when);
        }
        return timeString;
    }

    public static String formatDateTime2(long when) {
        String timeString;
        if (isToday(when)) {
            timeString = TimeConstant.TODAY + TimeConstant.DATEFORMATER5.format(when);
        } else if (isYesterday(when)) {
            timeString = TimeConstant.YESTERDAY + TimeConstant.DATEFORMATER5.format(when);
        } else {
            timeString = TimeConstant.DATEFORMATER11.format(when);
        }
        return timeString;
    }

    /**
     * Treats timestr as milliseconds after today's local midnight and prints that clock time.
     * Example: 5400000 with HH:mm gives 01:30; spans of 24 hours or more roll into later dates.
     */
    public static  String timeDurationFormator(long timestr, String formator){
        long timestamp = TimeUtils.getTimesmorning();
        timestamp += timestr;
        return TimeUtils.timestamp2String(timestamp, formator);
    }

    public static final String getChineseDateFormatString(long when) {
        // Splitting the yyyy-MM-dd text yields year, month and day strings with leading zeros
        // kept, which fill the three slots in order.
        String nowStrArray[] = timestamp2String(when, TimeConstant.DATEFORMATER2).split("-");
        return String.format(TimeConstant.DATE_FORMAT_CHINESE, nowStrArray[0], nowStrArray[1], nowStrArray[2]);
    }

    public static final String[] getDateFormatArray(long when) {
        return timestamp2String(when, TimeConstant.DATEFORMATER2).split("-");
    }

    //获取当天0点时间戳
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return  cal.getTimeInMillis();
    }

    //获取当天24点时间戳
    public static long getTimesnight() {
        Calendar cal = Calendar.getInstance();
        // The Calendar is lenient by default, so an hour of 24 is accepted and rolls over to
        // midnight at the start of the next day.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return  cal.getTimeInMillis();
    }

    /**
     * Milliseconds to the unit of time.
     *
     * @param millis The milliseconds.
     * @param unit   The unit of time.
     *               <ul>
     *               <li>1: seconds</li>
     *               <li>2: minutes</li>
     *               <li>3: hours</li>
     *               <li>4: days</li>
     *               </ul>
     * @return the unit of time, or -1 for an unknown unit
     */
    private static long milliseconds2Unit(long millis, int unit) {
        switch (unit) {
            case 1:
                return millis / TimeConstant.SEC;
            case 2:
                return millis / TimeConstant.MIN;
            case 3:
                return millis / TimeConstant.HOUR;
            case 4:
                return millis / TimeConstant.DAY;
            default:
                return -1;
        }
    }

    /**
     * Milliseconds to the fit time span.
     *
     * @param millis    The milliseconds.
     * @param precision The precision.
     * @return the fit time span
     */
    public static String millis2FitTimeSpan(long millis, int precision) {
        // A non-positive span or precision returns null rather than an empty string.
        if (millis <= 0 || precision <= 0) return null;
        StringBuilder sb = new StringBuilder();
        String[] units = {"天", "小时", "分钟", "秒", "毫秒"};
        int[] unitLen = {86400000, 3600000, 60000, 1000, 1};
        // Precision is the number of unit steps tried from days downward, capped at five. Example:
        // 90061000 ms with precision 3 gives 1天1小时1分钟, and seconds are never reached.
        precision = Math.min(precision, 5);
        for (int i = 0; i < precision; i++) {
            // A unit whose count is zero is skipped but still uses up one step of precision.
            if (millis >= unitLen[i]) {
                long mode = millis / unitLen[i];
                millis -= mode * unitLen[i];
                sb.append(mode).append(units[i]);
            }
        }
        return sb.toString();
    }

    public static String parseAliveTime(long entrytime, long timelength) {
        // timelength is in hours; the window spans that many hours on each side of entrytime and
        // is printed with MM/dd HH:mm.
        long aliveTimer = entrytime - (timelength * 60 * 60 * 1000);
        long expireTimer = entrytime + (timelength * 60 * 60 * 1000);
        return TimeUtils.expireTimeFormatWithEnd(aliveTimer, expireTimer);
    }

    public static String parseAliveTimeForLongVisitor(long entrytime, long timerlength) {
        // The start is fixed at six hours before entry, and only the end depends on timerlength.
        long aliveTimer = entrytime - (6 * 60 * 60 * 1000);
        long expireTimer = entrytime + (timerlength * 60 * 60 * 1000);
        return TimeUtils.expireTimeFormatWithEnd(aliveTimer, expireTimer);
    }

    public static String expireTimeFormatWithEnd(long headtime, long tailerTime) {
        return expireTimeFormatWithEnd(TimeConstant.DATEFORMATER3, headtime, tailerTime);
    }

    public static String expireTimeFormatWithEnd(DateFormat formatter, long headtime, long tailerTime) {
        String timeend = timestamp2String(tailerTime, formatter);
        String timebegin = timestamp2String(headtime, formatter);
        // The two formatted times are joined as begin-end with a hyphen between them.
        return String.format(Locale.getDefault(), "%s-%s", timebegin, timeend);
    }

    /**
     * 把毫秒时长格式化为 天、小时、分钟、秒 组成的字符串
     *
     * @param mss 时长，单位：毫秒
     * @return 格式化后的时长字符串
     */
    public static String formatDuring(long mss) {
        // Each part is the remainder left after the larger units, so sub-second milliseconds are
        // dropped. Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        StringBuffer sb = new StringBuffer();
        if(days > 0){
            sb.append(days+" 天 ");
        }
        if(hours > 0){
            sb.append(hours+" 小时 ");
        }
        if(minutes > 0){
            sb.append(minutes+" 分钟 ");
        }
        if(seconds > 0){
            sb.append(seconds+" 秒 ");
        }

        // An empty buffer means every part was zero or negative, as for spans under one second,
        // and then the less-than-a-minute text is used.
        if(sb.toString().length() <= 1){
            sb.append("少于1分钟 ");
        }

        return sb.toString();
    }

    public static String formatTodayCalendar() {
        // No locale argument is given, so the default format locale applies; the pattern has no
        // separators, giving year, month and day as one run of digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        Calendar calendar = Calendar.getInstance();
        String calendarStr = "";
        try {
            calendarStr = simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarStr;
    }

    public static String formatDateTimeWithoutSecond(long when) {
        return TimeConstant.DATEFORMATER1.format(when);
    }



}
