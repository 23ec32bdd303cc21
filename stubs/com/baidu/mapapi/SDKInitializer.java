// Stand-in for the Baidu map SDK's SDKInitializer (not served by Maven Central): there is no map service to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
