/*
 * Drives an external Bluetooth NFC reader for phones without built-in NFC. It binds a device
 * service, scans for advertising readers, connects to the strongest nearby one, configures it, and
 * turns card taps into NfcEventBus posts carrying the card UID. Control starts in initBleNfcState,
 * which binds the service; onServiceConnected wires the callbacks and starts
 * searchNearestBleDevice, and that method requests a connection to the chosen address. A
 * successful connection posts message 3 to handler, whose worker thread queries the reader and
 * starts automatic card search, after which onReceiveRfnSearchCard reads each detected card. The
 * singleton's fields are shared by the main thread, the service callbacks and several worker
 * threads, and view changes are posted back to the main looper.
 */
package com.hd.patrolsdk.modules.patrolTask.blenfc;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.eventbus.NfcEventBus;
import com.hd.patrolsdk.modules.patrolTask.blenfc.BleManager.Scanner;
import com.hd.patrolsdk.modules.patrolTask.blenfc.BleManager.ScannerCallback;
import com.hd.patrolsdk.modules.patrolTask.blenfc.DeviceManager.BleNfcDevice;
import com.hd.patrolsdk.modules.patrolTask.blenfc.DeviceManager.DeviceManagerCallback;
import com.hd.patrolsdk.modules.patrolTask.blenfc.Exception.CardNoResponseException;
import com.hd.patrolsdk.modules.patrolTask.blenfc.Exception.DeviceNoResponseException;
import com.hd.patrolsdk.modules.patrolTask.blenfc.Tool.StringTool;
import com.hd.patrolsdk.modules.patrolTask.blenfc.card.CpuCard;
import com.hd.patrolsdk.modules.patrolTask.blenfc.card.FeliCa;
import com.hd.patrolsdk.modules.patrolTask.blenfc.card.Iso14443bCard;
import com.hd.patrolsdk.modules.patrolTask.blenfc.card.Iso15693Card;
import com.hd.patrolsdk.modules.patrolTask.blenfc.card.Mifare;
import com.hd.patrolsdk.modules.patrolTask.blenfc.card.Ntag21x;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class BleNfcManager {

    /**
     * Guards assignments to mNearestBle, which both the scan callback and the search thread write.
     */
    private Lock mNearestBleLock = new ReentrantLock();
    /**
     * Reset to -100 before each search and set from the rssi of the first accepted device, so
     * later scan results are compared against that value.
     */
    private int lastRssi = -100;//初始化为最小信号强度
    /**
     * Cleared at the start of each search; the search thread polls it and connects to its address
     * once the scan settles.
     */
    private BluetoothDevice mNearestBle = null;//信号最强的蓝牙

    /**
     * Only written in onServiceDisconnected; the connection copies the service's device and
     * scanner into bleNfcDevice and mScanner instead.
     */
    BleNfcDeviceService mBleNfcDeviceService;
    private BleNfcDevice bleNfcDevice;
    private Scanner mScanner;

    /**
     * Held weakly so the singleton does not keep the container view or its activity alive; set by
     * initBleNfcState, which the disconnect callback relies on having run.
     */
    private WeakReference<ViewGroup> parentRf;


    /**
     * The device and scanner must be stored before searchNearestBleDevice runs, because the search
     * dereferences both without checking for null.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BleNfcDeviceService service = ((BleNfcDeviceService.LocalBinder) iBinder).getService();
            bleNfcDevice = service.bleNfcDevice;
            mScanner = service.scanner;
            // Registering both callbacks routes connection, card and scan events from the service
            // into this manager.
            service.setDeviceManagerCallback(deviceManagerCallback);
            service.setScannerCallback(scannerCallback);


            // Passing true marks this as the first search, so if no device is found the status
            // view is reset without the "not found" toast.
            searchNearestBleDevice(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleNfcDeviceService = null;
        }
    };

    /**
     * Every bindService call in this class uses this one connection, so all binds report to the
     * singleton.
     */
    public ServiceConnection getmServiceConnection() {
        return mServiceConnection;
    }

    // 设备回调函数
    private DeviceManagerCallback deviceManagerCallback = new DeviceManagerCallback() {
        // On success, posts message 3 after 500 ms, which starts the reader setup thread in
        // handler; a failed connect does nothing here.
        @Override
        public void onReceiveConnectBtDevice(boolean blnIsConnectSuc) {
            super.onReceiveConnectBtDevice(blnIsConnectSuc);
            if (blnIsConnectSuc) {
                System.out.println("Activity设备连接成功");
                Log.d("xzw", "null:onReceiveConnectBtDevice(" + blnIsConnectSuc + "):127 设备连接成功");
                if (bleNfcDevice!=null){
                    Log.d("xzw", "null:onReceiveConnectBtDevice(" + blnIsConnectSuc + "):128 设备名称："+bleNfcDevice.getDeviceName());
                }
                handler.sendEmptyMessageDelayed(3, 500);

            }
        }

        // The view is reset on the main looper with isSearch false, so the disconnected branch of
        // updateShowBleNfc also rebinds the service and shows the "not found" toast.
        @Override
        public void onReceiveDisConnectDevice(boolean blnIsDisConnectSuc) {
            super.onReceiveDisConnectDevice(blnIsDisConnectSuc);
            System.out.println("Activity设备断开链接");
            if (parentRf.get() != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateShowBleNfc(parentRf.get(), false, false);
                    }
                });
            }
            // Message 0 has no case in handleMessage; like the many other sendEmptyMessage(0)
            // calls, it only logs the current connection state.
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onReceiveConnectionStatus(boolean blnIsConnection) {
            super.onReceiveConnectionStatus(blnIsConnection);
            System.out.println("Activity设备链接状态回调");
        }

        @Override
        public void onReceiveInitCiphy(boolean blnIsInitSuc) {
            super.onReceiveInitCiphy(blnIsInitSuc);
        }

        @Override
        public void onReceiveDeviceAuth(byte[] bytAuthData) {
            super.onReceiveDeviceAuth(bytAuthData);
        }

        // Ignores a failed search and cardType 0. The card work runs on a new thread so the
        // callback returns while the reader is queried.
        @Override
        public void onReceiveRfnSearchCard(boolean blnIsSearchCardSuc, final int cardType, byte[] bytCardSn, byte[] bytCardAtr) {
            super.onReceiveRfnSearchCard(blnIsSearchCardSuc, cardType, bytCardSn, bytCardAtr);
            if (blnIsSearchCardSuc && cardType != 0) {
                System.out.println("Activity接收到激活卡片回调：UID->" + StringTool.byteHexToSting(bytCardSn) + " ATS->" + StringTool.byteHexToSting(bytCardAtr));

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            boolean rs = false;
                            // In auto-search mode the search is paused for the read and restarted
                            // afterwards through startAutoSearchCard's retries; otherwise closeRf
                            // is called after the read.
                            if (bleNfcDevice.isAutoSearchCard()) {
                                //自动寻卡需要先停止自动寻卡
                                bleNfcDevice.stoptAutoSearchCard();
                                rs = readWriteCardDemo(cardType);
                                startAutoSearchCard();
                            } else {
                                rs = readWriteCardDemo(cardType);
                                bleNfcDevice.closeRf();
                            }

                            //根据读卡结果蜂鸣提示
                            if (rs) {
                                // readWriteCardDemo returns true for card types it only logs, so
                                // those also get the (50, 50, 3) pattern; only the false cases get
                                // (100, 100, 2).
                                bleNfcDevice.openBeep(50, 50, 3);
                            } else {
                                bleNfcDevice.openBeep(100, 100, 2);
                            }


                        } catch (DeviceNoResponseException e) {
                            // A device timeout anywhere in the block skips the beep and, in auto
                            // mode, the restart of card search.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

        }

        // Only logs the APDU response as hex.
        @Override
        public void onReceiveRfmSentApduCmd(byte[] bytApduRtnData) {
            super.onReceiveRfmSentApduCmd(bytApduRtnData);
            System.out.println("Activity接收到APDU回调：" + StringTool.byteHexToSting(bytApduRtnData));
        }

        @Override
        public void onReceiveRfmClose(boolean blnIsCloseSuc) {
            super.onReceiveRfmClose(blnIsCloseSuc);
        }

        // Short press (0x01) and long press (0x02) both log and post message 0; any other status
        // value is ignored.
        @Override
        public void onReceiveButtonEnter(byte pressStatus) {
            if (pressStatus == 0x01) {
                System.out.println("Activity接收到按键短按回调");
                Log.d("xzw", "null:onReceiveButtonEnter(" + (int) pressStatus + "):224:按键短按" + "\n");
                handler.sendEmptyMessage(0);
            } else if (pressStatus == 0x02) {
                System.out.println("Activity接收到按键长按回调");
                Log.d("xzw", "null:onReceiveButtonEnter(" + (int) pressStatus + "):229:按键长按" + "\n");
                handler.sendEmptyMessage(0);
            }
        }

        // Picks the card class by casting getCard(): 1 CpuCard, 2 Iso14443bCard, 3 FeliCa, 4
        // Mifare, 5 Iso15693Card, 6 Ntag21x. Types 1, 4, 5 and 6 post an NfcEventBus with the UID
        // before any further card access, so subscribers get the UID even if a later step fails.
        // Returns false only when the Mifare authenticate or write returns false, or a Mifare or
        // Ntag21x call throws CardNoResponseException; a null card, an unknown type or types 2 and
        // 3 return true.
        private boolean readWriteCardDemo(final int cardType) {
            boolean rs = false;
            Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):238");
            //寻到CPU卡
            if (cardType == 1) {
                CpuCard cpuCard = (CpuCard) bleNfcDevice.getCard();
                if (cpuCard != null) {
                    Log.d("xzw", "寻到CPU卡->UID:" + cpuCard.uidToString() + "\r\n");
                    EventBus.getDefault().post(new NfcEventBus(cpuCard.uidToString()));
                    handler.sendEmptyMessage(0);
                }
            } else if (cardType == 2) {
                Iso14443bCard iso14443bCard = (Iso14443bCard) bleNfcDevice.getCard();
                Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):252 iso14443bCard:" + iso14443bCard);
            } else if (cardType == 3) {
                FeliCa feliCa = (FeliCa) bleNfcDevice.getCard();
                Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):257 feliCa:" + feliCa);
            } else if (cardType == 4) {
                //寻到Mifare卡
                Mifare mifare = (Mifare) bleNfcDevice.getCard();
                if (mifare != null) {
                    Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):150 寻到Mifare卡->UID:" + mifare.uidToString());
                    EventBus.getDefault().post(new NfcEventBus(mifare.uidToString()));
                    Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):150 开始验证第3块密码");

                    handler.sendEmptyMessage(0);
                    // Authenticates with the fixed six-byte key, writes the fixed 16 bytes to
                    // block 1 and reads them back; each step runs only if the previous one
                    // returned true.
                    try {
                        //验证密码
                        rs = mifare.authenticate((byte) 0x01, (byte) 10, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
                        if (rs) {
                            Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):157 验证密码成功");
                            handler.sendEmptyMessage(0);
                            //写块1，数据为16字节
                            rs = mifare.write((byte) 0x01, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x07, (byte) 0x80, (byte) 0x69, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
                            if (rs) {
                                Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):163 写成功！");
                                handler.sendEmptyMessage(0);
                                //读块1
                                String data = StringTool.byteHexToSting(mifare.read((byte) 0x01));
                                // The read-back value is only logged; rs stays true from the
                                // write, so a successful write ends with true.
                                Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):166 块1数据:" + data);
                                handler.sendEmptyMessage(0);
                            } else {
                                Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):169 写失败！");
                                handler.sendEmptyMessage(0);
                                return false;
                            }
                        } else {
                            Log.d("xzw", "null:readWriteCardDemo(" + cardType + "):176 验证密码失败");
                            handler.sendEmptyMessage(0);
                            return false;
                        }

                    } catch (CardNoResponseException e) {
                        // A card timeout in any Mifare step returns false, which selects the
                        // failure beep.
                        e.printStackTrace();
                        return false;
                    }
                }
            } else if (cardType == 5) {
                //寻到15693卡片
                Iso15693Card iso15693Card = (Iso15693Card) bleNfcDevice.getCard();
                if (iso15693Card != null) {
                    EventBus.getDefault().post(new NfcEventBus(iso15693Card.uidToString()));
                    Log.d("xzw", "寻到15693卡->UID:" + iso15693Card.uidToString());
                    handler.sendEmptyMessage(0);
                }
            } else if (cardType == 6) {
                //寻到ntag21x卡片
                Ntag21x ntag21x = (Ntag21x) bleNfcDevice.getCard();
                if (ntag21x != null) {
                    EventBus.getDefault().post(new NfcEventBus(ntag21x.uidToString()));
                    Log.d("xzw", "寻到Ultralight卡 ->UID:" + ntag21x.uidToString() + "\r\n");
                    handler.sendEmptyMessage(0);
                    // Reads address 0, then does a long read from 0x04 to 0x19 with a progress
                    // listener that does nothing; both results are only logged.
                    try {
                        Log.d("xzw", "开始读取块0数据：" + "\n");
                        handler.sendEmptyMessage(0);
                        Log.d("xzw", "返回：" + StringTool.byteHexToSting(ntag21x.read((byte) 0x00)));
                        handler.sendEmptyMessage(0);
                        Log.d("xzw", "开始读100个字节数据" + "\r\n");
                        handler.sendEmptyMessage(0);
                        byte[] bytes = ntag21x.longReadWithScheduleCallback((byte) 0x04, (byte) 0x19, new Ntag21x.onReceiveScheduleListener() {
                            @Override
                            public void onReceiveSchedule(int schedule) {
                            }
                        });
                        Log.d("xzw", "读取成功：" + "\n" + StringTool.byteHexToSting(bytes));
                    } catch (CardNoResponseException e) {
                        e.printStackTrace();
                        Log.d("xzw", e.getMessage() + "\r\n");
                        return false;
                    }
                }
            }

            return true;
        }
    };
    /**
     * 基本扫描设置回调，执行循环扫描的时候可以获取到扫描到的设备，经过基本过滤后返回到该回调中
     */
    private ScannerCallback scannerCallback = new ScannerCallback() {

        /**
         * @param bluetoothDevice 搜索到的设备
         * @param rssi 设备的信号
         * @param scanRecord 设备广播的信息
         */
        @Override
        public void onReceiveScanDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            super.onReceiveScanDevice(bluetoothDevice, rssi, scanRecord);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                System.out.println("Activity搜到设备：" + bluetoothDevice.getName() + " 信号强度：" + rssi + " scanRecord：" + StringTool.byteHexToSting(scanRecord));
            }
            // Drops results with no scan record, whose advertisement hex does not contain the
            // fixed marker, or whose rssi is below -55; for example a device at -60 is dropped and
            // one at -50 is kept.
            if (scanRecord == null) {
                return;
            }
            //根据广播数据过滤设备
            if (!StringTool.byteHexToSting(scanRecord).contains("017f5450")) {
                return;
            }
            //忽略信号弱的设备
            if (rssi < -55) {
                return;
            }

            Log.d("xzw", "null:onReceiveScanDevice(" + bluetoothDevice + "," + rssi + "," + scanRecord + "):297 搜到设备：信号强度：" + rssi);

            handler.sendEmptyMessage(0);

            // The first accepted device is taken and its rssi stored in lastRssi. A later device
            // replaces it only if its rssi is higher than lastRssi, which only the first branch
            // writes, so each candidate is compared with the first device's rssi. Example: first
            // at -52 sets lastRssi to -52; a second at -48 replaces it, and one at -54 does not.
            if (mNearestBle != null) {
                if (rssi > lastRssi) {
                    mNearestBleLock.lock();
                    try {
                        mNearestBle = bluetoothDevice;
                    } finally {
                        mNearestBleLock.unlock();
                    }
                }
            } else {
                mNearestBleLock.lock();
                try {
                    mNearestBle = bluetoothDevice;
                } finally {
                    mNearestBleLock.unlock();
                }
                lastRssi = rssi;
            }
        }

        @Override
        public void onScanDeviceStopped() {
            super.onScanDeviceStopped();

        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     * handleMessage dereferences bleNfcDevice, so messages are only sent from paths that run after
     * the service has connected.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // States 1 and 2 log the connected branch and any other value logs the search branch;
            // this choice affects logging only.
            if (bleNfcDevice.isConnection() == 2 || bleNfcDevice.isConnection() == 1) {
                Log.d("xzw", "null:handleMessage(" + msg + "):287:断开连接");
            } else {
                Log.d("xzw", "null:handleMessage(" + msg + "):290:搜索设备");
            }


            // Only message 3 does work; 1 and 2 have empty cases, and 0 matches no case.
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    // Runs on a worker thread because each reader query can throw
                    // DeviceNoResponseException. The order is version, battery voltage, fast
                    // transfer parameters, serial number write and read-back, auto card search,
                    // then the connected view on the main looper.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {


                                //获取设备版本
                                Log.d("xzw", "null:run:306 设备版本:" + String.format("%02x", bleNfcDevice.getDeviceVersions()));
                                handler.sendEmptyMessage(0);

                                //获取设备电池电压
                                double batteryVoltage = bleNfcDevice.getDeviceBatteryVoltage();
                                Log.d("xzw", "null:run:311:设备电池电压:" + String.format("%.2f", batteryVoltage));

                                //电压低于3.61V视为电量低
                                if (batteryVoltage < 3.61) {
                                    Log.d("xzw", "null:run:312:设备电池电量低，请及时充电！");
                                } else
                                    Log.d("xzw", "null:run:314:设备电池电量充足！");

                                handler.sendEmptyMessage(0);


                                //设置蓝牙快速传输参数，设备不支持时返回false
                                if (bleNfcDevice.androidFastParams(true)) {
                                    Log.d("xzw", "null:run:321:蓝牙快速传输参数设置成功!");
                                } else {
                                    Log.d("xzw", "null:run:324:不支持快速传输参数设置!");
                                }
                                handler.sendEmptyMessage(0);
                                Log.d("xzw", "null:run:329:修改设备序列号为：00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF");

                                handler.sendEmptyMessage(0);
                                //修改SN号，并且验证修改之后的SN结果
                                byte[] data = new byte[]{0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88, (byte) 0x99, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF,
                                        0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88, (byte) 0x99, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF};

                                // Writes the fixed 32-byte data as the serial number; a false
                                // result is only logged and setup continues.
                                if (bleNfcDevice.changeSerialNumber(data)) {
                                    Log.d("xzw", "null:run:337:设备序列号修改成功!");
                                } else {
                                    Log.d("xzw", "null:run:341:设备序列号修改失败!");
                                }
                                handler.sendEmptyMessage(0);
                                // The read-back has its own catch, so a timeout here still lets
                                // auto card search start.
                                try {
                                    Log.d("xzw", "null:run:346:开始获取设备序列号..");
                                    handler.sendEmptyMessage(0);
                                    byte[] serialNumber = bleNfcDevice.getSerialNumber();
                                    Log.d("xzw", "null:run:349:设备序列号为：" + StringTool.byteHexToSting(serialNumber));
                                } catch (DeviceNoResponseException e) {
                                    e.printStackTrace();
                                }

                                Log.d("xzw", "null:run:355:开启自动寻卡...");
                                handler.sendEmptyMessage(0);

                                // The view is marked connected whatever startAutoSearchCard
                                // returns; only an exception from it skips the update.
                                startAutoSearchCard();


                                if (parentRf != null && parentRf.get() != null) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateShowBleNfc(parentRf.get(), true, true);
                                        }
                                    });
                                }

                            } catch (DeviceNoResponseException e) {
                                // A timeout in any earlier step skips auto card search and the
                                // connected view update.
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
            }
        }
    };


    /**
     * Starts the reader's automatic card search with the fixed cardType 0x14 and searchCardTime
     * 0x02. It makes up to 11 attempts (i from 0 to 10) and stops at the first true. It logs and
     * posts message 0 only after all 11 fail, and a DeviceNoResponseException from any attempt
     * propagates to the caller.
     */
    private boolean startAutoSearchCard() throws DeviceNoResponseException {
        boolean rs = false;
        byte cardType = 0x14;
        byte searchCardTime = 0x02;
        for (int i = 0; i <= 10; i++) {
            if (bleNfcDevice.startAutoSearchCard(cardType, searchCardTime)) {
                rs = true;
                break;
            }
        }
        if (!rs) {
            Log.d("xzw", "BleNfcManager:startAutoSearchCard:292:不支持自动寻卡！");
            handler.sendEmptyMessage(0);
        }
        return rs;
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile BleNfcManager instance = null;

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both saw null from each creating an instance.
     */
    public static BleNfcManager getInstance() {
        if (instance == null) {
            synchronized (BleNfcManager.class) {
                if (instance == null) {
                    instance = new BleNfcManager();
                }
            }
        }
        return instance;
    }


    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private BleNfcManager() {
    }

    /**
     * Stores the container weakly and decides whether the external reader UI is used at all; it
     * must run before callbacks that read parentRf.
     */
    public void initBleNfcState(ViewGroup ll_blenfc_con) {
        parentRf = new WeakReference<>(ll_blenfc_con);
        //设备无NFC功能时使用蓝牙NFC设备
        boolean useBleNfc = !ll_blenfc_con.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC) && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
        // The reader UI is shown only when the phone reports no FEATURE_NFC and the SDK is above
        // KITKAT; otherwise the container is hidden and no service is bound.
        if (useBleNfc) {
            ll_blenfc_con.setVisibility(View.VISIBLE);
            // With no device yet, showBleNfcView takes the disconnected branch, which binds the
            // service right away with isSearch true, so no toast appears.
            showBleNfcView(ll_blenfc_con, true);
            // The click shows the connecting state, binds the service and retries the search. If
            // the service has not connected yet, bleNfcDevice is null and reTrySearchDevice
            // returns at once, and the search then starts from onServiceConnected; once connected,
            // a click disconnects instead.
            ll_blenfc_con.findViewById(R.id.connect_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentRf.get() == null) return;
                    connectingBluetooth(parentRf.get());
                    BleNfcManager instance1 = BleNfcManager.getInstance();
                    Intent bindIntent = new Intent(parentRf.get().getContext(), BleNfcDeviceService.class);
                    ApplicationProxy.getInstance().bindService(bindIntent, instance1.getmServiceConnection(), Service.BIND_AUTO_CREATE);

                    BleNfcManager.getInstance().reTrySearchDevice();
                }
            });
        } else {
            ll_blenfc_con.setVisibility(View.GONE);
        }
    }


    /**
     * Treats only isConnection() == 2 as connected; a null device or an exception from the query
     * leaves the view disconnected.
     */
    private void showBleNfcView(ViewGroup ll_blenfc_con, boolean isSearch) {
        boolean isConn = false;
        try {
            isConn = bleNfcDevice != null && bleNfcDevice.isConnection() == 2;
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        Log.d("xzw", "BleNfcManager:showBleNfcView(" + ll_blenfc_con + "):101 connected:" + isConn);
        updateShowBleNfc(ll_blenfc_con, isConn, isSearch);
    }


    /**
     * Touches views, so callers on other threads post it to the main looper. When connected, it
     * enables the icon and shows the device name in the text and a toast; an exception from
     * getDeviceName leaves the name empty. When disconnected, it disables the icon, binds the
     * service again and shows the "not found" toast only when isSearch is false. In both cases a
     * BaseActivity's loading dialog is hidden.
     */
    private void updateShowBleNfc(ViewGroup ll_blenfc_con, boolean isConnection, boolean isSearch) {
        ImageView imageView = (ImageView) ll_blenfc_con.findViewById(R.id.blenfc_iv);
        TextView textView = (TextView) ll_blenfc_con.findViewById(R.id.blenfc_desc);
        if (isConnection) {
            imageView.setEnabled(true);
            String name = "";
            try {
                name = bleNfcDevice.getDeviceName();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            textView.setText(ApplicationProxy.getInstance().getResources().getString(R.string.blenfc_enable, name));
            ToastUtils.showShort(ApplicationProxy.getInstance().getResources().getString(R.string.blenfc_enable_toast, name));
        } else {
            imageView.setEnabled(false);
            textView.setText(R.string.blenfc_disable);

            Intent bindIntent = new Intent(ll_blenfc_con.getContext(), BleNfcDeviceService.class);
            ApplicationProxy.getInstance().bindService(bindIntent, getInstance().getmServiceConnection(), Service.BIND_AUTO_CREATE);

            if (!isSearch) {
                ToastUtils.showShort("未找到设备");
            }
        }

        if (ll_blenfc_con != null && ll_blenfc_con.getContext() instanceof BaseActivity) {
            ((BaseActivity) ll_blenfc_con.getContext()).hideLoadingDialog();
        }
    }

    /**
     * Shows the loading dialog that updateShowBleNfc later hides and puts the icon and text into
     * the connecting state.
     */
    private void connectingBluetooth(ViewGroup ll_blenfc_con) {
        if (ll_blenfc_con != null && ll_blenfc_con.getContext() instanceof BaseActivity) {
            ((BaseActivity) ll_blenfc_con.getContext()).showLoadingDialog(IBaseView.LoadingType.CommitLoading, "设备连接中");
        }

        ImageView imageView = (ImageView) ll_blenfc_con.findViewById(R.id.blenfc_iv);
        TextView textView = (TextView) ll_blenfc_con.findViewById(R.id.blenfc_desc);
        textView.setText(R.string.blenfc_connecting);
        imageView.setEnabled(false);
    }

    /**
     * 已连接则断开连接，否则重新搜索设备
     */
    public void reTrySearchDevice() {
        // Returns silently until the service connection has supplied the device and scanner.
        if (bleNfcDevice == null || mScanner == null) return;
        // Here state 2 counts as connected: a disconnect is requested, and
        // onReceiveDisConnectDevice then resets the view and posts message 0.
        if (bleNfcDevice.isConnection() == 2) {
            bleNfcDevice.requestDisConnectDevice();
            return;
        }
        searchNearestBleDevice(false);

    }

    /**
     * isFirst only decides whether a search that finds no device shows the "not found" toast.
     */
    private void searchNearestBleDevice(final boolean isFirst) {
        Log.d("xzw", "BleNfcManager:searchNearestBleDevice:85");
        handler.sendEmptyMessage(0);
        //只有不连接和不处于扫描时才启动
        if (!mScanner.isScanning() && bleNfcDevice.isConnection() == 0) {
            // A search starts only when no scan is running and the state is 0; otherwise the call
            // only posts message 0.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        //启动蓝牙扫描
                        mScanner.startScan(0);
                        // Clears the previous pick and the rssi baseline for this scan.
                        mNearestBleLock.lock();
                        try {
                            mNearestBle = null;
                        } finally {
                            mNearestBleLock.unlock();
                        }
                        lastRssi = -100;
                        //阻塞循环，每1毫秒判断一次是否收到了广播信息，约10秒后仍未收到则解除阻塞
                        int count = 0;
                        // Polls every 1 ms for up to 10000 rounds and stops early when a device is
                        // picked, the scan stops or the state leaves 0. The count limits rounds,
                        // not time, so the wait can run past 10 s.
                        while (mNearestBle == null && count < 10000 && mScanner.isScanning() && bleNfcDevice.isConnection() == 0) {
                            count++;
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Continues only if still scanning and unconnected; the extra 500 ms lets
                        // the scan callback replace the first pick with a stronger device before
                        // the scan stops.
                        if (mScanner.isScanning() && bleNfcDevice.isConnection() == 0) {
                            //再等待500毫秒，以便匹配到信号最强的设备
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mScanner.stopScan();
                            mNearestBleLock.lock();
                            try {
                                // With a device, a connection to its address is requested and the
                                // result arrives in onReceiveConnectBtDevice; without one, the
                                // view is reset to disconnected on the main looper.
                                if (mNearestBle != null) {
                                    mScanner.stopScan();
                                    handler.sendEmptyMessage(0);
                                    bleNfcDevice.requestConnectBleDevice(mNearestBle.getAddress());
                                    //进去设备连接状态机，并连接指定蓝牙
                                } else {
                                    handler.sendEmptyMessage(0);
                                    if (parentRf != null && parentRf.get() != null) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateShowBleNfc(parentRf.get(), false, isFirst);
                                            }
                                        });
                                    }

                                }
                            } finally {
                                mNearestBleLock.unlock();
                            }
                        } else {
                            //扫描已停止或设备已连接，停止扫描
                            mScanner.stopScan();
                        }
                    }
                }
            }).start();
        }
    }
}
