/*
 * Singleton that routes work to two places. UI tasks go to a Handler on the main looper, either at
 * the tail of the queue or at its front. Logic tasks go to one background thread that runs them
 * one at a time in the order they were submitted, so they never overlap with one another.
 */
package com.hd.patrolsdk.message.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理: UI tasks run on the main looper, logic tasks on one background thread, in order.
 */
public class ThreadManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ThreadManager INSTANCE = new ThreadManager();

    /**
     * Bound to the main looper when the field is initialised, whatever thread first loads the
     * class.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so logic tasks see each other's effects in submission order. A task
     * that blocks holds up every task queued after it.
     */
    private final ExecutorService logicExecutor = Executors.newSingleThreadExecutor();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    private ThreadManager() {
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Adds the task to the tail of the main queue; it runs after the messages already waiting
     * there.
     */
    public void postUITask(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Runs the task on the main thread ahead of the tasks already queued there.
     */
    public void postFrontUITask(Runnable task) {
        mainHandler.postAtFrontOfQueue(task);
    }

    /**
     * May be called from any thread; the task always runs on the one logic thread.
     */
    public void postLogicTask(Runnable task) {
        logicExecutor.execute(task);
    }
}
