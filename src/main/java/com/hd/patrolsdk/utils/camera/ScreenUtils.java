/*
 * Converts dp to pixels and reads the screen width and height in pixels from the context's display
 * metrics.
 */
package com.hd.patrolsdk.utils.camera;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dipConvertPx(Context context, float dip) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which gives 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
