// Stand-in for the Baidu trace SDK's OnTrackListener (not served by Maven Central): answers of the track service.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {
    public void onLatestPointCallback(LatestPointResponse response) {
    }
}
