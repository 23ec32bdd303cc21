// Stand-in for the Baidu trace SDK's OnTraceListener (not served by Maven Central): answers to stopping a trace.
package com.baidu.trace.model;

public interface OnTraceListener {
    void onStopGatherCallback(int status, String message);

    void onStopTraceCallback(int status, String message);
}
