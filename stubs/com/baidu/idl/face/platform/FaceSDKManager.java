// Stand-in for the Baidu face SDK's FaceSDKManager (not served by Maven Central): face recognition is a licensed device
// service not present here; initialising it does nothing and grants no licence.
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
    }
}
