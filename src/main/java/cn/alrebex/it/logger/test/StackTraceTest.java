/*
 * Searches the current thread's stack trace: getStackTrace copies the frames that lie past a
 * matched frame into a new array, and getTargetStackTraceElement returns the frame that directly
 * follows the BHLog frames, which is the code that called the logger.
 */
package cn.alrebex.it.logger.test;

import cn.alrebex.it.logger.BHLog;

public class StackTraceTest {
    /** 获取当前堆栈集合 */
    public static StackTraceElement[] getStackTrace() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        int traceOffset = 0;
        final int traceDepth = trace.length;
        // Scans from the outermost frame inward and stops at the first match, so the offset is one
        // past that frame's index.
        for (int d = traceDepth - 1; d >= 0; --d) {
            StackTraceElement ste = trace[d];
            if (ste.getClassName().startsWith("")) {
                traceOffset = d + 1;
                break;
            }
        }

        // 重新记录栈的大小和起始位置
        StackTraceElement[] tracereal = new StackTraceElement[
                traceDepth
                        - traceOffset];
        System.arraycopy(trace, traceOffset, tracereal, 0,
                traceDepth - traceOffset);
        return tracereal;
    }

    public static StackTraceElement getTargetStackTraceElement() {
        // find the target invoked method
        StackTraceElement[] stackTraceElements = Thread.currentThread()
                .getStackTrace();
        StackTraceElement targetStackTraceElement = null;
        boolean shouldTrace = false;
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            boolean isLogMethod = stackTraceElement.getClassName().equals(
                    BHLog.class.getName());
            // A frame is taken only when the frame before it was a BHLog frame and it is not one
            // itself; with no BHLog frame, or nothing after it, null is returned.
            if (shouldTrace && !isLogMethod) {
                targetStackTraceElement = stackTraceElement;
                break;
            }
            shouldTrace = isLogMethod;
        }
        return targetStackTraceElement;
    }
}
