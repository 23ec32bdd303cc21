/*
 * Hides the soft keyboard for an activity or a view. It also tells whether a touch lies outside a
 * given EditText, so callers can decide to hide the keyboard.
 */
package com.hd.patrolsdk.utils.app;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still has a window token, so the keyboard can
            // be hidden anyway.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 点击的位置不在当前输入框内时隐藏键盘 */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText counts; any other view never asks for the keyboard to be hidden.
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] l = {0, 0};
        v.getLocationInWindow(l);
        int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
        // The field's box is taken in window coordinates and compared with the event's own x and
        // y. The bounds are strict, so a touch exactly on an edge counts as outside.
        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }
}
