/*
 * Whole-string check of mobile numbers against MOBILE_EXACT. Null gives false, and spaces or a
 * leading +86 fail the match.
 */
package cn.alrebex.it.hdtoolkits.regex;

import java.util.regex.Pattern;

/**
 * Title: 正则校验 (regex checks)
 */
public final class RegexUtils {
    /** 大陆手机号: 11 位, 1 开头, 第二位 3-9 */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
