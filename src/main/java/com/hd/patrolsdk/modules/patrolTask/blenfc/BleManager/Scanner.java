/*
 * Keeps a scanning flag and reports a stop to its ScannerCallback; startScan only sets the flag,
 * and nothing here ever reports a found device.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.BleManager;

/**
 * BLE scan for card readers. This build has no BLE radio: a scan runs until stopped and finds no
 * device.
 */
public class Scanner {

    /**
     * volatile, so a stop from one thread is seen by isScanning on another.
     */
    private volatile boolean scanning;
    private ScannerCallback callback;

    public void setScannerCallback(ScannerCallback callback) {
        this.callback = callback;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** @param timeout milliseconds, 0 for no limit */
    public void startScan(long timeout) {
        scanning = true;
    }

    public void stopScan() {
        // A stop while not scanning does nothing, so the callback hears each stop once.
        if (!scanning) return;
        scanning = false;
        if (callback != null) {
            callback.onScanDeviceStopped();
        }
    }
}
