/*
 * Parses server date strings into Date and formats dates in fixed patterns under the Chinese
 * locale. getDate(String) tries three forms in order: the JSON form, then a bare number taken as
 * epoch milliseconds, then each entry of PATTERNS in strict mode. If all fail it returns January 1
 * of year 1. Most formatters print that fallback, so bad input shows as a year-1 date rather than
 * failing; the String formatters that check for empty input return "" instead.
 */
package com.brirador.wygljava.agent.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期工具: 服务器日期为 "/Date(毫秒+0800)/" 或 "yyyy-MM-dd HH:mm:ss" 字符串;
 * 空值或无法解析的日期按 0001-01-01 处理 (调用方把 1900 年及以前的日期显示为空)
 */
public class DataUtils {

	/**
	 * Group 1 holds the signed millisecond count. The optional offset in group 2 is matched but
	 * ignored, because the milliseconds already name an instant.
	 */
	private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
	/**
	 * Parsing accepts unread trailing text, so a shorter pattern placed earlier would silently
	 * drop the time part; longer patterns therefore come first.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "HH:mm" };

	private static Date emptyDate() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, so the fallback is exactly midnight at the start of year 1
		// in the default time zone.
		c.clear();
		c.set(1, Calendar.JANUARY, 1);
		return c.getTime();
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static Date getDate(String value) {
		if (TextUtils.isEmpty(value) || "null".equals(value)) {
			return emptyDate();
		}
		String s = value.trim();
		Matcher m = JSON_DATE.matcher(s);
		if (m.find()) {
			return new Date(Long.parseLong(m.group(1)));
		}
		// Ten or more digits are read as epoch milliseconds; shorter numbers fall through, so an
		// 8-digit yyyyMMdd value is parsed as a calendar date.
		if (s.matches("-?\\d{10,}")) {
			return new Date(Long.parseLong(s));
		}
		for (String p : PATTERNS) {
			Date d = getDate(s, p);
			if (d != null) {
				return d;
			}
		}
		return emptyDate();
	}

	/** 按指定格式解析, 失败返回 null */
	public static Date getDate(String value, String pattern) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them over.
			f.setLenient(false);
			return f.parse(value.trim());
		} catch (ParseException e) {
			// On a parse failure the JSON form is tried on the raw value, so JSON dates parse
			// whatever pattern was requested.
			Matcher m = JSON_DATE.matcher(value);
			return m.find() ? new Date(Long.parseLong(m.group(1))) : null;
		}
	}

	public static String getDateStrFormat(Date date, String pattern) {
		return date == null ? "" : format(date, pattern);
	}

	public static String getDateStrFormat(String date, String pattern) {
		return TextUtils.isEmpty(date) ? "" : format(getDate(date), pattern);
	}

	/** 把 fromPattern 格式的日期串转成 toPattern 格式 */
	public static String getDateStrFormat(String date, String fromPattern, String toPattern) {
		Date d = getDate(date, fromPattern);
		if (d == null) {
			// The full parser never returns null, so format always receives a date.
			d = getDate(date);
		}
		return format(d, toPattern);
	}

	public static String getDateTimeFormatLong(String date) {
		return TextUtils.isEmpty(date) ? "" : format(getDate(date), "yyyy-MM-dd HH:mm:ss");
	}

	public static String getDateTimeFormatLong(Date date) {
		return getDateStrFormat(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String getDateTimeFormatNormal(String date) {
		return TextUtils.isEmpty(date) ? "" : format(getDate(date), "yyyy-MM-dd HH:mm");
	}

	public static String getDateTimeFormatShort(String date) {
		return TextUtils.isEmpty(date) ? "" : format(getDate(date), "yyyy-MM-dd");
	}

	public static String getDateTimeFormatShort(Date date) {
		return getDateStrFormat(date, "yyyy-MM-dd");
	}

	public static String getDateTimeFormatCustom(String date, String pattern) {
		return TextUtils.isEmpty(date) ? "" : format(getDate(date), pattern);
	}

	public static String getDateNormalFormatShort(String date) {
		return getDateTimeFormatShort(date);
	}

	/** 服务器日期串 "/Date(毫秒+0800)/" */
	public static String getFormatTimestamp(long millis) {
		// The +0800 suffix is only text; millis is not adjusted for it.
		return "/Date(" + millis + "+0800)/";
	}

	public static String getFormatTimestamp(Date date) {
		return getFormatTimestamp(date.getTime());
	}

	/** 本地日期串转服务器日期串 */
	public static String getDateTimeStr(String date) {
		return getFormatTimestamp(getDate(date).getTime());
	}

	public static String getDateTimeStrLong(String date) {
		return getDateTimeStr(date);
	}

	/** 日期的毫秒数 */
	public static String getTimestamp(String date) {
		return String.valueOf(getDate(date).getTime());
	}

	public static String getSeriesFormatDate(String date) {
		return "(" + format(getDate(date), "yyyy-MM") + ")";
	}

	public static String getNowToFormatLong() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String getNowToFormatNormal() {
		return format(new Date(), "yyyy-MM-dd HH:mm");
	}

	public static String getNowToFormatShort() {
		return format(new Date(), "yyyy-MM-dd");
	}

	public static String getNowToFormatHour() {
		return format(new Date(), "HH:mm:ss");
	}

	public static String getNowToFormatMilliseconds() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
	}

	public static String getNowToFormatChinese() {
		return format(new Date(), "yyyy年MM月dd日 HH:mm");
	}

	public static boolean isSameDate(Date d1, Date d2) {
		if (d1 == null || d2 == null) {
			return false;
		}
		return format(d1, "yyyyMMdd").equals(format(d2, "yyyyMMdd"));
	}

	public static Date getDateAfter(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	public static Date getDateBefore(Date date, int days) {
		return getDateAfter(date, -days);
	}

	/** 星期几: 一 ~ 日 */
	public static String getWeekDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// seven-character string; Wednesday is 4 and takes the character at index 3.
		return "日一二三四五六".substring(c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.DAY_OF_WEEK));
	}

	private static Calendar dayStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** 今天 0 点 */
	public static Date getTimesmorning() {
		return dayStart().getTime();
	}

	/** 明天 0 点 */
	public static Date getTimesnight() {
		Calendar c = dayStart();
		c.add(Calendar.DATE, 1);
		return c.getTime();
	}

	/** 本月 1 日 0 点 */
	public static Date getTimesMonthmorning() {
		Calendar c = dayStart();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** 下月 1 日 0 点 */
	public static Date getTimesMonthnight() {
		Calendar c = dayStart();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Day 1 is set before the month is added, so the result is always the first of the next
		// month.
		c.add(Calendar.MONTH, 1);
		return c.getTime();
	}

	private static Date yearStart(int offset) {
		Calendar c = dayStart();
		c.set(Calendar.DAY_OF_YEAR, 1);
		c.add(Calendar.YEAR, offset);
		return c.getTime();
	}

	public static Date getCurrentYearStartTime() {
		return yearStart(0);
	}

	/**
	 * The year end is the first instant of the following year, used as an exclusive bound, and
	 * equals getNextYearStartTime.
	 */
	public static Date getCurrentYearEndTime() {
		return yearStart(1);
	}

	public static Date getNextYearStartTime() {
		return yearStart(1);
	}

	public static Date getNextYearEndTime() {
		return yearStart(2);
	}
}
