/*
 * Base class whose handlers do nothing, so a listener overrides only what it needs. BleNfcDevice
 * calls only onReceiveConnectBtDevice and onReceiveDisConnectDevice; the other handlers run only
 * if other code calls them.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc.DeviceManager;

/**
 * Hears a card reader's events; every event is ignored unless overridden.
 */
public class DeviceManagerCallback {

    public void onReceiveConnectBtDevice(boolean blnIsConnectSuc) {
    }

    public void onReceiveDisConnectDevice(boolean blnIsDisConnectSuc) {
    }

    public void onReceiveConnectionStatus(boolean blnIsConnection) {
    }

    public void onReceiveInitCiphy(boolean blnIsInitSuc) {
    }

    public void onReceiveDeviceAuth(byte[] bytAuthData) {
    }

    public void onReceiveRfnSearchCard(boolean blnIsSearchCardSuc, int cardType, byte[] bytCardSn, byte[] bytCardAtr) {
    }

    public void onReceiveRfmSentApduCmd(byte[] bytApduRtnData) {
    }

    public void onReceiveRfmClose(boolean blnIsCloseSuc) {
    }

    public void onReceiveButtonEnter(byte pressStatus) {
    }
}
