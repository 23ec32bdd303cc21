/*
 * Keeps one signature-pad object per package and device name pair and sends its open, close,
 * signing, parameter, image and conversion operations to the service through MasterController.
 * RemoteInvoker sends a synchronous request and turns the reply's leading status int into a
 * boolean, calling onResponse only on success. A signing session is asynchronous: startSign saves
 * the listener in ServiceVariable, keeps its id in mOnSignListenerID and installs it before
 * sending, and OnSignListener.onListened unregisters it and maps the result onto onSigned,
 * onCancel, onTimeout or onFail. endSign refuses to run while a session listener is still
 * registered.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.RequestCode;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 电子签名板
 *
 */
public class SignPanel {

    static final Logger logger = Logger.getLogger(SignPanel.class);
    /**
     * 操作成功
     */
    public static final int EM_SUCCESS = 0x00;
    /**
     * 操作未完成
     */
    public static final int EM_ERROR = 0x01;
    /**
     * 取消操作
     */
    public static final int EM_CANCEL = 0x32;
    /**
     * 操作被取消
     */
    public static final int EM_ABOLISH = 0x1b;
    /**
     * 电签板通讯错误
     */
    public static final int EM_SIGN_COMMERR = 0x33;
    /**
     * 参数无效
     */
    public static final int EM_ERRPARAM = 0x8b;
    /**
     * 操作超时
     */
    public static final int EM_TIMEOUT = 0x8a;
    /**
     * 不支持的设备
     */
    public static final int EM_DEVICE_USED = 0x89;
    /**
     * 模块被禁用
     */
    public static final int EM_DEVICE_DISABLE = 0x8D;
    /**
     * 分配空间错误
     */
    public static final int EM_ALLOCERR = 0x8E;
    /**
     * 处理错误
     */
    public static final int EM_ERRHANDLE = 0x8C;

    /**
     * 电磁板断开
     */
    public static final int EM_DISCONNECT = 0xfdc2;
    /**
     * 电签板重新连接
     */
    public static final int EM_RECONNECT = 0xfdc1;

    /**
     * packageName is left unset here and is filled in by getInstance.
     */
    private SignPanel(String deviceName){
        this.deviceName = deviceName;
    }
    /**
     * GBK-encoded as the first request item of the device calls and compared with the name in the
     * signing reply.
     */
    private String deviceName;

    /**
     * Routes every service call and listener registration; set by getInstance.
     */
    private String packageName;

    /**
     * Cache keyed by DeviceKeys.createKey(packageName, deviceName).
     */
    private static Map<String, SignPanel> sInstances = new ConcurrentHashMap<String, SignPanel>();

	/**
	 * Id from ServiceVariable.saveListener for the current signing session; 0 before the first
	 * startSign.
	 */
	private int mOnSignListenerID = 0;

    public static SignPanel getInstance(String deviceName){
        return getInstance(MasterController.getInstance().getDefaultAppName(), deviceName);
    }

    public static SignPanel getInstance(String packageName, String deviceName)
    {
        Precondition.checkNotEmpty(packageName);
        Precondition.checkNotEmpty(deviceName);

        // The lock makes the check and the insert atomic, so the same pair always yields the same
        // panel.
        synchronized(sInstances)
        {
            String key = DeviceKeys.createKey(packageName, deviceName);
            if(sInstances.containsKey(key))
            {
                return sInstances.get(key);
            }
            else
            {
                SignPanel sign = new SignPanel(deviceName);
                sign.packageName = packageName;
                sInstances.put(key, sign);
                return sign;
            }
        }
    }

