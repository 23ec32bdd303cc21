/*
 * TimerTask base that stores its own first delay and repeat period, for the scheduler to read when
 * it schedules the task.
 */
package com.hd.patrolsdk.message.report;

import java.util.TimerTask;

/**
 * 上报任务: a TimerTask that carries its own first delay and period for MessageReportManager.
 */
public abstract class ReportTask extends TimerTask {

    /**
     * Both values default to 0 until set; the run logic itself comes from each subclass.
     */
    private long triggerAtMillis;
    private long intervalMillis;

    public long getTriggerAtMillis() {
        return triggerAtMillis;
    }

    public void setTriggerAtMillis(long triggerAtMillis) {
        this.triggerAtMillis = triggerAtMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }
}
