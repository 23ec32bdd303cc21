/*
 * Shows a count on the launcher icon by storing it in LocalStoreSingleton and broadcasting a badge
 * update intent that names this package and its launch activity. The changed flag lets
 * setAppIconCount skip the broadcast when the stored count already matches, until markerChange
 * marks it stale again. A separate method sets a notification's message count through reflection.
 */
package com.brirador.wygljava.agent.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 桌面图标角标: 数量存入本地设置, 并通过启动器广播显示
 */
public class BadgeUtils {

    /** 角标数量已在别处改变, 下次设置时需重新发送 */
    private static boolean changed = true;

    public static void markerChange() {
        changed = true;
    }

    public static void setAppIconCount(Context context, int count) {
        if (context == null) {
            return;
        }
        // Negative counts are clamped, so -3 is stored and sent as 0.
        count = Math.max(0, count);
        // The call is skipped only when nothing marked the badge stale and the stored value
        // already equals the new count, so repeated identical calls send a single broadcast.
        if (!changed && LocalStoreSingleton.getInstance().getBadgeCount() == count) {
            return;
        }
        changed = false;
        LocalStoreSingleton.getInstance().storeBadgeCount(count);
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // An empty class name is sent when the package has no launch intent.
        intent.putExtra("badge_count_class_name", context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()) == null ? "" : context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    public static void addAppIconCountByOne(Context context) {
        markerChange();
        setAppIconCount(context, LocalStoreSingleton.getInstance().getBadgeCount() + 1);
    }

    /** 小米通知角标: 通过反射设置 extraNotification.messageCount */
    public static void setXiaomiBadge(Notification notification, int count) {
        // Any failure, including a platform with no extraNotification field, leaves the
        // notification unchanged.
        try {
            Object extra = notification.getClass().getDeclaredField("extraNotification").get(notification);
            extra.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extra, count);
        } catch (Exception e) {
            // 非小米系统没有此字段
        }
    }
}
