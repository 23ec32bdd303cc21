/*
 * Restricts an EditText to a decimal number with bounded integer and decimal digit counts. Android
 * calls filter for each edit with the new text (source) and the current text (dest); returning
 * source accepts it, returning "" drops it, and any other string replaces it. filter checks the
 * allowed characters, the dot count and the digit limits, turns a leading dot into "0." and caps
 * the value at Integer.MAX_VALUE. filterxx is a separate variant that truncates pasted text to
 * fit, using currentLimitDigits and the digit fields set in the constructor.
 */
package com.hd.patrolsdk.utils.app;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.hd.patrolsdk.utils.log.L;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Des: 输入数字InputFilter filter = new DecimalInputFilter(integer, decimal);
 */
public class DecimalInputFilter implements InputFilter {
    private final static String TAG = "DecimalInputFilter";
    private static final String ZERO = "0";
    private static final String POINTER = ".";
    /**
     * The constructor replaces these defaults; TOTAL_DIGITS counts integer digits, the dot and
     * decimal digits, e.g. 3 + 1 + 2 = 6.
     */
    private int DECIMAL_DIGITS = 1;
    private int INTEGER_DIGITS = 3;
    private int TOTAL_DIGITS = INTEGER_DIGITS + 1 + DECIMAL_DIGITS;
    /**
     * Starts at the default 3 rather than the constructor's value; filterxx resets it before
     * reading it.
     */
    private int currentLimitDigits = INTEGER_DIGITS;
    private static final int MAX_VALUE = Integer.MAX_VALUE; // 最大输入值

    private static final Pattern mIntegerPattern = Pattern.compile("([0-9]|\\.)*");
    private static final Pattern mDecimalPattern = Pattern.compile("(\\.)*");

    public DecimalInputFilter(int integer, int num) {
        INTEGER_DIGITS = integer;
        DECIMAL_DIGITS = num;
        TOTAL_DIGITS = INTEGER_DIGITS + DECIMAL_DIGITS + 1;
    }

