/*
 * Runs a single inactivity countdown on the main thread for whichever activity registered last.
 * registerActivity stores the activity, listener and timeout and starts the countdown, and each
 * resetTimer call cancels and restarts it. When the delay runs out, the listener fires only if
 * that activity still exists and is not finishing.
 */
package com.brirador.wygljava.agent.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 收费界面无操作计时: 注册的界面在 timeout 毫秒内无操作时回调 onOperationTimeOut
 */
public class OperationTimer {
	private static OperationTimer instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The reference is weak so that the process-wide timer does not keep a closed activity alive.
	 */
	private WeakReference<Activity> activityRef;
	private OnActionListener listener;
	private long timeout;

	private final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			Activity activity = activityRef == null ? null : activityRef.get();
			if (activity != null && !activity.isFinishing() && listener != null) {
				listener.onOperationTimeOut();
			}
		}
	};

	public interface OnActionListener {
		void onOperationTimeOut();
	}

	public static synchronized OperationTimer getInstance() {
		if (instance == null) {
			instance = new OperationTimer();
		}
		return instance;
	}

	public void registerActivity(Activity activity, OnActionListener listener, long timeout) {
		this.activityRef = new WeakReference<>(activity);
		this.listener = listener;
		this.timeout = timeout;
		resetTimer();
	}

	/**
	 * Removing first leaves at most one pending task, so repeated user actions push the deadline
	 * back instead of queueing several timeouts. A null listener or a timeout of zero or less
	 * leaves no countdown running.
	 */
	public void resetTimer() {
		handler.removeCallbacks(timeoutTask);
		if (listener != null && timeout > 0) {
			handler.postDelayed(timeoutTask, timeout);
		}
	}
}
