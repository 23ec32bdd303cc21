/*
 * Static helpers that read an asset file into a string, report whether a service with a given
 * class name is running, and check NFC and then GPS on the device. When NFC or GPS is switched
 * off, the check shows a dialog that cannot be cancelled, whose button opens the matching system
 * settings screen. The check then returns false at once.
 */
package com.hd.patrolsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppUtils {
    public static String readFileFromAssets(String fileName) throws IOException {
        InputStream is = ApplicationProxy.getInstance().getAssets().open(fileName);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int length;
        // Copies the asset in 1024-byte chunks until read returns -1 at end of stream.
        while ((length = is.read(buffer)) != -1) {

            baos.write(buffer, 0, length);
        }

        baos.close();
        is.close();
        // The bytes are turned into text with the platform default charset.
        return baos.toString();

    }

    public static  boolean isServiceRunning(Context context, String serviceClassName){
        // A null or empty class name is reported as not running without querying the system;
        // putting the empty-string test first keeps a null name from causing an exception.
        if ("".equals(serviceClassName)||serviceClassName == null)
            return false;

        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are returned and searched, so a matching service
        // beyond that is reported as not running.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(30);
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            // The match is an exact comparison against the fully qualified class name of each
            // running service.
            if (runningServiceInfos.get(i).service.getClassName().equals(serviceClassName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only if NFC is on or absent and the GPS provider is enabled. It returns false
     * for a null activity or after showing a settings dialog.
     */
    public static boolean checkDeviceSetting(final Activity activity){
        if (activity == null)
            return false;
        NfcAdapter nfcAdapter =NfcAdapter.getDefaultAdapter(activity);
        // A device with no NFC adapter gets only a toast and falls through to the GPS check, so it
        // can still return true.
        if (nfcAdapter == null){
            ToastUtils.showShort(R.string.not_support_nfc);
        }else if (!nfcAdapter.isEnabled()){//NFC未开启
            final AppDialog dialog = AppDialog.createNormalNotice(activity, activity.getString(R.string.open_nfc_please), activity.getString(R.string.btn_setting),
                    v -> {
                        //进入系统设置
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        // NEW_TASK is added so the settings screen starts as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);

                    });
            // Making the dialog non-cancelable means back or an outside tap cannot dismiss it, so
            // the user is steered to the settings button.
            dialog.setCancelable(false);
            dialog.show();
            return false;
        }

        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!ok) {
            Log.d("xzw", "AppUtils:checkDeviceSetting("+activity+"):86:trace: " + Log.getStackTraceString(new Throwable()));
            AppDialog dialog = AppDialog.createNormalNotice(activity, activity.getString(R.string.open_gps_please), activity.getString(R.string.btn_setting),
                    v -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    });
            dialog.setCancelable(false);
            dialog.show();
            return false;
        }

        return true;
    }


}
