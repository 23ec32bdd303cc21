/*
 * Wraps the system AlarmManager in a lazily created singleton that schedules one-shot, repeating
 * and listener-based wakeup alarms on the elapsed-realtime clock. It also builds the two broadcast
 * PendingIntents for the heartbeat and task timers. AlarmReceiver sets these intents again after
 * each firing, and the no-argument cancel stops both.
 */
package com.hd.patrolsdk.base.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.hd.patrolsdk.base.app.ApplicationProxy;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 定时器工具
 */
public class AlarmManagerUtils {

    private AlarmManager mAlarmManager;

    public static final int HD_REQUEST_CODE = 1000;
    /**
     * One above the heartbeat code, so each of the two broadcast PendingIntents has its own
     * request code.
     */
    public static final int TASK_REQUEST_CODE = HD_REQUEST_CODE + 1;

    public static AlarmManagerUtils getInstance() {
        return Alarm.INSTANCE.get();
    }

    private AlarmManagerUtils() {
        // Fetched once in the constructor; every method below uses this single service reference.
        mAlarmManager = (AlarmManager) ApplicationProxy.getInstance().getSystemService(Context.ALARM_SERVICE);
    }


    /**
     * @param triggerAtMillis 开机到现在的时间
     * @param operation       执行意图
     */
    public void set(long triggerAtMillis, PendingIntent operation) {
        // The trigger is an absolute time on the elapsedRealtime clock, so elapsedRealtime() +
        // 3000 fires about three seconds later and wakes the device if it is asleep.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, operation);
    }

    /**
     * @param triggerAtMillis 开机到现在的时间
     * @param intervalMillis  间隔时间
     * @param operation       执行意图
     */
    public void setRepeating(long triggerAtMillis, long intervalMillis, PendingIntent operation) {
        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, intervalMillis, operation);
    }

    /**
     * 可以运行回调的AlarmManager
     *
     * @param tag             标签
     * @param triggerAtMillis 开机到现在的时间
     * @param listener        回调的listener
     * @param targetHandler   回调的Handler
     */
    public void set(long triggerAtMillis, String tag, AlarmManager.OnAlarmListener listener, Handler targetHandler) {
        // The tag labels the alarm, and the listener is called through targetHandler instead of a
        // broadcast.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, tag, listener, targetHandler);
    }

    /**
     * 取消AlarmManager
     *
     * @param listener 回调的listener
     */
    public void cancel(AlarmManager.OnAlarmListener listener) {
        // Listener-based alarms exist only from Android N, so on older versions this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mAlarmManager.cancel(listener);
        }
    }

    /**
     * 取消AlarmManager
     *
     * @param operation 执行意图
     */
    public void cancel(PendingIntent operation) {
        mAlarmManager.cancel(operation);
    }

    public void cancel() {
        // Stops both timers that AlarmReceiver keeps setting again; freshly built intents match
        // the scheduled ones because their action and request code are the same.
        mAlarmManager.cancel(getHBIntent());
        mAlarmManager.cancel(getTaskIntent());
    }


    public PendingIntent getHBIntent() {
        Intent intent = new Intent(AlarmReceiver.HEARBEAT_BRODCAST);
        // With flags 0, an existing matching PendingIntent is reused, so repeated calls give an
        // equivalent intent that set and cancel treat as the same alarm.
        PendingIntent sender = PendingIntent.getBroadcast(ApplicationProxy.getInstance(), HD_REQUEST_CODE, intent, 0);
        return sender;
    }

    public PendingIntent getTaskIntent() {
        Intent intent = new Intent(AlarmReceiver.STARK_BRODCAST);
        PendingIntent sender = PendingIntent.getBroadcast(ApplicationProxy.getInstance(), TASK_REQUEST_CODE, intent, 0);
        return sender;
    }

    private static class Alarm {
        /**
         * Holder idiom: the instance is built when Alarm is first loaded, on the first getInstance
         * call, and class initialization makes that thread-safe.
         */
        private static final AtomicReference<AlarmManagerUtils> INSTANCE = new AtomicReference<>(new AlarmManagerUtils());
    }

}
