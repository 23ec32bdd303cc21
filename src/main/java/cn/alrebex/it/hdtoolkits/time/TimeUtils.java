package cn.alrebex.it.hdtoolkits.time;

import android.text.TextUtils;

import cn.alrebex.it.logger.BHLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    private static final String TAG = "TimeUtils";
    /**
     * A month/day hour:minute pattern string that callers can pass to the String-pattern
     * overloads.
     */
    public static final String df3 = "MM/dd HH:mm";
    /**
     * 获取当前系统时间Date对象
     *
     * @return 返回当前时间的date对象
     */
    public static Date getCurTimeDate() {
        return new Date();
    }

    /**
     * 获取当前系统时间时间戳
     *
     * @return
     */
    public static long getCurTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前系统时间默认格式字符串
     *
     * @return 按 TimeConstant.DEFAULT_SDF 格式化的字符串
     */
    public static String getCurTimeString() {
        return date2String(getCurTimeDate());
    }

    /**
     * 获取当前系统时间指定格式字符串
     *
     * @param pattern 时间格式 例如 ： yyyy-MM-dd HH:mm:ss.SSS
     * @return
     */
    public static String getCurTimeString(String pattern) {
        return date2String(getCurTimeDate(), pattern);
    }

    /**
     * 获取当前系统时间指定格式字符串
     *
     * @param formatter 时间格式
     * @return
     */
    public static String getCurTimeString(SimpleDateFormat formatter) {
        return date2String(getCurTimeDate(), formatter);
    }

    /**
     * date对象转长整形时间戳
     *
     * @param date 转换的date对象
     * @return 返回date对象的时间戳
     */
    public static long date2Timestamp(Date date) {
        return date.getTime();
    }

    /**
     * 将时间字符串转换成时间戳
     *
     * @param timeString 要转换的字符串 默认格式：TimeConstant.DEFAULT_SDF
     * @return 字符串为空时返回0，转换失败返回-1， 否则， 返回转换后的时间戳， 单位毫秒
     */
    public static long string2timestamp(String timeString) {
        // Empty or null input returns 0 here. The other overloads do not check for this.
        if (TextUtils.isEmpty(timeString)) {
            return 0L;
        }
        return string2timestamp(timeString, TimeConstant.DEFAULT_SDF);
    }

    /**
     * 将指定格式的字符串转换成时间戳
     *
     * @param timeString 要转换的字符串
     * @param formatter  时间格式
     * @return 如果转换失败，返回-1， 否则， 返回转换后的时间戳， 单位毫秒
     */
    public static long string2timestamp(String timeString, SimpleDateFormat formatter) {
        // -1 is returned when parsing fails. Because -1 is also a valid instant, just before the
        // epoch, callers cannot tell a failure apart from that real time.
        long modificdTime = -1;
        try {
            // Only ParseException is caught. A null timeString or formatter throws out of this
            // method instead.
            modificdTime = formatter.parse(timeString).getTime();

        } catch (ParseException e) {
            BHLog.e(TAG, "string2Milliseconds exception=" + e.toString());
        }
        return modificdTime;
    }

    /**
     * 将指定格式的字符串转换成时间戳
     *
     * @param timeString 要转换的字符串
     * @param pattern    时间格式
     * @return 如果转换失败，返回-1， 否则， 返回转换后的时间戳， 单位毫秒
     */
    public static long string2timestamp(String timeString, String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat state is shared between
        // calls.
        return string2timestamp(timeString, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /**
     * 时间戳转换为Date对象
     *
     * @param timestamp 时间戳
     * @return 转换后的date对象
     */
    public static Date timestamp2Date(long timestamp) {
        return new Date(timestamp);
    }

    /**
     * 默认时间格式的字符串转Date对象
     *
     * @param timeString 时间字符串 默认格式：TimeConstant.DEFAULT_SDF
     * @return 转换后的date对象
     */
    public static Date string2Date(String timeString) {
        return string2Date(timeString, TimeConstant.DEFAULT_SDF);
    }

    /**
     * 指定格式的字符串转Date对象
     *
     * @param timeString 时间字符串
     * @param formatter  时间格式
     * @return 转换后的date对象
     */
    public static Date string2Date(String timeString, SimpleDateFormat formatter) {
        // A failed parse gives -1, so this returns a Date 1 ms before the epoch instead of null.
        return timestamp2Date(string2timestamp(timeString, formatter));
    }

    /**
     * 指定格式的字符串转Date对象
     *
     * @param timeString 要转换的字符串
     * @param pattern    时间格式
     * @return 转换后的date对象
     */
    public static Date string2Date(String timeString, String pattern) {
        return string2Date(timeString, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /**
     * date对象转默认格式的时间字符串
     *
     * @param date 要转换的date对象
     * @return 转换后的字符串 默认格式：TimeConstant.DEFAULT_SDF
     */
    public static String date2String(Date date) {
        return date2String(date, TimeConstant.DEFAULT_SDF);
    }

    /**
     * date对象转指时间格式的字符串
     *
     * @param date 要转换的date对象
     * @param sdf  时间格式
     * @return 转换后的字符串
     */
    public static String date2String(Date date, SimpleDateFormat sdf) {
        return sdf.format(date);
    }

    /**
     * date对象转指时间格式的字符串
     *
     * @param date    要转换的date对象
     * @param pattern 时间格式 例如 ： yyyy-MM-dd HH:mm:ss
     * @return 转换后的字符串
     */
    public static String date2String(Date date, String pattern) {
        return date2String(date, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /**
     * 将时间戳转化为字符串 默认格式为 TimeConstant.DEFAULT_SDF
     *
     * @param timestamp 时间戳
     * @return
     */
    public static String timestamp2String(long timestamp) {
        return timestamp2String(timestamp, TimeConstant.DEFAULT_SDF);
    }

    /**
     * 把指定的时间戳按 SimpleDateFormat的规则 转出成String
     *
     * @param timestamp
     * @param mFormat
     * @return
     */
    public static String timestamp2String(long timestamp, DateFormat mFormat) {
        return mFormat.format(new Date(timestamp));
    }

    /**
     * 把指定的时间戳按 SimpleDateFormat的规则 转出成String
     *
     * @param timestamp
     * @param pattern
     * @return
     */
    public static String timestamp2String(long timestamp, String pattern) {
        SimpleDateFormat mformat = new SimpleDateFormat(pattern, Locale.getDefault());
        return mformat.format(new Date(timestamp));
    }

    /**
     * 获取系统当前年份
     *
     * @return
     */
    public static int getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return year;
    }

    /**
     * 获取系统当前月份
     *
     * @return
     */
    public static int getCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, starting with January = 0, so 1 is added to give 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        return month;
    }

    /**
     * 获取系统当前日期
     *
     * @return
     */
    public static int getCurrentDay() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    /**
     * 获取当前时间的小时数
     *
     * @return
     */
    public static int getCurrentHour() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * 获取当前时间的分钟数
     *
     * @return
     */
    public static int getCurrentMinute() {
        Calendar cal = Calendar.getInstance();
        int minute = cal.get(Calendar.MINUTE);
        return minute;
    }

    /**
     * 判断给定时间戳是否为今天
     *
     * @param timestamp
     * @return
     */
    public static boolean isToday(long timestamp) {
        Date now = new Date();
        // DATEFORMATER2 is a shared formatter, and SimpleDateFormat keeps mutable state. Calling
        // this from several threads at once can corrupt the result.
        String today = TimeConstant.DATEFORMATER2.format(now);

        return TimeConstant.DATEFORMATER2.format(timestamp2Date(timestamp)).equals(today);
    }


    /**
     * 判断给定的时间戳是否是昨天
     *
     * @param timestamp
     * @return
     */
    public static boolean isYesterday(long timestamp) {
        boolean result = false;
        try {
            // Formatting now with the date-only pattern and parsing it back gives local midnight
            // of today. That assumes DATEFORMATER2 holds only the date fields.
            Date today = TimeConstant.DATEFORMATER2.parse(TimeConstant.DATEFORMATER2.format(new Date()));
            // Both bounds are exclusive, so exactly midnight yesterday does not count as
            // yesterday. The window is fixed at 24 hours, so a day lengthened or shortened by a
            // daylight-saving shift is not matched exactly.
            result = timestamp < today.getTime() && timestamp > today.getTime() - 24 * 60 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断给定的时间戳是否是前天
     *
     * @param timestamp
     * @return
     */
    public static boolean isDayBeforeYesterday(long timestamp) {
        boolean result = false;
        try {
            Date today = TimeConstant.DATEFORMATER2.parse(TimeConstant.DATEFORMATER2.format(new Date()));
            // Both bounds are exclusive, so exactly midnight of the day before yesterday and
            // exactly midnight yesterday are both outside this window.
            result = timestamp < today.getTime() - 24 * 60 * 60 * 1000 && timestamp > today.getTime() - 2 * 24 * 60 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断给定的时间戳是否是明天
     *
     * @param timestamp
     * @return
     */
    public static boolean isTomorrow(long timestamp) {
        boolean result = false;
        try {
            Date today = TimeConstant.DATEFORMATER2.parse(TimeConstant.DATEFORMATER2.format(new Date()));
            // Both bounds are exclusive, so exactly midnight tomorrow and exactly midnight of the
            // day after tomorrow both return false.
            result = timestamp > today.getTime() + 24 * 60 * 60 * 1000 && timestamp < today.getTime() + 2 * 24 * 60 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断给定日期是否在当前周
     *
     * @return
     */
    public static boolean isInWeek(long targetTime) {
        Boolean isInWeek = false;
        long nowTimestamp = System.currentTimeMillis();
        // Day numbers come from whole days since the epoch, counted in the local time zone, so
        // the distance follows the local calendar day.
        long targetDay = (targetTime + TimeZone.getDefault().getOffset(targetTime)) / (1000 * 60 * 60 * 24L);
        long nowDay = (nowTimestamp + TimeZone.getDefault().getOffset(nowTimestamp)) / (1000 * 60 * 60 * 24L);
        long distanceDay = nowDay - targetDay;
        Calendar c = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 6 and taking the
        // result mod 7 gives Monday = 1 up to Saturday = 6, with Sunday landing on 0. The next
        // line maps that 0 to 7. For example, Wednesday is 4, and (4 + 6) % 7 = 3.
        int dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        dayOfWeek = dayOfWeek == 0 ? 7 : dayOfWeek;
        // Distances of 0 and 1 are left out, so only days at least two day numbers back can count.
        // The target must also fall no earlier than this week's Monday. For example, on Thursday
        // (4), a distance of 3 gives 4 - 3 = 1, which is accepted, while a distance of 4 gives 0,
        // which is rejected.
        if (distanceDay > 1 && (dayOfWeek - distanceDay >= 1)) {
            isInWeek = true;
        }
        return isInWeek;
    }

    /**
     * 判断给定日期是否在当前年
     *
     * @param targetTime
     * @return
     */
    public static boolean isInYear(long targetTime) {
        int year = getCurrentYear();
        Date date = new Date(targetTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return year == cal.get(Calendar.YEAR);
    }

    /**
     * 闰年的计算 : 普通闰年:公历年份是4的倍数且不是100的倍数，为普通闰年。（如2004年就是闰年,1900年不是闰年）
     * 世纪闰年:公历年份是整百数，且必须是400的倍数才是世纪闰年（如1900年不是世纪闰年，2000年是世纪闰年）。
     *
     * @param year 要传进来判断的年份，Calendar.getInstance().get(Calendar.YEAR)，可以获取当前年份
     * @return
     */
    public static boolean isLeapYear(int year) {
        // && binds tighter than ||, so this reads as (divisible by 4 and not by 100) or divisible
        // by 400. For example, 1900 is false and 2000 is true.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * 日期格式：<br/>
     * 1.今天 显示为：今天 + DATEFORMATER5 <br/>
     * 2.昨天 显示为：昨天 + DATEFORMATER5 <br/>
     * 3.本周 显示为：DATEFORMATER6 <br/>
     * 4.其他 显示为：DATEFORMATER2
     *
     * @param timestamp
     * @return
     */
    public static String formatDateTimeA(long timestamp) {
        // The checks are tested in order, and the first match decides the format. Today and
        // yesterday are checked before isInWeek, because isInWeek alone leaves them out.
        if (isToday(timestamp)) {
            return "今天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else if (isYesterday(timestamp)) {
            return "昨天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else if (isInWeek(timestamp)) {
            return TimeConstant.DATEFORMATER6.format(timestamp);
        } else {
            return TimeConstant.DATEFORMATER2.format(timestamp);
        }
    }

    /**
     * 日期格式：<br/>
     * 1.今天 显示为：今天 + DATEFORMATER5 <br/>
     * 2.昨天 显示为：昨天 + DATEFORMATER5 <br/>
     * 3.本周 显示为：DATEFORMATER6 <br/>
     * 4.其他 显示为：DATEFORMATER1
     *
     * @param timestamp
     * @return
     */
    public static String formatDateTimeB(long timestamp) {
        if (isToday(timestamp)) {
            return "今天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else if (isYesterday(timestamp)) {
            return "昨天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else if (isInWeek(timestamp)) {
            return TimeConstant.DATEFORMATER6.format(timestamp);
        } else {
            return TimeConstant.DATEFORMATER1.format(timestamp);
        }
    }

    /**
     * 日期格式：<br/>
     * 1.今天 显示为：今天 + DATEFORMATER5 <br/>
     * 2.昨天 显示为：昨天 + DATEFORMATER5 <br/>
     * 3.前天 显示为：前天 + DATEFORMATER5 <br/>
     * 4.其他 显示为：DATEFORMATER2
     *
     * @param timestamp
     * @return
     */
    public static String formatDateTimeC(long timestamp) {
        if (isToday(timestamp)) {
            return "今天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else if (isYesterday(timestamp)) {
            return "昨天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else if (isDayBeforeYesterday(timestamp)) {
            return "前天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else {
            return TimeConstant.DATEFORMATER2.format(timestamp);
        }
    }

    /**
     * 日期格式：
     * <p>
     * 1.今天显示为：今天 + DATEFORMATER5 <br/>
     * 2.昨天显示为：昨天 + DATEFORMATER5 <br/>
     * 3.其他 显示为：DATEFORMATER2
     *
     * @param timestamp
     * @return
     */
    public static String formatDateTimeD(long timestamp) {

        if (isToday(timestamp)) {
            return "今天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else if (isYesterday(timestamp)) {
            return "昨天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else {
            return TimeConstant.DATEFORMATER2.format(timestamp);
        }
    }

    /**
     * 格式如: 刚刚,  xx秒前,  xx分钟前,  今天xx:xx,  昨天xx:xx,   xxxx-xx-xx
     *
     * @param time
     * @return
     */
    public static String formatDateTimeE(final long time) {
        // A positive distance means the time lies in the past.
        long distance = System.currentTimeMillis() - time;

        // A time in the future gets the full %tc date-time string, which depends on the locale,
        // instead of a relative phrase.
        if (distance < 0) {
            return String.format("%tc", time);
        }

        if (distance < 1 * 1000) {
            return "刚刚";
        } else if (distance < 60 * 1000) {
            return String.format(Locale.getDefault(), "%d秒前", distance / 1000);
        } else if (distance < 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d分钟前", distance / (60 * 1000));
        } else {
            // Relative phrases cover distances under one hour. From one hour on, the result
            // depends on the calendar day instead.
            long today = getTimesmorning();

            if (time >= today)
                return String.format("今天%tR", time);
            else if (time >= today - 24 * 3600 * 1000)
                return String.format("昨天%tR", time);
            else
                return String.format("%tF", time);
        }
    }

    /**
     * @param time
     * @return
     * @description 日期格式: <br/>
     * 1.今天 显示为：今天 + DATEFORMATER7 <br/>
     * 2.昨天 显示为：昨天 + DATEFORMATER7 <br/>
     * 3.前天 显示为：前天 + DATEFORMATER7 <br/>
     * 4.本周 显示为：星期 + DATEFORMATER10 去掉“周” <br/>
     * 5.本年 显示为：DATEFORMATER8 <br/>
     * 6.跨年 显示为：DATEFORMATER9
     */
    public static String formatDateTime(final long time) {
        // The order matters, because isInWeek does not exclude the day before yesterday. The day
        // before yesterday has to be caught before the week check.
        if (isToday(time)) {
            return "今天 " + TimeConstant.DATEFORMATER7.format(time);
        } else if (isYesterday(time)) {
            return "昨天 " + TimeConstant.DATEFORMATER7.format(time);
        } else if (isDayBeforeYesterday(time)) {
            return "前天 " + TimeConstant.DATEFORMATER7.format(time);
        } else if (isInWeek(time)) {
            // DATEFORMATER10 is expected to print a weekday containing "周". That character is
            // removed so that "星期" can be put in front without repeating it.
            return "星期" + TimeConstant.DATEFORMATER10.format(time).replace("周", "");
        } else if (isInYear(time)) {
            return TimeConstant.DATEFORMATER8.format(time);
        } else {
            return TimeConstant.DATEFORMATER9.format(time);
        }
    }

    /**
     * 日期格式：今天/昨天 + DATEFORMATER5，其他为 DATEFORMATER11
     *
     * @param timestamp
     * @return
     */
    public static String formatDateTime2(long timestamp) {
        if (isToday(timestamp)) {
            return "今天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else if (isYesterday(timestamp)) {
            return "昨天 " + TimeConstant.DATEFORMATER5.format(timestamp);
        } else {
            return TimeConstant.DATEFORMATER11.format(timestamp);
        }
    }

    /**
     * 根据时间周期来定义时间的格式。时间周期由long值 来表示， 计时从当天 00:00 开始 单位毫秒（例如：时间周期 1小时使用
     * 3600000L）
     *
     * @param timeDuration
     * @param pattern      返回的时间格式
     * @return
     */
    public static String timeDurationFormator(long timeDuration, String pattern) {
        // The duration is added to today's local midnight, so a pattern such as HH:mm shows it as
        // a time of day. For example, 5400000 ms with HH:mm gives "01:30". Durations of 24 hours
        // or more wrap around into the next day.
        long curMilliSecond = timeDuration + getTimesmorning();
        return timestamp2String(curMilliSecond, pattern);
    }

    /**
     * 获取 x年x月x日 格式的日期
     *
     * @param timeMillis
     * @return
     */
    public static final String getChineseDateFormatString(long timeMillis) {
        // This relies on DATEFORMATER2 printing exactly three parts separated by "-". A pattern
        // with fewer parts would make the indexing throw.
        String dateString = timestamp2String(timeMillis, TimeConstant.DATEFORMATER2);
        String[] ymdArray = dateString.split("-");
        return String.format("%s年%s月%s日", ymdArray[0], ymdArray[1], ymdArray[2]);
    }

    /**
     * 获取零时零分零秒时间戳
     *
     * @return
     */
    public static long getTimesmorning() {
        // Minutes, seconds and milliseconds are also cleared, so the result is exactly local
        // midnight at the start of today.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    /**
     * 获取当天结束的时间戳，即次日0点
     *
     * @return
     */
    public static long getTimesnight() {
        Calendar mCalendar = Calendar.getInstance();
        // Setting HOUR_OF_DAY to 24 on a lenient Calendar rolls over to 00:00 of the next day.
        mCalendar.set(Calendar.HOUR_OF_DAY, 24);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    /**
     * 毫秒转指定单位：1 秒，2 分钟，3 小时，4 天，其他返回 -1
     *
     * @param millis
     * @param unit
     * @return
     */
    private static long milliseconds2Unit(long millis, int unit) {
        switch (unit) {
            case 1:
                return millis / 1000;
            case 2:
                return millis / 60000;
            case 3:
                return millis / 3600000;
            case 4:
                return millis / 86400000;
            default:
                return -1;
        }
    }

    /**
     * 将时间毫秒转换为时间跨度字符串
     *
     * @param millis    要转换的毫秒时间戳
     * @param precision 精度
     *                  <p>precision = 0，返回null</p>
     *                  <p>precision = 1，返回天</p>
     *                  <p>precision = 2，返回天和小时</p>
     *                  <p>precision = 3，返回天、小时和分钟</p>
     *                  <p>precision = 4，返回天、小时、分钟和秒</p>
     *                  <p>precision &gt;= 5，返回天、小时、分钟、秒和毫秒</p>
     * @return 返回日期的形式为：xx天xx小时xx分钟xx秒xx毫秒
     */
    public static String millis2FitTimeSpan(long millis, int precision) {
        // A zero or negative span, or a zero or negative precision, returns null instead of an
        // empty string.
        if (millis <= 0 || precision <= 0) return null;
        StringBuilder sb = new StringBuilder();
        String[] units = new String[]{"天", "小时", "分钟", "秒", "毫秒"};
        int[] unitLen = new int[]{86400000, 3600000, 60000, 1000, 1};
        // Precision values above 5 are capped, because only five units exist.
        precision = Math.min(precision, 5);
        for (int i = 0; i < precision; i++) {
            // A unit whose count would be zero is skipped, yet it still uses up one step of
            // precision. For example, 90061000 ms with precision 2 gives "1天1小时". With precision
            // 3, 86400000 + 60000 gives "1天1分钟".
            if (millis >= unitLen[i]) {
                long mode = millis / unitLen[i];
                millis -= mode * unitLen[i];
                sb.append(mode).append(units[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 获取生存时间<br>
     * <p>
     * time 前 offset 小时 ~ time 后 offset 小时
     *
     * @param time   时间起点戳
     * @param offset 时间跨度，单位小时
     *
     * @return String
     */
    public static String parseAliveTime(long time, long offset) {
        // The hours are converted to milliseconds here, and the window runs from offset hours
        // before time to offset hours after it.
        long offsetSize = offset * 60 * 60 * 1000;
        return expireTimeFormatWithEnd(time - offsetSize, time + offsetSize);
    }

    /**
     * 获取起止时间<br>
     * <p>
     * 起点 = time 往前推六小时<br>
     * 结束点 = time 往后推 offset 小时
     *
     * @param time
     * @param offset
     * @return
     */
    public static String parseAliveTimeForLongVisitor(long time, long offset) {
        // The start is always six hours before time, whatever the offset is. Only the end moves
        // with offset.
        long offset2 = 6 * 60 * 60 * 1000;
        long startTime = time - offset2;
        long endTime = time + offset * 60 * 60 * 1000;
        return expireTimeFormatWithEnd(startTime, endTime);
    }

    /**
     * 按 TimeConstant.DATEFORMATER3 格式化起止时间
     *
     * @param right 起点
     * @param left  结束点
     * @return
     */
    public static String expireTimeFormatWithEnd(long right, long left) {
        return expireTimeFormatWithEnd(TimeConstant.DATEFORMATER3, right, left);
    }

    /**
     * @param mformat
     * @param rightStartMillis 起点
     * @param leftEndMillis    结束点
     * @return
     */
    public static String expireTimeFormatWithEnd(DateFormat mformat, long rightStartMillis, long leftEndMillis) {
        String leftStr = timestamp2String(leftEndMillis, mformat);
        String rightStr = timestamp2String(rightStartMillis, mformat);
        // The output is the start followed by the end, joined by "-". The parameter names say
        // right and left, but the first value is the start.
        return String.format(Locale.getDefault(), "%s-%s", rightStr, leftStr);
    }

    /**
     * 将毫秒时长格式化为 天/小时/分钟/秒
     *
     * @param mss
     * @return
     */
    public static String formatDuring(long mss) {
        // The units are computed independently with modulo, so every field stays within its normal
        // range. For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        StringBuffer sb = new StringBuffer();
        if (days > 0) {
            sb.append(days + " 天 ");
        }
        if (hours > 0) {
            sb.append(hours + " 小时 ");
        }
        if (minutes > 0) {
            sb.append(minutes + " 分钟 ");
        }
        if (seconds > 0) {
            sb.append(seconds + " 秒 ");
        }
        // The builder is empty only when every unit is zero, which means the duration is under one
        // second or not positive. Any appended unit makes its length greater than 1.
        if (sb.toString().length() <= 1) {
            sb.append("少于1分钟 ");
        }

        return sb.toString();
    }

    public static String formatTodayCalendar(){
        // No locale is given, so the default locale is used. The pattern has only digits, so the
        // output does not depend on the language.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");

        Calendar calendar = Calendar.getInstance();
        String data = "";
        try {
            data = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
