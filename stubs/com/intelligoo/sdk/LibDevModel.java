// Stand-in for the intelligoo door-lock SDK's LibDevModel (not served by Maven Central). The lock is a Bluetooth device
// that is not near this machine: openDoor answers, on the main thread, with the "device not found" result.
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LibDevModel {
    /** The SDK's result for a lock that cannot be reached. */
    public static final int RESULT_DEVICE_NOT_FOUND = -6;

    public String devSn;
    public String devMac;
    public int devType;
    public String eKey;

    public static int openDoor(Context context, LibDevModel model, final LibInterface.ManagerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.setResult(RESULT_DEVICE_NOT_FOUND, new Bundle());
            }
        });
        return 0;
    }
}