    /**
     * 释放指定应用的签名板实例及其签名监听
     */
    private static void removeInstance(String packageName)
    {
        synchronized(sInstances)
        {
            // Every cached panel whose key matches the package is dropped, and its signing
            // listener is unregistered.
            for(String key : sInstances.keySet())
            {
                if(DeviceKeys.matchPackageName(key, packageName))
                {
                    SignPanel sign = sInstances.remove(key);
                    if(sign != null)
                    {
                        Integer type = ServiceVariable.removeListener(sign.packageName, sign.mOnSignListenerID);
                        if(type != null){
                            MasterController.getInstance().uninstallListener(packageName, type);
                        }
                    }
                }
            }
        }
    }

    public enum ESP_RES_CMD {
        START,
        HANDSHAKE,
        NUMS,
    }

    /**
     * 事件定义
     *
     */
    public static abstract class OnSignListener extends RemoteListener {

        /**
         * Event id returned by getEventId, used to route the signing reply to this listener.
         */
        public static final int ID = 0x901;

        static final int RECONNECT = 0xfdc1;

        private boolean isStarted;

        public abstract void onCancel();
        public abstract void onSigned();
        public abstract void onFail(int error);
        public abstract void onTimeout();

        public OnSignListener() {
        }

        public void setStarted(boolean started){
            this.isStarted = started;
        }
        public boolean isStarted(){
            return this.isStarted;
        }

        public OnSignListener(PausableHandler handler) {
            super(handler);
        }

        @Override
        public final int getEventId() {
            return ID;
        }

        @Override
        protected final void onListened(Parcel reply) {
            // Unregistering first lets a callback start a new session, because startSign returns
            // early while a listener is still registered.
            stopSignLocal();
            if(reply.dataAvail() == 0){
                logger.error("# OnSignListener | onListened | reply data error!");
                onFail(EM_ERROR);
                return;
            }
            int resultHandle = reply.readInt();
			String name = reply.readString();
            // Unlike the card reader, the name is checked before the status, and a missing or
            // empty name also fails, because equals returns false for it.
            if(!device.deviceName.equals(name)){
                logger.error("# OnSignListener | onListened | device name error: " + name);
                onFail(EM_ERROR);
                return;
            }

            // A non-zero status goes to onFail unchanged.
            if(resultHandle != 0)
            {
                onFail(resultHandle);
                return;
            }

            int uiCommand = reply.readInt();
            int resultWorking = reply.readInt();
            // Only command 1 is accepted; any other value is reported as onFail(EM_ERROR).
            if(uiCommand != 1)
            {
                logger.error("# OnSignListener | onListened | cmd error: " + uiCommand);
                onFail(EM_ERROR);
                return;
            }

            // A working result other than EM_SUCCESS, EM_CANCEL or EM_TIMEOUT is reported through
            // onFail.
            if(resultWorking == EM_SUCCESS)	//签名完成EM_SUCCESS
            {
                onSigned();
            }
            else if(resultWorking == EM_CANCEL)				//签名取消
            {
                onCancel();
            }
			else if(resultWorking == EM_TIMEOUT)			//签名超时
            {
                onTimeout();
            }
            else
            {
                onFail(resultWorking);
            }

        }

        /**
         * Clears the started flag, then has the bound panel remove and uninstall the registration.
         */
        private void stopSignLocal() {
            SignPanel device = this.device;
            synchronized (this){
                setStarted(false);
            }

            device.stopSignLocal();
        }

        public SignPanel getSignPanel(){
            return this.device;
        }

        void setSignPanel(SignPanel device){
            this.device = device;
        }

        @Override
        public void onDetached() {
            synchronized (this){
                setStarted(false);
            }
        }

        /**
         * Bound by startSign; onListened compares the reply against its deviceName.
         */
        private SignPanel device;
    }
	
