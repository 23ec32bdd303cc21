/*
 * Converts between dp and px by the context's density, rounding to nearest; e.g. 45px at density 3
 * gives 15dp, and 15dp gives 45px.
 */
package com.brirador.core.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
