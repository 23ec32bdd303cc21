/*
 * Keeps one process-wide instance that wraps the TraceUtil obtained without updating its entity.
 * It uses that TraceUtil to set up the trace service and to stop gathering and tracing.
 */
package com.brirador.wygljava.agent.util.trace;

import android.content.Context;

/**
 * 轨迹服务的开启与退出, 委托给 {@link TraceUtil}
 */
public class TraceOperateUtil {

    private static TraceOperateUtil instance;
    private final TraceUtil traceUtil;

    private TraceOperateUtil(Context context) {
        traceUtil = TraceUtil.getInstanceNotUpdateEntity(context);
    }

    /**
     * Lazy creation is synchronized; only the first caller's Context is used, and later calls
     * ignore their argument.
     */
    public static synchronized TraceOperateUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TraceOperateUtil(context);
        }
        return instance;
    }

    /** 初始化轨迹服务参数 */
    public static void initSDK(Context context) {
        getInstance(context).traceUtil.init();
    }

    /** 退出登录时停止采集与轨迹服务 */
    public void exit() {
        // Gathering is stopped before the trace, and only when both client and trace exist; the
        // flags and stored keys are cleared either way.
        if (traceUtil.mClient != null && traceUtil.mTrace != null) {
            traceUtil.mClient.stopGather(null);
            traceUtil.mClient.stopTrace(traceUtil.mTrace, null);
        }
        traceUtil.isGatherStarted = false;
        traceUtil.isTraceStarted = false;
        if (traceUtil.trackConf != null) {
            traceUtil.trackConf.edit().remove("is_trace_started").remove("is_gather_started").apply();
        }
    }
}
