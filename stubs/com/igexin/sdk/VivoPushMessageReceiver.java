// Stand-in for the Getui push SDK's VivoPushMessageReceiver (not served by Maven Central): vivo push is not reached
// from this machine, so no registration id arrives.
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VivoPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
