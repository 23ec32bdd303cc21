/*
 * Keeps one reader object per package and device name pair and sends each card-reader operation to
 * the service through MasterController, with the device name GBK-encoded as the first request
 * item. Synchronous calls go through RemoteInvoker, which writes the request, reads a leading int
 * error code and only then lets the caller parse the rest of the reply. Card polling is
 * asynchronous: startPollCard saves the listener in ServiceVariable, keeps its id in
 * mOnPollListenerID and installs it before sending, and the later reply reaches
 * OnPollCardListener.onListened. Both the poll reply and stopPollCard remove that registration, so
 * a new poll can start.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;
import android.text.TextUtils;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.RequestCode;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * RFID模块
 *
 */
public class NFCRFCardReader {

    static final Logger logger = Logger.getLogger(NFCRFCardReader.class);

    /**
     * 成功
     */
    public final static int ERROR_NONE = 0;
    /**
     * 失败
     */
    public final static int ERROR_FAIL = 0x01;
    /**
     * 寻卡无应答
     */
    public final static int ERROR_NOTAGERR = 0x02;
    /**
     * 数组操作溢出
     */
    public final static int ERROR_COLLERR = 0x14;
    /**
     * mifare驗證錯誤
     */
    public final static int ERROR_TRANSERR = 0xA2;
    /**
     * 操作被撤銷
     */
    public final static int ERROR_ABOLISH = 0x18;
    /**
     * 無法校驗類型
     */
    public final static int ERROR_ERRTYPE = 0x19;
    /**
     * 多卡错
     */
    public final static int ERROR_MULTIERR = 0xA4;
    /**
     * 認證後無卡
     */
    public final static int ERROR_NOCARD = 0xA5;
    /**
     * 卡未復位
     */
    public final static int ERROR_CARDEXIST = 0xA6;
    /**
     * 有卡后卡没激活
     */
    public final static int ERROR_CARDNOACT = 0xB3;

    public final static int ERROR_PARAM = 0x8B;
    public final static int ERROR_DEVICE_DISABLE = 0x8D;


    /**
     * Sent as the second request item by openDevice, after the device name.
     */
    private final static int OPEN_MODE = 8;



    public final static int ERROR_CARD_TIMEOUT = 167;             //卡超时,卡未激活.


    /**
     * Sent in every request and compared with the device name in a poll reply.
     */
    private String deviceName;

    /**
     * Set by getInstance right after construction, since the constructor does not take it; every
     * service call and listener registration is routed with it.
     */
    private String packageName;

    /**
     * Cache keyed by DeviceKeys.createKey(packageName, deviceName), so each pair maps to a single
     * reader.
     */
    private static Map<String, NFCRFCardReader> sInstances = new ConcurrentHashMap<String, NFCRFCardReader>();

    public enum LEDID {
        YELLOW,
        BLUE,
        GREEN,
        RED,
    }

    /**
     * Id returned by ServiceVariable.saveListener for the current poll; it stays 0 until the first
     * startPollCard and is replaced on each new poll.
     */
    private int mOnPollListenerID = 0;
    /**
     * 事件定义
     *
     */
    public static abstract class OnPollCardListener extends RemoteListener {
        public static final int ID = 2049;
        /**
         * Read and written under the listener's own monitor by startPollCard, the invoker's
         * failure path and the callbacks here.
         */
        private boolean isStarted;
        /**
         * Bound by startPollCard; onListened uses it to check the reply's device name and to
         * unregister the poll.
         */
        private NFCRFCardReader reader;
        public abstract void onCardPass();
        public abstract void onFail(int error);

        public OnPollCardListener() {

        }

        public void setStarted(boolean started){
            this.isStarted = started;
        }
        public boolean isStarted(){
            return this.isStarted;
        }

        public OnPollCardListener(PausableHandler handler) {
            super(handler);
        }

        @Override
        public final int getEventId() {
            return ID;
        }

        @Override
        protected final void onListened(Parcel reply) {
            stopSearchLocal();
            if(reply.dataAvail() == 0){
                logger.error("# OnPollCardListener | onListened | reply data error!");
                onFail(ERROR_FAIL);
                return;
            }
            // A non-zero service code is passed to onFail as is, before the device name is read.
            int error = reply.readInt();
            if(error != 0) {
                onFail(error);
                return;
            }

            String name = reply.readString();
            // An empty or missing name is accepted; only a non-empty name that differs from this
            // reader's device fails, with ERROR_FAIL.
            if(!TextUtils.isEmpty(name) && !reader.deviceName.equals(name)){
                logger.error("# OnPollCardListener | onListened | device name error: " + name);
                onFail(ERROR_FAIL);
                return;
            }
            onCardPass();
        }

