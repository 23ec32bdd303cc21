/*
 * A bound service that owns one BleNfcDevice and one Scanner; screens bind, get the service
 * through LocalBinder, set their callbacks and then use the public fields directly.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.hd.patrolsdk.modules.patrolTask.blenfc.BleManager.Scanner;
import com.hd.patrolsdk.modules.patrolTask.blenfc.BleManager.ScannerCallback;
import com.hd.patrolsdk.modules.patrolTask.blenfc.DeviceManager.BleNfcDevice;
import com.hd.patrolsdk.modules.patrolTask.blenfc.DeviceManager.DeviceManagerCallback;

/**
 * 蓝牙读卡器服务: holds the reader and its scanner for the bound screens.
 */
public class BleNfcDeviceService extends Service {

    /**
     * The fields are public and created with the service, so every bound screen shares the same
     * reader and scanner.
     */
    public BleNfcDevice bleNfcDevice = new BleNfcDevice();
    public Scanner scanner = new Scanner();

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        /**
         * This works only for clients in the same process, since it hands out the service object
         * itself.
         */
        public BleNfcDeviceService getService() {
            return BleNfcDeviceService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setDeviceManagerCallback(DeviceManagerCallback callback) {
        // Setting a callback replaces the previous one, so only the screen that set it last hears
        // events.
        bleNfcDevice.setCallBack(callback);
    }

    public void setScannerCallback(ScannerCallback callback) {
        scanner.setScannerCallback(callback);
    }

    @Override
    public void onDestroy() {
        // A running scan is ended so its callback hears the stop before the service goes away.
        scanner.stopScan();
        super.onDestroy();
    }
}
