// Stand-in for the Landi POS terminal SDK (not served by any registry). Argument checks.
package com.landicorp.android.eptapi.utils;

public class Precondition {
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotEmpty(String value) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException("empty string");
        }
    }

    public static boolean checkNotInRange(long value, long min, long max) {
        return value < min || value > max;
    }
}