	/**
	 * Each command is sent as its position plus one, e.g. CHECKSIGNED is sent as 1 and SETPENTHICK
	 * as 7.
	 */
	public enum SignCmd {
		CHECKSIGNED,	//get/set  whether detect the signature is over, deafult is 1
		LANGUAGE,		//get / set language of print defined. Defaultis Chinese Simplified
		DATAFORMAT,		//get / set format of the signature image transfer 0-bmp, 1-pbm. Default value is DATA_TYPE_BMP
		DEJBIGDATAFMT,	//get / set 1-enable,default; 4-disable. Defined by JBIG.If use setting as 0, default as 1
		CALLBRATE,		//calibration of signature
		STORAGE,			//电签板param存储区
		SETPENTHICK		//for set signature pen`s thickness
				
	};
    public static final int DATA_TYPE_BMP = 0;		//use in 'SignCmd.DATAFORMAT'
    public static final int DATA_TYPE_PBM = 1;		//use in 'SignCmd.DATAFORMAT'
    /**
     * Sends request 4099 asynchronously; the signing result arrives through the listener, not as a
     * return value.
     */
    public void startSign(final String specialCode, final int timeout, OnSignListener listener)
        throws RequestException
    {
        Precondition.checkNotNull(listener);
        Precondition.checkNotNull(specialCode);
        final String code = specialCode;

        // A session whose listener is still registered makes this return without an exception and
        // without notifying the new listener.
        if(ServiceVariable.getListener(packageName, mOnSignListenerID)!=null){
            logger.error("### startSign has not finished! ###");
            return;
        }

        synchronized(listener)
        {
            // A listener already started on a different panel is rejected; restarting it on this
            // panel is allowed.
            if (listener.isStarted())
            {
                if (listener.getSignPanel() != this)
                {
                    throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
                }
            }
            listener.setSignPanel(this);
            listener.setStarted(true);
            listener.setPackageName(packageName);
        }

		// Replaces the stored id, so stopSignLocal and endSign act on this session's listener.
		mOnSignListenerID = ServiceVariable.saveListener(packageName, listener);

        new RemoteInvoker() {
            protected void onRequest(Parcel data) {
				data.writeByteArray(StringUtil.getGBK(deviceName));
                data.writeByteArray(StringUtil.getGBK(code));
                // A negative timeout is sent as 0, e.g. -5 becomes 0; other values pass unchanged.
                data.writeInt(timeout<0?0:timeout);
            }
        }.invoke(4099, listener);
    }

    /**
     * 关闭设备
     * @return 开关操作结果
     */
    public boolean closeDevice()
    {
        // The local registration is dropped before request 4098, so a pending session's listener
        // will not be reached through this panel.
        stopSignLocal();
        return new RemoteInvoker() {
            protected void onRequest(Parcel data) {
				data.writeByteArray(StringUtil.getGBK(deviceName));
            }
        }.invoke(4098);
    }

    /**
     * 打开设备
     * @return 开关操作结果
     */
    public boolean openDevice()
    {
        // Request 4097 carries only the device name; true only for a zero status.
        return new RemoteInvoker() {
            protected void onRequest(Parcel data) {
                data.writeByteArray(StringUtil.getGBK(deviceName));
            }
        }.invoke(4097);

    }


    @SuppressWarnings("deprecation")
    @Deprecated
    public boolean stopSign(){
        stopSignLocal();

        return new RemoteInvoker() {
            @Override
            protected void onRequest(Parcel data) {
				data.writeByteArray(StringUtil.getGBK(deviceName));
            }

        }.invoke(4108);
    }

    private void stopSignLocal() {
		// removeListener yields the type only when the listener was still registered, and only
		// then is it uninstalled.
		Integer type = ServiceVariable.removeListener(packageName, mOnSignListenerID);
        if(type != null){
            mMCtl.uninstallListener(packageName, type);
        }
    }

