/*
 * Shows short toasts through a static application context that init sets once.
 */
package com.brirador.delegate.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of this module; ApplicationHelper gives it the application context at start.
 */
public class ToastUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String message) {
        // Before init runs, show does nothing instead of throwing.
        if (sContext != null) {
            Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
