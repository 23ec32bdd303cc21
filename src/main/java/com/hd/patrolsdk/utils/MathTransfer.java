/*
 * Converts between cents, yuan strings and float display text with BigDecimal, so binary float
 * digits never reach the output.
 */
package com.hd.patrolsdk.utils;

import java.math.BigDecimal;

/**
 * 金额与小数的显示换算
 */
public final class MathTransfer {

    private MathTransfer() {
    }

    /** 去掉小数末尾的0, e.g. 80.0 -> "80", 80.50 -> "80.5" */
    public static String replaceDecimal(float value) {
        // Float.toString supplies the short decimal form, and toPlainString stops 80 from printing
        // as 8E+1 after stripping.
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }

    /** 分转元, e.g. 250000 -> "2500", 250050 -> "2500.5" */
    public static String getYuanStrByCent(long cent) {
        return BigDecimal.valueOf(cent).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** 元转分, e.g. "2500" -> 250000 */
    public static long getCentByYuanStr(String yuan) {
        // longValue drops digits past the cent, so "12.345" gives 1234. Text that is not a number
        // throws NumberFormatException.
        return new BigDecimal(yuan).movePointRight(2).longValue();
    }
}
