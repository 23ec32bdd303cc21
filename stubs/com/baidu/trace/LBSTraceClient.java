// Stand-in for the Baidu trace SDK's LBSTraceClient (not served by Maven Central). No trace service is reached from this
// machine: every query is answered, on the main thread, with the service's "network unavailable" status.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.entity.UpdateEntityRequest;
import com.baidu.trace.api.entity.UpdateEntityResponse;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.TraceLocation;

public class LBSTraceClient {
    static final int STATUS_NETWORK_UNAVAILABLE = 10003;
    private static final String NO_SERVICE = "no trace service on this machine";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationMode locationMode = LocationMode.High_Accuracy;
    private OnCustomAttributeListener customAttributeListener;

    public LBSTraceClient(Context context) {
    }

    /**
     * The mode is only stored here and never read, unlike the SDK, where it chooses how gathered
     * locations are obtained.
     */
    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /**
     * The listener is kept but never called, unlike the SDK, which asks it for attributes to
     * attach to gathered points.
     */
    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
        customAttributeListener = listener;
    }

    public void updateEntity(UpdateEntityRequest request, final OnEntityListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateEntityCallback(new UpdateEntityResponse(STATUS_NETWORK_UNAVAILABLE, NO_SERVICE));
            }
        });
    }

    public void queryRealTimeLoc(LocRequest request, final OnEntityListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocation(new TraceLocation(STATUS_NETWORK_UNAVAILABLE, NO_SERVICE, 0, 0));
            }
        });
    }

    public void queryLatestPoint(LatestPointRequest request, final OnTrackListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLatestPointCallback(new LatestPointResponse(STATUS_NETWORK_UNAVAILABLE, NO_SERVICE));
            }
        });
    }

    /** Nothing is gathered or traced here, so stopping only confirms it. */
    public void stopGather(OnTraceListener listener) {
        if (listener != null) {
            listener.onStopGatherCallback(0, "stopped");
        }
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        if (listener != null) {
            listener.onStopTraceCallback(0, "stopped");
        }
    }
}
