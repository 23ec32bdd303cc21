/*
 * Sends plain text with ACTION_SEND, first aimed at one fixed share activity in the WECHAT_PACKAGE
 * package. If that cannot be started, it goes through the system chooser instead.
 */
package com.hd.patrolsdk.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 系统分享: hands text to another app through the system's send intent.
 */
public class SystemShareUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_SHARE_UI = "com.tencent.mm.ui.tools.ShareImgUI";

    /** Shares the text to a WeChat friend; without WeChat, the system chooser offers the other apps. */
    public static void shareWechatFriend(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A copy with an explicit component, so the fallback still has the untargeted intent.
        Intent wechat = new Intent(intent).setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_SHARE_UI));
        try {
            context.startActivity(wechat);
        } catch (ActivityNotFoundException | SecurityException e) {
            Intent chooser = Intent.createChooser(intent, "分享");
            // createChooser returns a new intent, so the flag has to be added again.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
