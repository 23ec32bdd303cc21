/*
 * Process-wide singleton that runs at most one ReportTask at a time on a daemon Timer, scheduled
 * for repeated fixed-delay runs.
 */
package com.hd.patrolsdk.message.report;

import java.util.Timer;

public class MessageReportManager {

    private static class SingleTon {
        private static MessageReportManager instance = new MessageReportManager();
    }

    private Timer timer;

    private MessageReportManager() {
        timer = new Timer(true);
        // Only a second construction, such as by reflection, gets past the null holder field and
        // throws.
        if (SingleTon.instance != null) {
            throw new RuntimeException("SingleTon instance is not null!");
        }
    }

    public static MessageReportManager getInstance() {
        return SingleTon.instance;
    }

    public void report(ReportTask reportTask) {
        // Cancelling drops any earlier task. A TimerTask can be scheduled only once, so each call
        // needs a fresh task.
        timer.cancel();
        timer = new Timer(true);
        timer.schedule(reportTask, reportTask.getTriggerAtMillis(), reportTask.getIntervalMillis());
    }

    public void stopReport() {
        if (timer != null) {
            timer.cancel();
        }
    }

}
