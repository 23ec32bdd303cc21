/*
 * Models a card reader whose connection calls answer at once through DeviceManagerCallback and
 * whose commands all fail. requestConnectBleDevice always reports a failed connection and
 * requestDisConnectDevice a successful disconnect, both synchronously on the caller's thread.
 * Every command method throws DeviceNoResponseException, so callers must handle each one as a
 * reader that did not answer.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.DeviceManager;

import com.hd.patrolsdk.modules.patrolTask.blenfc.Exception.DeviceNoResponseException;
import com.hd.patrolsdk.modules.patrolTask.blenfc.card.Card;

/**
 * A BLE card reader. This build has no BLE radio, so the reader never connects
 * ({@link #isConnection()} stays 0) and a command to it gets no answer.
 */
public class BleNfcDevice {

    /**
     * Null until setCallBack; with no callback, the connect and disconnect requests report
     * nothing.
     */
    private DeviceManagerCallback callback;
    /**
     * This field is only ever set to false here, so isAutoSearchCard always reports false.
     */
    private boolean autoSearchCard;

    public void setCallBack(DeviceManagerCallback callback) {
        this.callback = callback;
    }

    /** 0 not connected, 1 connecting, 2 connected. */
    public int isConnection() {
        return 0;
    }

    public String getDeviceName() {
        return "";
    }

    public Card getCard() {
        // Returns null, so callers must check before using a card.
        return null;
    }

    public boolean isAutoSearchCard() {
        return autoSearchCard;
    }

    public void requestConnectBleDevice(String address) {
        // The address is not used, and the answer is always false.
        if (callback != null) {
            callback.onReceiveConnectBtDevice(false);
        }
    }

    public void requestDisConnectDevice() {
        if (callback != null) {
            callback.onReceiveDisConnectDevice(true);
        }
    }

    /**
     * Each call makes a new exception with the same message.
     */
    private DeviceNoResponseException noAnswer() {
        return new DeviceNoResponseException("device no response");
    }

    public boolean startAutoSearchCard(byte cardType, byte searchCardTime) throws DeviceNoResponseException {
        throw noAnswer();
    }

    public boolean stoptAutoSearchCard() throws DeviceNoResponseException {
        // The flag is cleared before the throw, so it reads false even though the call fails.
        autoSearchCard = false;
        throw noAnswer();
    }

    public boolean closeRf() throws DeviceNoResponseException {
        throw noAnswer();
    }

    public boolean openBeep(int onDelayMs, int offDelayMs, int n) throws DeviceNoResponseException {
        throw noAnswer();
    }

    public byte getDeviceVersions() throws DeviceNoResponseException {
        throw noAnswer();
    }

    public double getDeviceBatteryVoltage() throws DeviceNoResponseException {
        throw noAnswer();
    }

    public boolean androidFastParams(boolean enable) throws DeviceNoResponseException {
        throw noAnswer();
    }

    public boolean changeSerialNumber(byte[] serialNumber) throws DeviceNoResponseException {
        throw noAnswer();
    }

    public byte[] getSerialNumber() throws DeviceNoResponseException {
        throw noAnswer();
    }
}
