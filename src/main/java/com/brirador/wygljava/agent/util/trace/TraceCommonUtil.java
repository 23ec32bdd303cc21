/*
 * Finds the name of the current process by matching its own pid against the running app processes
 * that ActivityManager reports.
 */
package com.brirador.wygljava.agent.util.trace;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 轨迹服务: 当前进程名
 */
public class TraceCommonUtil {

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Returns null when the service or its process list is missing, or when no entry carries
        // this pid.
        return null;
    }
}
