/*
 * Wraps Android Log with a global on/off switch and prefixes each message with the caller's method
 * name, file name and line number. Each public level method returns at once when output is off;
 * otherwise it creates a Throwable, lets getMethodNames copy the caller's details into shared
 * static fields, and builds the text with createLog using the file name as the tag. Output is on
 * by default; calling init(false) silences every level.
 */
package com.brirador.core.utils;

import android.util.Log;

public class LogUtil {

	/**
	 * Starts as true so messages are printed even if init is never called.
	 */
	private static boolean mOutputLog = true;

	private LogUtil() {
	}

	private static boolean isDebug() {
		return mOutputLog;
	}

	public static void init(boolean isDebug) {
		mOutputLog = isDebug;
	}

	/**
	 * These fields are written by getMethodNames and read straight after by createLog and the tag
	 * argument, so every logging method must call getMethodNames before either.
	 */
	private static String className;
	private static String methodName;
	private static int lineNumber;

	private static String createLog(String log) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(methodName);
		buffer.append("(").append(className).append(":").append(lineNumber).append("): ");
		buffer.append(log);
		return buffer.toString();
	}

	private static void getMethodNames(StackTraceElement[] sElements) {
		// Element 0 is the logging method itself and element 1 is its direct caller, so the
		// reported location is only correct when these methods are called directly rather than
		// through another helper.
		className = sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	/**
	 * A null message still logs, because StringBuffer appends it as the text "null".
	 */
	public static void e(String message) {
		if (!isDebug())
			return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.e(className, createLog(message));
	}

	public static void e(Number number) {
		if (!isDebug())
			return;
		String msg;
		// A null number is logged as the text "null" instead of failing.
		if (number == null) {
			msg = "null";
		} else {
			msg = String.valueOf(number);
		}
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.e(className, createLog(msg));
	}

	public static void w(String message) {
		if (!isDebug())
			return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.w(className, createLog(message));
	}

	public static void w(Number number) {
		if (!isDebug())
			return;
		String msg;
		if (number == null) {
			msg = "null";
		} else {
			msg = String.valueOf(number);
		}
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.w(className, createLog(msg));
	}

	public static void i(String message) {
		if (!isDebug())
			return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.i(className, createLog(message));
	}

	public static void i(Number number) {
		if (!isDebug())
			return;
		String msg;
		if (number == null) {
			msg = "null";
		} else {
			msg = String.valueOf(number);
		}
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.i(className, createLog(msg));
	}

	public static void d(String message) {
		if (!isDebug())
			return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.d(className, createLog(message));
	}

	public static void d(Number number) {
		if (!isDebug())
			return;
		String msg;
		if (number == null) {
			msg = "null";
		} else {
			msg = String.valueOf(number);
		}
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.d(className, createLog(msg));
	}

	public static void v(String message) {
		if (!isDebug())
			return;
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.v(className, createLog(message));
	}

	public static void v(Number number) {
		if (!isDebug())
			return;
		String msg;
		if (number == null) {
			msg = "null";
		} else {
			msg = String.valueOf(number);
		}
		StackTraceElement[] sElements = new Throwable().getStackTrace();
		getMethodNames(sElements);
		Log.v(className, createLog(msg));
	}

}
