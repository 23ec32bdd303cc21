// Stand-in for the Baidu trace SDK's OnEntityListener (not served by Maven Central): answers of the trace service.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public abstract class OnEntityListener {
    public void onUpdateEntityCallback(UpdateEntityResponse response) {
    }

    public void onReceiveLocation(TraceLocation location) {
    }
}