    /**
     * 终止电子签名【应用端，进行分片时，如果出错需要调用本接口来终止内存的处理。】
     */
    public void endSign()
    {
        // While a signing listener is registered this only logs and sends nothing.
        if(ServiceVariable.getListener(packageName, mOnSignListenerID)!=null){
            logger.error("### sign panel should be confirmed or canelled before end sign! ###");
            return;
        }

        Parcel request = Parcel.obtain();
        request.writeByteArray(StringUtil.getGBK(deviceName));
        try {
            // No reply parcel is passed, so the outcome is not checked, and a RequestException is
            // only printed.
            mMCtl.request(packageName, 4100, request);
        }
        catch(RequestException e){
            e.printStackTrace();
        }
        finally {
            request.recycle();
        }
    }

    /**
     * 参数设置
     * @param cmd 电子签名板参数枚举
     * @param param 参数
     * @return 开关操作结果
     */
    public boolean setSignParam(final SignCmd cmd, final int param)
    {
        // When Precondition.checkNotInRange(param, 0, 10) returns true, nothing is sent and the
        // result is false.
        if(Precondition.checkNotInRange(param, 0L, 10L))
            return false;
        return new RemoteInvoker() {
            protected void onRequest(Parcel data) {
				data.writeByteArray(StringUtil.getGBK(deviceName));
                data.writeInt(cmd.ordinal()+1);
                data.writeInt(param);
            }
        }.invoke(4101);
    }

    /**
     * 参数获取
     * @param cmd 电子签名板参数枚举
     * @return 操作结果
     */
    public boolean getSignParam(final SignCmd cmd, final IntegerBuffer param)
    {
        Precondition.checkNotNull(cmd);
        Precondition.checkNotNull(param);
        return new RemoteInvoker() {
            protected void onRequest(Parcel data) {
				data.writeByteArray(StringUtil.getGBK(deviceName));
                data.writeInt(cmd.ordinal()+1);
            }
            // On success the reply's next int after the status is stored in param.
            protected void onResponse(Parcel reply) {
                if(param!=null)
                    param.setData(reply.readInt());
            }
        }.invoke(4102);
    }

    /**
     * 获取签名数据
     * @param data 电子签名数据
     * @param dataLength 电子签名数据长度
     * @return 获取签名数据结果
     */
    public boolean getSignData(final BytesBuffer data, final IntegerBuffer dataLength)
    {
        Precondition.checkNotNull(data);
        Precondition.checkNotNull(dataLength);
        return new RemoteInvoker() {
            protected void onRequest(Parcel data) {
				data.writeByteArray(StringUtil.getGBK(deviceName));
            }
            // The reply holds the length int first, then the image bytes; both are read in that
            // order on success.
            protected void onResponse(Parcel reply) {
                if(dataLength!=null)
                    dataLength.setData(reply.readInt());
                if(data!=null)
                    data.setData(reply.createByteArray());
            }
        }.invoke(4103);
    }

    /**
     * JBIG 压缩
     * @param data 原始数据,必须大于13字节
     * @param compData JBIG压缩后的数据
     * @param dataType 返回的数据类型(0:BMP 1:PBM)
     * @return 压缩操作结果
     */
    public final boolean jbigCompression(final byte[] data, final BytesBuffer compData, final IntegerBuffer dataType)
    {
        Precondition.checkNotNull(data);
        Precondition.checkNotNull(compData);
        Precondition.checkNotNull(dataType);
        return new RemoteInvoker() {
            // Only the raw bytes are sent, without the device name that the device calls include.
            protected void onRequest(Parcel data2) {
                data2.writeByteArray(data);
            }
            protected void onResponse(Parcel reply) {
                // Status 0 sets BMP and 1 sets PBM; any other value leaves dataType unchanged,
                // while compData is still read.
                int uiRet = reply.readInt();
                if(dataType!=null){
                    if(uiRet == 0)
                    {
                        dataType.setData(SignPanel.DATA_TYPE_BMP);
                    }
                    else if(uiRet == 1)
                    {
                        dataType.setData(SignPanel.DATA_TYPE_PBM);
                    }
                }
                if(compData!=null)
                    compData.setData(reply.createByteArray());
            }
        }.invoke(4104);

    }

