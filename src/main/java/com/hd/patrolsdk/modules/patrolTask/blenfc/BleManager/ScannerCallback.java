/*
 * Base class with empty handlers, so a listener overrides only the events it needs; Scanner calls
 * only onScanDeviceStopped.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.BleManager;

import android.bluetooth.BluetoothDevice;

/**
 * Hears the devices a {@link Scanner} finds.
 */
public class ScannerCallback {

    public void onReceiveScanDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
    }

    public void onScanDeviceStopped() {
    }
}
