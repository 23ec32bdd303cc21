/*
 * Size helpers that read the system-wide display metrics, so they need no context but ignore any
 * per-context overrides. dp and sp convert with round-to-nearest, e.g. 10sp at scaledDensity 2.0
 * gives 20.
 */
package cn.alrebex.it.hdtoolkits.screen;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕工具: dp/sp to pixels by the system display metrics, screen and navigation bar sizes.
 */
public class ScreenUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Height of the navigation bar the activity's window shows, 0 when it shows none. */
    public static int getNavigationBarHeight(Activity activity) {
        if (activity == null) return 0;
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // getRealMetrics counts the whole display, while getMetrics leaves out system decorations,
        // so the gap in portrait is the navigation bar height. Clamping keeps the result from
        // going below 0.
        int diff = real.heightPixels - usable.heightPixels;
        return Math.max(diff, 0);
    }
}