        /**
         * Clears the started flag, then has the bound reader remove the listener from
         * ServiceVariable and uninstall it from MasterController.
         */
        private void stopSearchLocal() {
            NFCRFCardReader reader = this.reader;
            synchronized (this){
                setStarted(false);
            }

            reader.stopPollLocal();
        }

        public NFCRFCardReader getReader(){
            return this.reader;
        }

        void setReader(NFCRFCardReader reader){
            this.reader = reader;
        }

        @Override
        public void onDetached() {
            synchronized (this){
                setStarted(false);
            }
        }
    }

    private MasterController mMCtl = MasterController.getInstance();

    /**
     * Uses MasterController's default app name as the package part of the key.
     */
    public static NFCRFCardReader getInstance(String deviceName){
        return getInstance(MasterController.getInstance().getDefaultAppName(), deviceName);
    }

    public static NFCRFCardReader getInstance(String packageName, String deviceName){
        Precondition.checkNotEmpty(packageName);
        Precondition.checkNotEmpty(deviceName);
        // Locking sInstances makes the lookup and insert one step, so two callers asking for the
        // same pair get the same object.
        synchronized(sInstances){
            String key = DeviceKeys.createKey(packageName, deviceName);
            if(sInstances.containsKey(key)){
                return sInstances.get(key);
            }
            else{
                NFCRFCardReader cardRead = new NFCRFCardReader(deviceName);
                cardRead.packageName = packageName;
                sInstances.put(key, cardRead);
                return cardRead;
            }
        }
    }

    /**
     * 释放指定应用的读卡器实例及其寻卡监听
     */
    private static void removeInstance(String packageName){
        synchronized(sInstances){
            // Each cached reader whose key matches the package is removed, and its poll listener
            // is unregistered as well.
            for(String key : sInstances.keySet()){
                if(DeviceKeys.matchPackageName(key, packageName)){
                    NFCRFCardReader cardRead = sInstances.remove(key);
                    if(cardRead != null){
                        Integer type = ServiceVariable.removeListener(cardRead.packageName, cardRead.mOnPollListenerID);
                        if(type != null){
                            MasterController.getInstance().uninstallListener(cardRead.packageName, type);
                        }
                    }
                }
            }
        }
    }

    private NFCRFCardReader(){
        // Falls back to the device name "USERCARD".
        this("USERCARD");
    }

    private NFCRFCardReader(String deviceName){
        this.deviceName = deviceName;
    }

    /**
     * Request 3841 carries the device name and OPEN_MODE; true only when the returned code is 0,
     * and a local failure returns 1, so it gives false.
     */
    public boolean openDevice(){

        return new RemoteInvoker(){

            @Override
            protected void onRequest(Parcel data) {
                data.writeByteArray(StringUtil.getGBK(deviceName));

                data.writeInt(OPEN_MODE);
            }
        }.invoke(3841) == 0;
    }


    /**
     * The result code is ignored, and any pending poll registration is left as it is.
     */
    public void closeDevice(){
        new RemoteInvoker(){

            @Override
            protected void onRequest(Parcel data) {
                data.writeByteArray(StringUtil.getGBK(deviceName));
            }
        }.invoke(3842);
    }

    /**
     * 寻卡
     * @param listener 寻卡监听
     * @throws com.landicorp.android.eptapi.exception.RequestException
     */
    public void startPollCard(OnPollCardListener listener) throws RequestException {
        Precondition.checkNotNull(listener);

        // If the previous poll's listener is still registered, this returns without an exception
        // and without calling the new listener.
        if(ServiceVariable.getListener(packageName, mOnPollListenerID)!=null){
            logger.error("### startPollCard has not finished! ###");
            return;
        }

        synchronized(listener) {

            // A listener already started on another reader is rejected, but restarting it on this
            // reader is allowed.
            if (listener.isStarted()) {
                if (listener.getReader() != this)
                    throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
            }

            listener.setReader(this);
            listener.setStarted(true);
            listener.setPackageName(packageName);
        }

        // Overwrites the stored id, so stopPollLocal and later checks act on this listener only.
        mOnPollListenerID = ServiceVariable.saveListener(packageName, listener);


        // Request 3844 is sent asynchronously; its outcome arrives through the listener, not as a
        // return value.
        new RemoteInvoker(){
            protected void onRequest(Parcel data) {
                data.writeByteArray(StringUtil.getGBK(deviceName));
            }

        }.invoke(3844, listener);
    }

    /**
     * 停止寻卡
     * <b>注意</b>:在收到<code>OnPollCardListener</code>事件后,不要调用<code>stopPollCard()</code>
     * 方法,否则会阻塞后面的操作。如果需要使用多次,可用<code>startPollCard()</code>
     * 方法,在<code> onFail()</code>里继续捕获<code>OnPollCardListener</code>
     */
    public void stopPollCard(){
        // The local registration is dropped before request 3845 is sent, and the service's result
        // is ignored.
        stopPollLocal();
        new RemoteInvoker(){

            protected void onRequest(Parcel data) {
                data.writeByteArray(StringUtil.getGBK(deviceName));
            }

        }.invoke(3845);
    }

