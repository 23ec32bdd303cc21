/*
 * Shared time constants: Chinese date templates and day labels, millisecond unit sizes, and
 * reusable SimpleDateFormat patterns in the default locale.
 */
package cn.alrebex.it.hdtoolkits.time;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeConstant {
	/**
	 * Takes three %s arguments, in year, month, day order, for String.format.
	 */
	public static final String DATE_FORMAT_CHINESE = "%s年%s月%s日";
	/**
	 * Package-private, so only classes in this time package see these labels; the day labels end
	 * with a space so a time can follow directly.
	 */
	static final String WEEKDAY = "星期";
	static final String TODAY = "今天 ";
	static final String YESTERDAY = "昨天 ";
	static final String BEFOREYESTERDAY = "前天 ";
	/**
	 * Unit sizes in milliseconds; DAY is 24*60*60*1000 = 86,400,000, which still fits in an int.
	 */
	public final static int MSEC = 1;
	public final static int SEC = 1000;
	public final static int MIN = 60 * SEC;
	public final static int HOUR = 60 * MIN;
	public final static int DAY = 24 * HOUR;
	public final static SimpleDateFormat DEFAULT_SDF=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
	public final static SimpleDateFormat DATEFORMATER1 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
			Locale.getDefault());
	public final static SimpleDateFormat DATEFORMATER2 = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	public final static SimpleDateFormat DATEFORMATER3 = new SimpleDateFormat("MM/dd HH:mm",
			Locale.getDefault());
	/**
	 * "a" prints the locale's AM/PM marker before a 12-hour clock.
	 */
	public final static SimpleDateFormat DATEFORMATER4 = new SimpleDateFormat("a hh:mm",
			Locale.getDefault());
	public final static SimpleDateFormat DATEFORMATER5 = new SimpleDateFormat("HH:mm",
			Locale.getDefault());
	/**
	 * EEE prints a short weekday name in the default locale.
	 */
	public final static SimpleDateFormat DATEFORMATER6 = new SimpleDateFormat("EEE HH:mm",
			Locale.getDefault());
	/**
	 * Built without an explicit locale, so it takes the default format locale.
	 */
	public final static SimpleDateFormat DATEFORMATER7 = new SimpleDateFormat("HH:mm:ss");
	public final static SimpleDateFormat DATEFORMATER8 = new SimpleDateFormat("MM月dd日 HH:mm:ss",
			Locale.getDefault());
	public final static SimpleDateFormat DATEFORMATER9 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss",
			Locale.getDefault());
	public final static SimpleDateFormat DATEFORMATER10 = new SimpleDateFormat("E HH:mm:ss",
			Locale.getDefault());
	public final static SimpleDateFormat DATEFORMATER11 = new SimpleDateFormat("yyyy/MM/dd",
			Locale.getDefault());
}
