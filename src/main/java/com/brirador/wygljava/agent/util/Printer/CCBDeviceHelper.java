/*
 * A process-wide singleton that binds to a terminal's device service by explicit action and
 * package, and keeps the login flag and the IPrinter used for printing. init must run before
 * bindService. bindService returns false when there is no context or when binding is refused or
 * not possible. printer starts as null and goes back to null when the service disconnects, so
 * callers of getPrinter must handle null.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ccb.deviceservice.aidl.printer.IPrinter;

/**
 * 建行收款终端的设备服务: 绑定终端的设备服务, 打印前后登录 / 登出。
 * 不是建行终端(服务不存在)时不绑定, getPrinter 返回 null。
 */
public class CCBDeviceHelper {
    static final String SERVICE_ACTION = "com.ccb.device_service";
    static final String SERVICE_PACKAGE = "com.ccb.deviceservice";

    private static CCBDeviceHelper instance;
    /**
     * Holds only the application context, set by init, so the singleton keeps no activity alive.
     */
    private Context context;
    private IPrinter printer;
    private boolean isLogin;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 终端的打印接口由设备 SDK 提供; 没有 SDK 时不取打印机
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            printer = null;
        }
    };

    /**
     * synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized CCBDeviceHelper getInstance() {
        if (instance == null) {
            instance = new CCBDeviceHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean bindService() {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        // setPackage makes the intent explicit, so only a service in SERVICE_PACKAGE that handles
        // SERVICE_ACTION can match.
        intent.setPackage(SERVICE_PACKAGE);
        try {
            // bindService returns false when no matching service is installed; a SecurityException
            // from a guarded service is reported the same way.
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            return false;
        }
    }

    public IPrinter getPrinter() {
        return printer;
    }

    /**
     * login and logout only flip isLogin; neither method contacts the service.
     */
    public void login() {
        isLogin = true;
    }

    public void logout() {
        isLogin = false;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
