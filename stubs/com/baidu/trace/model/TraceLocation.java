// Stand-in for the Baidu trace SDK's TraceLocation (not served by Maven Central): a location the trace service reports.
package com.baidu.trace.model;

public class TraceLocation {
    public final int status;
    public final String message;
    public final double latitude;
    public final double longitude;

    public TraceLocation(int status, String message, double latitude, double longitude) {
        this.status = status;
        this.message = message;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
