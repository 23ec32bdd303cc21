/*
 * Keeps the application Context handed to init and resolves string, color and drawable resources
 * through it. The three resource getters throw a RuntimeException until init has run.
 */
package com.brirador.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class UIUtil {

    private static Context mContext = null;

    public static void init(Context context){
        // Storing the application context means the static field never keeps the passed Activity
        // or other short-lived context alive.
        mContext = context.getApplicationContext();
    }

    /**
     * 根据id获取string
     */
    public static String getString(int res) {
        if (mContext == null) {
            throw new RuntimeException("Please invoke UIUtil.init();");
        }
        return mContext.getResources().getString(res);
    }

    /**
     * 得到颜色
     */
    public static int getColor(int res) {
        if (mContext == null) {
            throw new RuntimeException("Please invoke UIUtil.init();");
        }
        return mContext.getResources().getColor(res);
    }


    /**
     * 获取drawable
     */
    public static Drawable getDrawable(int res) {
        if (mContext == null) {
            throw new RuntimeException("Please invoke UIUtil.init();");
        }
        return ContextCompat.getDrawable(mContext, res);
    }

    /**
     * 获取TextView内容
     */
    public static String getUIString(TextView uiView) {
        // A null view yields an empty string instead of throwing.
        return uiView == null ? "" : uiView.getText().toString();
    }

    public static Context getApplicationContext(){
        // Returns null until init has been called.
        return mContext ;
    }

}
