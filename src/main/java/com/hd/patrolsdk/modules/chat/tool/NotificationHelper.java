/*
 * Posts chat notifications through one shared instance, and init must be called before get. Setup
 * gets the system NotificationManager and removes channels that show no notification. It then
 * builds the sound uri from a raw resource and, on Android O and later, creates a sounding channel
 * and a silent channel. Each notify call picks one of those channels by its mute flag, wraps an
 * activity launch in a PendingIntent and posts it under a fresh id from notifyId.
 */
package com.hd.patrolsdk.modules.chat.tool;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.logger.BHLog;

import java.util.List;

public final class NotificationHelper {
    /**
     * 有声音 的 Channel id
     */
    private static final String CHANNEL_ID = "CHANNEL_SOUND";
    /**
     * 无声 的 Channel id
     */
    private static final String CHANNEL_ID_NO_SOUND = "CHANNEL_NO_SOUND";
    //volatile 实现单例
    private static volatile NotificationHelper mInstance;
    private Application mApp;
    private NotificationManager mNotificationManager;
    /**
     * Serves as both the notification id and the PendingIntent request code and is then
     * incremented, so each notification gets its own id and does not replace an earlier one.
     */
    private int notifyId = 1;
    /**
     * The sound for notify calls that are not muted; it is null after
     * setNotificationSoundEnable(false).
     */
    private Uri uri;
    /**
     * Set by each notify call from its mute flag and then passed to the builder as its channel.
     */
    private String currentChannelId;

    private NotificationHelper() {
    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        // Later calls are ignored once an instance exists, so the first Application given is the
        // one kept.
        if (mInstance == null) {
            mInstance = new NotificationHelper().initNotificationManager(application);
        }
    }

    /**
     * 获取实例
     */
    public static NotificationHelper get() {
        if (mInstance == null) {
            throw new RuntimeException("NotificationHelper not init");
        }
        return mInstance;
    }

    /**
     * 获得app
     */
    public Application getApp() {
        return mApp;
    }

    private NotificationHelper initNotificationManager(Application application) {
        mApp = application;
        mNotificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        //delete empty channel
        deleteEmptyChannels();
        uri = Uri.parse("android.resource://"
                + getApp().getPackageName() + "/" + R.raw.message_hint);
        // These run after the deletion pass, so a channel that the pass removed is created again;
        // before O both calls do nothing.
        initNotificationChannel(CHANNEL_ID);
        initNotificationChannel(CHANNEL_ID_NO_SOUND);
        return this;
    }

    /**
     * 清除掉目前残留的 无通知 数量的 Channel
     */
    private void deleteEmptyChannels() {
        //Android O的手机需要创建 通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
            if (channels == null) {
                return;
            }
            for (NotificationChannel channel : channels) {
                if (channel.getId() == null) {
                    continue;
                }
                // Only a count of exactly 0 leads to deletion; an empty id gives -1 and that
                // channel is kept.
                if (getNotificationNumbers(mNotificationManager, channel.getId()) == 0) {
                    try {
                        // The exception is caught for each channel, so one refused deletion does
                        // not stop the loop.
                        mNotificationManager.deleteNotificationChannel(channel.getId());//删除没有通知的channel
                    } catch (SecurityException e) {
                        BHLog.e(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 获得某个渠道当前显示的通知数量
     */
    private static int getNotificationNumbers(NotificationManager notificationManager, String channelId) {
        if (notificationManager == null || TextUtils.isEmpty(channelId)) {
            return -1;
        }
        // Before M the active list cannot be read and the count stays 0; in this class the method
        // is only called from the O-and-later branch.
        StatusBarNotification[] notifications = new StatusBarNotification[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notifications = notificationManager.getActiveNotifications();
        }
        int count = 0;
        for (StatusBarNotification notification : notifications) {
            Notification notification1 = notification.getNotification();
            // Only notifications whose channel id equals the given one are counted, and calling
            // equals on the argument keeps a null channel id from throwing.
            if (notification1 != null && channelId.equals(notification1.getChannelId())) {
                count++;
            }
        }
        return count;
    }

    private void initNotificationChannel(String channelId) {
        //Android O的手机需要创建 通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = channelId;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            //Set the sound
            if (channelId.equals(CHANNEL_ID_NO_SOUND)) {
                // A null sound makes this channel silent; on O and later the channel's sound
                // applies whatever the builder sets.
                mChannel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else {
                mChannel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            //Set the lock screen visibility
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            //Whether to show the lights
            mChannel.enableLights(true);
            //Set the LED color
            mChannel.setLightColor(Color.GREEN);
            //Show badges
            mChannel.setShowBadge(true);
            //Set the vibration mode
            mChannel.setVibrationPattern(new long[]{100, 100, 200});
            // Creating a channel whose id already exists does not replace its sound, so the
            // sounding channel keeps the uri that was in force at init.
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 发送通知
     *
     * @param title     标题
     * @param content   通知内容
     * @param className 要打开的activity类名
     */
    public void notify(String title, String content, Class<?> className, boolean isMute, Bundle bundle) {
        if (isMute) {
            currentChannelId = CHANNEL_ID_NO_SOUND;
        } else {
            currentChannelId = CHANNEL_ID;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(getApp().getPackageName(), className.getName()));
        if (bundle != null)
            intent.putExtras(bundle);
        // The distinct request code keeps the PendingIntents of separate notifications apart, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(mApp, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel given here is replaced by setChannelId below with the one chosen from
        // isMute.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mApp, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setTicker(content)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setSound(isMute ? null : uri)
                .setChannelId(currentChannelId)
                .setAutoCancel(true);
        //设置优先级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationManager.IMPORTANCE_HIGH);
        }
        Notification notification = builder.build();
        // The post-increment gives this notification the current id and leaves the next id for the
        // following call.
        mNotificationManager.notify(notifyId++, notification);
    }

    /**
     * 发送通知
     *
     * @param title     标题
     * @param content   通知内容
     * @param className 要打开的activity类名
     */
    public void notify(String title, String content, String className, boolean isMute) {
        if (isMute) {
            currentChannelId = CHANNEL_ID_NO_SOUND;
        } else {
            currentChannelId = CHANNEL_ID;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Unlike the Class overload, this targets a fixed package rather than the app's own
        // package, and it adds no extras.
        intent.setComponent(new ComponentName("com.brirador.wygl.hd", className));
        // NEW_TASK allows the launch to start from outside an activity, and RESET_TASK_IF_NEEDED
        // resets the target task when it is brought to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mApp, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mApp, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setTicker(content)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setChannelId(currentChannelId)
                .setSound(isMute ? null : uri)
                .setAutoCancel(true);
        //设置优先级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationManager.IMPORTANCE_HIGH);
        }
        Notification notification = builder.build();
        mNotificationManager.notify(notifyId++, notification);
    }

    /**
     * 设置是否响铃
     */
    public void setNotificationSoundEnable(boolean isSoundEnable) {
        // Channels keep the sound they were created with, so on O and later this only changes the
        // sound set on builders, which older versions use.
        if (isSoundEnable) {
            uri = Uri.parse("android.resource://"
                    + getApp().getPackageName() + "/" + R.raw.message_hint);
        } else {
            uri = null;
        }
    }
}
