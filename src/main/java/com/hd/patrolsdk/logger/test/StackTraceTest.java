/*
 * Extracts stack frames for logging: getStackTrace returns the part of a fresh Throwable trace
 * from an offset onward, and getTargetStackTraceElement returns the frame of whoever called into
 * BHLog. Both methods are static and keep no state.
 */
package com.hd.patrolsdk.logger.test;

import com.hd.patrolsdk.logger.BHLog;

public class StackTraceTest {

    public static StackTraceElement[] getStackTrace() {
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        final int stackOffset = getStackOffset(stackTrace);
        // The copy length is the trace length minus the offset, so an offset equal to the trace
        // length yields an empty array.
        final StackTraceElement[] traceElements = new StackTraceElement[stackTrace.length - stackOffset];
        System.arraycopy(stackTrace, stackOffset, traceElements, 0, traceElements.length);
        return traceElements;
    }

    private static int getStackOffset(StackTraceElement[] trace) {
        // Scans from the outermost frame inward and returns the index just past the first match,
        // or 0 when nothing matches.
        for (int i = trace.length - 1; i >= 0; i--) {
            if (trace[i].getClassName().startsWith(""))
                return i + 1;
        }
        return 0;
    }

    public static StackTraceElement getTargetStackTraceElement() {
        // find the first frame after the logger class frames
        StackTraceElement targetStackTrace = null;
        boolean shouldTrace = false;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // shouldTrace records whether the previous frame was BHLog, so the result is the first
        // non-BHLog frame right after a run of BHLog frames; for frames getStackTrace, this
        // method, BHLog.x, BHLog.i, Caller.run the result is Caller.run, and it is null if BHLog
        // never appears.
        for (StackTraceElement stackTraceElement : stackTrace) {
            boolean isLoggerClass = stackTraceElement.getClassName().equals(BHLog.class.getName());
            if (shouldTrace && !isLoggerClass) {
                targetStackTrace = stackTraceElement;
                break;
            }
            shouldTrace = isLoggerClass;
        }
        return targetStackTrace;
    }
}
