/*
 * Receives a scanned pass code from a start request and hands it on to PassInfoActivity, or shows
 * a toast when the code is empty; every start ends with the service stopping itself.
 */
package com.hd.patrolsdk.modules.passinfo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.hd.patrolsdk.modules.passinfo.view.activity.PassInfoActivity;
import com.hd.patrolsdk.utils.app.ToastUtils;

/**
 * 放行条扫码: started with the scanned pass QR code in the "mQrCode" extra, it opens the pass
 * screen for that code and stops.
 */
public class PassInfoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated like a missing code.
        String qrCode = intent == null ? null : intent.getStringExtra("mQrCode");
        if (TextUtils.isEmpty(qrCode)) {
            ToastUtils.showShort("二维码信息为空");
        } else {
            Intent activity = new Intent(this, PassInfoActivity.class);
            // All extras are copied, so the activity finds the code under the same "mQrCode" key.
            activity.putExtras(intent);
            // A Service is not an activity, so starting an activity from it needs a new task.
            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(activity);
        }
        // Stopping by startId leaves the service running if a newer start has already arrived.
        stopSelf(startId);
        // The system does not recreate the service after killing it unless starts are still
        // pending.
        return START_NOT_STICKY;
    }
}
