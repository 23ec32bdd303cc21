/*
 * Holds the Application passed to init for later use, and offers static helpers that mask phone
 * numbers, plates, ID numbers and names by swapping a span for the same number of asterisks. It
 * also checks phone number formats, measures the navigation bar from display sizes and formats
 * millisecond durations. init must run before getApp or copyText, which throw until the
 * Application is set.
 */
package com.hd.patrolsdk.utils.app;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;

/**
 * 工具类
 */
public final class Utils {
    /**
     * Set only by init; getApp throws while it is null, whereas getsApplication returns the null.
     */
    private static Application sApplication;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     *
     * @param app 应用
     */
    public static void init(final Application app) {
        Utils.sApplication = app;
    }

    /**
     * 获取ApplicationContext
     *
     * @return ApplicationContext
     */
    public static Application getApp() {
        if (sApplication != null) {
            return sApplication;
        }
        throw new NullPointerException("u should init first");
    }

    public static Application getsApplication(){
        return sApplication;
    }
    /**
     * 号码加隐
     * @param mobile
     * @return
     */
    public static String showPhoneNumber(String mobile) {
        String xx = mobile;
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            // Masks the four characters at indexes 3 to 6, for example "13812345678" becomes
            // "138****5678".
            xx = mobile.substring(3, 7);
            StringBuffer buffer = new StringBuffer();
            for (int i=0,length = xx.length();i<length;i++){
                buffer.append("*");
            }
            return TextUtils.replace(mobile
                    , new String[]{xx}
                    , new String[]{buffer.toString()}).toString();
        }
        // Empty input or input shorter than 11 characters gives null, not the original text.
        return null;
    }

    /**
     * 校验手机号码
     * @param phoneNumber
     * @return
     */
    public static boolean checkPhoneNumberValid(String phoneNumber) {
        return phoneNumber != null && phoneNumber.startsWith("1") && phoneNumber.length() == 11;
    }

    /**
     * 校验手机号码
     * @param phoneNumber
     * @param type 0 固话 1手机号
     * @return
     */
    public static boolean checkPhoneNumberValid(String phoneNumber,int type) {
        // Integer.parseInt("0") is simply 0, so type 0 accepts any four-character string and any
        // other type uses the mobile rule.
        if (Integer.parseInt("0") == type){
            return phoneNumber != null && phoneNumber.length() == 4;
        }else {
            return phoneNumber != null && phoneNumber.startsWith("1") && phoneNumber.length() == 11;
        }
    }

    /**
     * 车牌加隐
     * @param car
     * @return
     */
    public static String showCarNumber(String car) {
        String xx = car;
        if (!TextUtils.isEmpty(car) && car.length() >= 5) {
            // Keeps the first two and last two characters, for example "AB123CD" masks "123" to
            // give "AB***CD".
            xx = car.substring(2, car.length() - 2);
            StringBuffer buffer = new StringBuffer();
            for (int i=0,length = xx.length();i<length;i++){
                buffer.append("*");
            }
            return TextUtils.replace(car
                    , new String[]{xx}
                    , new String[]{buffer.toString()}).toString();
        }
        return null;
    }

    /**
     * 身份号码加隐
     * @param cardId
     * @param province
     * @return
     */
    public static String showIDNumber(String cardId, String province) {
        if (TextUtils.isEmpty(cardId))
            return null;
        String xx;
        // Eight or more characters keep the first 3 and last 4, so an 18-character ID shows 3
        // characters, 11 asterisks and 4 characters; 5 to 7 keep only the last 4; 4 or fewer
        // replace the empty string and return the ID unchanged.
        if (cardId.length() >= 8) {
            xx = cardId.substring(3, cardId.length() - 4);
        } else if (cardId.length() > 4) {
            xx = cardId.substring(0, cardId.length() - 4);
        } else {
            xx = "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i=0,length = xx.length();i<length;i++){
            buffer.append("*");
        }
        return TextUtils.replace(cardId
                , new String[]{xx}
                , new String[]{buffer.toString()}).toString();
    }

    /**
     * 姓名加隐
     * @param name
     * @return
     */
    public static String showName(String name) {
        int start = 0;
        int end = 0;
        String xx;
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // For Latin names end is the length of the last word, so "John Smith" masks "John " to
        // give "*****Smith"; with no space, or a trailing space, end becomes the full length and
        // nothing is masked.
        if (name.matches("[a-zA-Z ]*")) {
            end = name.length() - (name.lastIndexOf(" ") + 1);
            end = end < 1 ? name.length() : end;
        } else {
            // Other names keep only the first character, for example a three-character name
            // becomes its first character and two asterisks.
            start = 1;
        }
        xx = name.substring(start, name.length() - end);
        StringBuffer buffer = new StringBuffer();
        for (int i=0,length = xx.length();i<length;i++){
            buffer.append("*");
        }
        return TextUtils.replace(name
                , new String[]{xx}
                , new String[]{buffer.toString()}).toString();
    }

    /**
     * 复制数据到粘贴板
     * @param charSequence
     */
    public static void copyText(CharSequence charSequence) {
        // Goes through getApp, so it throws if init has not run.
        ClipboardManager cmb = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("Label", charSequence);
        cmb.setPrimaryClip(cd);
    }

    /**
     * 获取虚拟按键栏高度
     *
     * @param activity
     * @return
     */
    public static int getNavigationBarHeight(Activity activity) {
        int navigationBarHeight = 0;
        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        Point mPoint = new Point();
        // Real size is the whole display, while getSize below gives only the app area, so their
        // height difference is taken as the bar.
        mDisplay.getRealSize(mPoint);
        int mScreenHeight = mPoint.y;
        mDisplay.getSize(mPoint);
        int mActivityHeight = mPoint.y;
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean deviceHasKey = false;
        try {
            // getIdentifier returns 0 when the resource is absent, getBoolean then throws, and the
            // catch leaves deviceHasKey false so the height stays 0.
            deviceHasKey = resources.getBoolean(id);
        } catch (Throwable ignored) {

        }
        if (deviceHasKey) {
            navigationBarHeight = mScreenHeight - mActivityHeight;
        }
        // Clamps to 0 in case the app area is reported taller than the real display.
        return Math.max(0, navigationBarHeight);
    }

    /**
     * 转换视频时间
     * @param duration
     * @return
     */
    public static String durationToTime(long duration) {
        // duration is in milliseconds; 3725000 gives 3725 seconds, so 5 seconds, 62 minutes, 2
        // minutes and 1 hour, and the result is "01:02:05".
        int totalSeconds = (int) (duration / 1000);
        int seconds = totalSeconds % 60;
        int totalMinutes = totalSeconds / 60;
        int minutes = totalMinutes % 60;
        int hour = totalMinutes / 60;
        if (hour > 0) {
            return formatNum(hour) + ":" + formatNum(minutes) + ":" + formatNum(seconds);
        } else {
            // Under an hour only minutes and seconds are shown, for example 65000 gives "01:05".
            return formatNum(minutes) + ":" + formatNum(seconds);
        }
    }

    private static String formatNum(int num) {
        // Pads 0 to 9 with a leading zero so every field has two digits; hours of 100 or more
        // simply print in full.
        if (num > 9) {
            return num + "";
        } else {
            return "0" + num;
        }
    }
}