    /**
     * 只允许输入数字和小数点，无小数点时整数位数不超过 INTEGER_DIGITS，小数点后位数不超过 DECIMAL_DIGITS
     * 在首位输入小数点时自动填充 0
     * “ 当前字符串 + 新输入内容 ” 转化成 Double 类型判断，不能大于 MAX_VALUE
     *
     * @param source -- 输入新内容
     * @param dstart -- 被替换内容开始位置
     * @param dend   -- 被替换内容结束位置
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        L.i("filter>>> " + "source=" + source + "," + "start=" + start + "," + "end=" + end + "," + "dest=" + dest + "," + "dstart=" + dstart + "," + "dend=" + dend);
        String sourceText = source.toString();
        String destText = dest.toString();
        try {
            if (TextUtils.isEmpty(sourceText)) {//输入内容为空，为删除操作
                // Deleting the single digit before the dot, as in removing the 5 from "5.3",
                // inserts "0" instead, so the text becomes "0.3" rather than ".3".
                if ((dstart == 0 && destText.indexOf(".") == 1)) {
                    return "0";
                }
                return "";
            }

            Matcher matcherInteger = mIntegerPattern.matcher(source); // 只能输入数字和 .
            Matcher matcherDecimal = mDecimalPattern.matcher(source); // 只含小数点
            if (destText.contains(".")) {
                if (matcherInteger.matches()) {
                    if (POINTER.equals(sourceText)) { //只能输入一个小数点
                        return "";
                    }

                    int index = destText.indexOf(".");
                    // mlength counts the dot plus the digits after it, so "12.5" gives 4 - 2 = 2.
                    // With DECIMAL_DIGITS 2 that passes and "12.53" is allowed; then mlength 3
                    // rejects further digits after the dot, while edits at or before the dot still
                    // pass with no integer-digit check.
                    int mlength = destText.trim().length() - index;
                    if (mlength <= DECIMAL_DIGITS || dstart <= index) {
                        //PASS
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            } else {
                if (matcherInteger.matches()) {
                    int length = destText.trim().length();
                    // Once the integer part is full, only a dot near the end is accepted. With
                    // INTEGER_DIGITS 3 and dest "123", "4" is rejected, "." at dstart 3 or 2
                    // passes (giving "123." or "12.3"), and "." at dstart 1 is rejected since 1 <=
                    // 3 - 2.
                    if ((!TextUtils.equals(sourceText, ".") || dstart <= length - 2) && length >= INTEGER_DIGITS) {
                        return "";
                    }
                    // A dot typed at position 0 becomes "0.", e.g. empty text turns into "0.".
                    if (matcherDecimal.matches() && dstart == 0) {
                        //首位.
                        return "0.";
                    }
                    //PASS
                } else {
                    return "";
                }
            }

            // The check appends source to dest whatever the cursor position. Returning the
            // replaced span dest[dstart, dend) leaves the text unchanged, so an edit that would
            // exceed Integer.MAX_VALUE is discarded.
            if (Double.parseDouble(destText + sourceText) > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            return sourceText;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            try {
                Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend));
                return sourceText;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Variant that trims pasted text to fit rather than rejecting it. Returning null accepts
     * source as is, so a deletion (empty source) is always accepted.
     */
    public CharSequence filterxx(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.toString().equals("")) return null;
        String text = dest.toString();
        // split drops trailing empty strings, so "12." yields one part; strArrlen 1 therefore
        // covers both no dot and a dot with nothing after it.
        String[] textPoint = text.split("\\.");
        int strArrlen = textPoint.length;
        if (strArrlen == 1) { // 小数点后无内容
            if (text.indexOf(".") != -1) {
                currentLimitDigits = TOTAL_DIGITS; // 点击 . 切换到 TOTAL_DIGITS
            } else {
                currentLimitDigits = INTEGER_DIGITS; // 初始化
            }
            if (source.length() > 1) {
                String[] sourcePoint = source.toString().split("\\.");
                switch (sourcePoint.length) {
                    case 1:
                        // 如果当前输入长度 + 原本 text 长度 > 限制长度
                        if (source.length() + dest.length() > currentLimitDigits) {
                            // Keeps only as many leading characters as still fit, e.g. limit 3,
                            // dest "1" and pasted "2345" return "23".
                            return source.subSequence(0, currentLimitDigits - dest.length());
                        }
                        break;
                    case 2: // 含有小数点
                        String beforestr = "";
                        // Pasting at the end keeps the integer part that fits plus up to
                        // DECIMAL_DIGITS decimals: with limits 3 and 1, dest "1" and source
                        // "2345.678" give "23.6", making the text "123.6". Pasting elsewhere keeps
                        // only the integer part.
                        if (dstart == dest.length()) {
                            if (sourcePoint[0].length() + dest.length() > INTEGER_DIGITS) {
                                beforestr += sourcePoint[0].subSequence(0, INTEGER_DIGITS - dest.length());
                            } else {
                                beforestr += sourcePoint[0];
                            }
                            if (sourcePoint[1].length() > DECIMAL_DIGITS) {
                                return beforestr + "." + sourcePoint[1].substring(0, DECIMAL_DIGITS);
                            } else {
                                return beforestr + "." + sourcePoint[1];
                            }
                        } else {
                            if (sourcePoint[0].length() + dest.length() > INTEGER_DIGITS) {
                                beforestr += sourcePoint[0].subSequence(0, INTEGER_DIGITS - dest.length());
                            } else {
                                beforestr += sourcePoint[0]; // 当第一个数为 .xx 时
                            }
                            return beforestr;
                        }
                    default:
                        break;
                }
            }
            if ((textPoint[0].length() >= currentLimitDigits) && !POINTER.equals(source.toString())) {
                // 当前输入非小数点且已超限
                return "";
            }
        } else if (strArrlen == 2) {
            // The text already has digits after the dot: an edit at or before the dot is limited
            // by INTEGER_DIGITS, one after it by DECIMAL_DIGITS, with source cut to the remaining
            // room.
            if (dstart <= text.indexOf(".")) { // 小数点前 插入数据
                if (textPoint[0].length() >= INTEGER_DIGITS) {
                    return "";
                } else {
                    if (source.length() + textPoint[0].length() >= INTEGER_DIGITS) {
                        return source.subSequence(0, INTEGER_DIGITS - textPoint[0].length());
                    }
                }
            } else {
                if (textPoint[1].length() >= DECIMAL_DIGITS) {
                    return "";
                } else {
                    if (source.length() + textPoint[1].length() >= DECIMAL_DIGITS) {
                        return source.subSequence(0, DECIMAL_DIGITS - textPoint[1].length());
                    }
                }
            }
        }
        return null;
    }
}
