/*
 * Converts dp to pixels by the context's density, rounding to nearest: 10dp at density 1.5 gives
 * 15.
 */
package cn.alrebex.it.hdtoolkits.common;

import android.content.Context;

/**
 * Title: 单位换算 (unit conversion)
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
