/*
 * Chooses the print path for one screen. The constructor tries to bind the built-in printer
 * service. print then hands the bound IWoyouService and a shared error callback to the
 * OnPrintListener, or falls back to the listener's bluetooth path with a PrintDataService. Binding
 * is asynchronous, so a print called right after construction still takes the bluetooth path until
 * onServiceConnected runs. destroy must be called when the activity goes away, to unbind and drop
 * the service.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 系统打印: 商米内置打印机(绑定打印服务)优先, 没有时用蓝牙打印机
 */
public class PrinterUtils {
    static final String SUNMI_PACKAGE = "woyou.aidlservice.jiuiv5";
    static final String SUNMI_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    private Activity activity;
    private OnPrintListener listener;
    private IWoyouService woyouService;
    private boolean isBound;
    /**
     * Created with no output stream, so its send returns false until the bluetooth path gives it
     * one.
     */
    private PrintDataService printService = new PrintDataService();

    private final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Set only here, and cleared on disconnect or by destroy; print reads it to pick the
            // path.
            woyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }
    };

    /**
     * One callback shared by all prints on this instance; only onRaiseException does anything.
     */
    private final ICallback callback = new ICallback.Stub() {
        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
        }

        @Override
        public void onRaiseException(int code, final String msg) throws RemoteException {
            // 打印机异常(缺纸、过热等)在界面线程提示
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "打印失败: " + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    public PrinterUtils(Activity activity, OnPrintListener listener) {
        this.activity = activity;
        this.listener = listener;
        Intent intent = new Intent(SUNMI_ACTION);
        intent.setPackage(SUNMI_PACKAGE);
        try {
            // isBound records whether bindService accepted the request, so destroy unbinds only in
            // that case; the service may not be connected yet at this point.
            isBound = activity.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            isBound = false;
        }
    }

    /**
     * 打印: 商米打印服务已连接时用商米打印, 否则用蓝牙打印
     *
     * @param isReprint 自动(重新)打印时未连接打印机只提示; 手动打印时打开票据预览
     */
    public void print(Activity activity, boolean isReprint) {
        // Without a listener there is no print function to call.
        if (listener == null) {
            return;
        }
        if (woyouService != null) {
            listener.sunmiPrintFunc(woyouService, callback);
        } else {
            // Passes isReprint true as 1 and false as 2 in sumBluetoothSize; what each number does
            // is up to the listener.
            listener.bluetoothPrintFunc(printService, activity, isReprint ? 1 : 2);
        }
    }

    public void destroy() {
        if (isBound) {
            // Unbinding does not trigger onServiceDisconnected, which is why woyouService is
            // cleared by hand below.
            activity.unbindService(connService);
            isBound = false;
        }
        woyouService = null;
    }

    public interface OnPrintListener {
        void sunmiPrintFunc(IWoyouService woyouService, ICallback callback);

        void bluetoothPrintFunc(PrintDataService printService, Activity activity, int sumBluetoothSize);
    }
}
