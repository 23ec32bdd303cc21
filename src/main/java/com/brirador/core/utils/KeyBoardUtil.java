/*
 * Focuses an EditText and asks the input method to show its soft keyboard.
 */
package com.brirador.core.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

    /**
     * 弹出软键盘
     */
    public static void showKeyBoard(EditText editText) {
        // The view must be focusable and hold focus, or showSoftInput has no effect; SHOW_IMPLICIT
        // is a request the system may decline.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