    private void stopPollLocal(){

        // removeListener returns the listener's type only if it was still registered; only then is
        // it uninstalled from MasterController.
        Integer type = ServiceVariable.removeListener(packageName, mOnPollListenerID);

        if(type != null){
            mMCtl.uninstallListener(packageName, type);
        }
    }


    /**
     * 打开或关闭LED灯
     * @param id LED id
     * @param open 打开或关闭状态
     * @return LED灯操作结果
     */
    public boolean setLed(final LEDID id, final boolean open){
        Precondition.checkNotNull(id);
        return new RemoteInvoker(){
            protected void onRequest(Parcel data) {
                data.writeByteArray(StringUtil.getGBK(deviceName));
                // The LED is sent as its enum position, e.g. YELLOW is 0 and RED is 3, and the
                // state is sent as 1 for on and 0 for off.
                data.writeInt(id.ordinal());
                data.writeInt(open?1:0);
            }
        }.invoke(3848) == 0;
    }

    /**
     * 获取卡的唯一标识
     * @param uid 卡唯一标识(MIFARE0422 卡为7BYTES,MIFAR  E1 卡为4BYTES)
     * @return 0成功
     */
    public int getCardUid(final BytesBuffer uid){
        // Returns the raw code; uid is filled only when the code is 0 and the reply holds more
        // data after it.
        Precondition.checkNotNull(uid);
        return new RemoteInvoker(){
            protected void onRequest(Parcel data) {
                data.writeByteArray(StringUtil.getGBK(deviceName));
            }
            protected void onResponse(Parcel reply) {
                if(uid!=null)
                    uid.setData(reply.createByteArray());
            }
        }.invoke(3847);
    }

    /**
     * 透传指令
     * @param data 命令数据
     * @param result 返回的数据
     * @return 0 指令发送成功;其他代码表示错误
     * @throws com.landicorp.android.eptapi.exception.RequestException
     */
    public int transparent(final byte[] data,final BytesBuffer result) throws RequestException {
        Precondition.checkNotNull(data);
        Precondition.checkNotNull(result);

        // The request holds two byte arrays, the device name then the command bytes; result is set
        // from the reply's next byte array on success.
        return new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel data1) {
                data1.writeByteArray(StringUtil.getGBK(deviceName));
                data1.writeByteArray(data);
            }

            protected void onResponse(Parcel reply) {
                if (result != null)
                    result.setData(reply.createByteArray());
            }
        }.invoke(3846);
    }

    /**
     * Each subclass writes its request fields in onRequest and parses any reply data after the
     * status in onResponse; both default to doing nothing.
     */
    private abstract class RemoteInvoker {

        protected void onRequest(Parcel data) {
        }
        protected void onResponse(Parcel data) {
        }

        /**
         * Returns the service's status, or 1 when the reply is empty or the request throws, so
         * callers cannot tell a local failure from a service code of 1.
         */
        public final int invoke(int functionCode) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                onRequest(request);
                mMCtl.request(packageName, functionCode, request, reply);
                if(reply.dataAvail()==0){
                    logger.error("# RemoteInvoker | invoke[" + RequestCode.getDescription(functionCode) + "]| reply data error!");
                    return 1;
                }
                int errorCode = reply.readInt();
                if (errorCode != 0) {
                    logger.warn("invoke[" + RequestCode.getDescription(functionCode) + "] | error: " + errorCode);
                }else {
                    // onResponse runs only on success and only when bytes remain after the status.
                    if (reply.dataAvail() > 0) {
                        onResponse(reply);
                    }
                }
                return errorCode;
            } catch (RequestException e) {
                e.printStackTrace();
                return 1;
            } finally {
                // Both parcels are recycled on every path, including the early returns.
                request.recycle();
                reply.recycle();
            }
        }

        /**
         * The listener is installed before the request is sent so that the reply can be routed to
         * it.
         */
        final void invoke(int functionCode, RemoteListener listener) {
            Parcel request = Parcel.obtain();
            try {
                onRequest(request);
                mMCtl.installListener(packageName, listener);
                mMCtl.request(packageName, functionCode, request, listener);
            } catch (RequestException e) {
                e.printStackTrace();
                // On failure the saved registration is removed and the started flag cleared;
                // unlike the sign panel, no onFail callback is made.
                stopPollLocal();
                if (listener instanceof OnPollCardListener) {
                    synchronized (listener) {
                        ((OnPollCardListener) listener).setStarted(false);
                    }
                }
            } finally {
                request.recycle();
            }
        }
    }

}
