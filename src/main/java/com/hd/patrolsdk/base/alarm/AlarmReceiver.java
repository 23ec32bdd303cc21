/*
 * Runs two timers that keep setting themselves again. When the heartbeat or task broadcast
 * arrives, each registered listener of that kind is called, and the matching one-shot alarm is set
 * again for 3 or 5 seconds later. Listeners are held in static Vectors shared by every receiver
 * instance. Adding a listener starts its timer, and removing the last one cancels it.
 */
package com.hd.patrolsdk.base.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.Vector;

/**
 * 定时器广播
 */

public class AlarmReceiver extends BroadcastReceiver {


    public static final String HEARBEAT_BRODCAST = "com.hd.patrol.heartbeatBroadcast";
    public static final String STARK_BRODCAST = "com.hd.patrol.taskBroadcast";
    /**
     * Delays in milliseconds that are added to elapsedRealtime for the next firing.
     */
    public static final int HEART_BEAT_TIME = 3 * 1000;
    public static final int TASK_TIME = 5 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(HEARBEAT_BRODCAST)) {
            for (AlarmManagerHdListener alarmManagerHdListener : mAlarmHdListenerList) {
                alarmManagerHdListener.onHDListener();
                // The alarm is set again inside the loop, once per listener; each call replaces
                // the same PendingIntent's alarm. With no listeners, the chain is not renewed.
                AlarmManagerUtils.getInstance().set(SystemClock.elapsedRealtime() + HEART_BEAT_TIME, AlarmManagerUtils.getInstance().getHBIntent());
            }
        } else if (intent.getAction().equals(STARK_BRODCAST)) {
            for (AlarmManagerTkListener alarmManagerTkListener : mAlarmTkListenerList) {
                alarmManagerTkListener.onTaskListener();
                AlarmManagerUtils.getInstance().set(SystemClock.elapsedRealtime() + TASK_TIME, AlarmManagerUtils.getInstance().getTaskIntent());
            }
        }
        Log.d("MyTag", "onclock......................");
    }

    /**
     * Static so that every receiver instance sees the same listeners; Vector synchronizes each
     * single add, remove and contains call.
     */
    public static Vector<AlarmManagerHdListener> mAlarmHdListenerList = new Vector<>();
    public static Vector<AlarmManagerTkListener> mAlarmTkListenerList = new Vector<>();

    public static void addAlarmHdListenerList(AlarmManagerHdListener alarmManagerListener) {
        if (alarmManagerListener != null && !mAlarmHdListenerList.contains(alarmManagerListener)) {
            mAlarmHdListenerList.add(alarmManagerListener);
        }
        // Runs even when the listener was null or already present, which moves the next heartbeat
        // to 3 seconds from now.
        AlarmManagerUtils.getInstance().set(SystemClock.elapsedRealtime() + HEART_BEAT_TIME, AlarmManagerUtils.getInstance().getHBIntent());
    }

    public static void addAlarmTkListenerList(AlarmManagerTkListener alarmManagerListener) {
        if (alarmManagerListener != null && !mAlarmTkListenerList.contains(alarmManagerListener)) {
            mAlarmTkListenerList.add(alarmManagerListener);
            // Unlike the heartbeat, the task timer is scheduled only when a new listener is
            // actually added.
            AlarmManagerUtils.getInstance().set(SystemClock.elapsedRealtime() + TASK_TIME, AlarmManagerUtils.getInstance().getTaskIntent());
        }
    }

    public static void removeAlarmHdListenerList(AlarmManagerHdListener alarmManagerListener) {
        if (alarmManagerListener != null && mAlarmHdListenerList.contains(alarmManagerListener)) {
            mAlarmHdListenerList.remove(alarmManagerListener);
            // The shared alarm is cancelled only once the last listener is removed, so listeners
            // still registered keep ticking.
            if (mAlarmHdListenerList.isEmpty()) AlarmManagerUtils.getInstance().cancel(AlarmManagerUtils.getInstance().getHBIntent());
        }
    }

    public static void removeAlarmTkListenerList(AlarmManagerTkListener alarmManagerListener) {
        if (alarmManagerListener != null && mAlarmTkListenerList.contains(alarmManagerListener)) {
            mAlarmTkListenerList.remove(alarmManagerListener);
            // As with the heartbeat, the task alarm stops only once no task listeners remain.
            if (mAlarmTkListenerList.isEmpty()) AlarmManagerUtils.getInstance().cancel(AlarmManagerUtils.getInstance().getTaskIntent());
        }
    }

    public interface AlarmManagerHdListener {
        void onHDListener();
    }

    public interface AlarmManagerTkListener {
        void onTaskListener();
    }
}