    /**
     * JBIG 解压缩
     * @param data 原始数据,必须大于13字节
     * @param dataType 返回的数据类型(0:BMP 1:PBM)
     * @param decompData JBIG解压后的数据 返回的数据类型(0:BMP 1:PBM)
     * @return 操作结果
     */
    public final boolean jbigDecompression(final byte[] data, final int dataType, final BytesBuffer decompData)
    {
        Precondition.checkNotNull(data);
        Precondition.checkNotNull(decompData);
        // Any dataType other than 0 or 1 throws IllegalArgumentException before a request is made.
        if(dataType!=0&&dataType!=1)
            throw new IllegalArgumentException("dataType illegal");
        return new RemoteInvoker() {
            protected void onRequest(Parcel data2) {
                data2.writeByteArray(data);
                data2.writeInt(dataType);
            }
            protected void onResponse(Parcel reply) {
                if(decompData!=null)
                    decompData.setData(reply.createByteArray());
            }
        }.invoke(4105);

    }

    /**
     * 压缩打印数据
     * @param data 原始数据:必须是bmp格式，否则无法返回相应的打印数据
     * @param printData 解压后的打印数据
     * @return 操作结果
     */
    public boolean transBitmapToPrinter(final byte[] data, final BytesBuffer printData)
    {
        Precondition.checkNotNull(data);
        Precondition.checkNotNull(printData);
        return new RemoteInvoker() {
            // Only the source bytes are sent; on success printData receives the reply's byte
            // array.
            protected void onRequest(Parcel data2) {
                data2.writeByteArray(data);
            }
            protected void onResponse(Parcel reply) {
                if(printData!=null)
                    printData.setData(reply.createByteArray());
            }
        }.invoke(4106);

    }

    private abstract class RemoteInvoker {
        protected void onRequest(Parcel data){}
        protected void onResponse(Parcel data){}

        /**
         * True only when a non-empty reply starts with status 0; an empty reply, a non-zero status
         * or a RequestException all give false.
         */
        final boolean invoke(int functionCode) {

            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                onRequest(request);
                mMCtl.request(packageName, functionCode, request, reply);
                if(reply.dataAvail()==0){
                    logger.error("# RemoteInvoker | invoke[" + RequestCode.getDescription(functionCode) + "]| reply data error!");
                    return false;
                }
                int errorCode = reply.readInt();
                if(errorCode!=0) {
                    logger.warn("invoke[" + RequestCode.getDescription(functionCode) + "] | error: " + errorCode);
                    return false;
                }else {
                    // Reply data after the status is parsed only when some remains.
                    if(reply.dataAvail()>0)
                        onResponse(reply);
                    return errorCode == 0;
                }
            } catch (RequestException e) {
                e.printStackTrace();
            } finally {
                // Both parcels are recycled on every path, including the early returns.
                request.recycle();
                reply.recycle();
            }
            return false;
        }

        /**
         * Installs the listener before sending so the asynchronous reply is handled; on failure the
         * saved listener is removed and a sign listener receives onFail(EM_ERROR).
         */
        final void invoke(int functionCode, RemoteListener listener) {
            Parcel request = Parcel.obtain();
            try {
                onRequest(request);
                // Installing before the request lets the asynchronous reply be routed to the
                // listener.
                mMCtl.installListener(packageName, listener);
                mMCtl.request(packageName, functionCode, request, listener);
            } catch (RequestException e) {
                e.printStackTrace();
                stopSignLocal();
                if(listener instanceof OnSignListener){
                    OnSignListener signListener = (OnSignListener) listener;
                    synchronized (signListener){
                        signListener.setStarted(false);
                    }
                    signListener.onFail(EM_ERROR);
                }
            }
            finally {
                request.recycle();
            }
        }
    }

    /**
     * Initialized when each instance is created, before any method here uses it.
     */
    private MasterController mMCtl = MasterController.getInstance();
}
