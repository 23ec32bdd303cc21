/*
 * Checks once per clock tick that the Getui push service of this package is running, and starts
 * push again if it is not. On each ACTION_TIME_TICK broadcast it scans the running services for
 * GetuiPushService under this package name. If none is found, initGetui registers the push
 * activity, starts the service and intent service, and stores the current client id locally. The
 * outcome of each check is logged.
 */
package com.brirador.wygljava.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.lang.reflect.Method;

import org.apache.commons.lang3.text.StrBuilder;

public class GetuiCheckAliveReceiver extends BroadcastReceiver {
    private final static String TAG = GetuiCheckAliveReceiver.class.getName();
    /**
     * A single lazily built instance, so the receiver can be registered and unregistered from code
     * as one object.
     */
    private static GetuiCheckAliveReceiver instance = null;

    public synchronized static GetuiCheckAliveReceiver getInstance() {
        if (instance == null)
            instance = new GetuiCheckAliveReceiver();
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        checkAndRunService(context, intent);
    }

    @SuppressWarnings("deprecation")
    private void checkAndRunService(Context context, Intent intent) {
        String serviceName = GetuiPushService.class.getCanonicalName();
        String packageName = context.getPackageName();
        StrBuilder logBuilder = new StrBuilder();
        logBuilder.append("check push service");

        // Every action other than the system's per-minute time tick is ignored.
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            boolean isServiceRunning = false;

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // getRunningServices is deprecated, hence the SuppressWarnings. Both the class name
            // and the package must match, so a service of the same class in another app is not
            // counted.
            if (activityManager != null && activityManager.getRunningServices(Integer.MAX_VALUE) != null) {
                for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceName.equals(serviceInfo.service.getClassName()) && packageName.equals(serviceInfo.service.getPackageName())) {
                        isServiceRunning = true;
                        logBuilder.append(" ---> is running");
                        break;
                    }
                }
            }

            // Started only when no match was found, so a running service is not initialized again.
            if (!isServiceRunning) {
                initGetui(context);
                logBuilder.append(" ---> is not running ---> initialize now");
            }

            Log.d(TAG, logBuilder.toString());
        }
    }

    @SuppressWarnings("unchecked")
    /**
     * 初始化个推
     * @param context 上下文对象
     */
    private void initGetui(Context context) {
        // registerPushActivity is called through reflection with TranslucentActivity. Any
        // Throwable, such as the method not existing, is printed and ignored, so the steps below
        // still run.
        try {
            Class<PushManager> cla = PushManager.class;
            Method method = cla.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
            method.setAccessible(true);
            method.invoke(PushManager.getInstance(), context, TranslucentActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The application context is used so the push SDK holds no reference to a short-lived
        // receiver context.
        PushManager.getInstance().initialize(context.getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GetuiIntentService.class);

        // The client id is read right after initialization and stored locally; a later id from the
        // SDK arrives in GetuiIntentService.onReceiveClientId.
        String pushClientID = PushManager.getInstance().getClientid(context.getApplicationContext());
        LocalStoreSingleton.getInstance().storePushClientID(pushClientID);
    }
}
