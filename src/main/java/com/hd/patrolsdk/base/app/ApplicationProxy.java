/*
 * Runs application-wide startup for the real Application, which passes itself into onCreate. The
 * instance is kept in a static field that other classes read through getInstance. Startup first
 * stores that instance, then returns early in any process whose name differs from the package
 * name. As a result, logging, database, push dispatchers, HTTP client, crash reporting, chat and
 * notifications are set up in the main process only. The HTTP setup registers a config whose
 * callbacks run later, reading the package version and current user at that time. Process
 * detection uses the framework on Android 9 and up and /proc before that.
 */
package com.hd.patrolsdk.base.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.alrebex.it.hdtoolkits.app.AppTrace;

import com.hd.patrolsdk.base.media.WarnToneUtils;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.message.DecorationDispatcher;
import com.hd.patrolsdk.message.DeleveryOrderDispatcher;
import com.hd.patrolsdk.message.PaidServiceDispatcher;
import com.hd.patrolsdk.message.PatrolDispatcher;
import com.hd.patrolsdk.message.TaskDispatcher;
import com.hd.patrolsdk.message.core.SDKPushManager;
import com.hd.patrolsdk.modules.chat.tool.ChatClient;
import com.hd.patrolsdk.modules.chat.tool.NotificationHelper;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.hd.patrolsdk.utils.AppBackgroundMonitor;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.patrolsdk.utils.network.StdRandom;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulConfig;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ApplicationProxy {
    /**
     * Set at the start of onCreate, before the process check, so getInstance returns the
     * application in every process; it stays null until onCreate runs.
     */
    private static Application appInstance;
    /** 提醒工具类 */
    public WarnToneUtils mRemindUtils;

    /** 当前定位纬度 */
    public double mLat;
    /** 当前定位经度 */
    public double mLon;

    public static Application getInstance() {
        return ApplicationProxy.appInstance;
    }

    public void onCreate(Application appInstance) {
        ApplicationProxy.appInstance = appInstance;
        L.d("ApplicationProxy:onCreate(" + appInstance + "):57");

        //如果是运行在远程服务进程中，跳过初始化代码
        if (isNotMainProcess()) {
            L.i("onCreate: the service process");
            return;
        }

        //日志模块
        BHLog.init(ApplicationProxy.appInstance);
        //数据库
        DatabaseManager.get().initBaseDB(appInstance);
        //消息通道
        if (PatrolSDK.SUPPORT_PATROL) {
            // Push messages get dispatchers only when patrol support is switched on; otherwise
            // none are registered.
            initMessageEngine();
        }

        //初始化网络模块
        initHttpService();
        /**提醒工具类*/
        mRemindUtils = WarnToneUtils.getInstance();

        //bugly
        initBugly();

        //chat sdk
        initChatClient(appInstance);

        // Registers the background monitor for lifecycle callbacks of every activity in this
        // application.
        appInstance.registerActivityLifecycleCallbacks(AppBackgroundMonitor.getInstance());

        // 性能监控初始化
        AppTrace.setContext(appInstance, 1090007);

        NotificationHelper.init(appInstance);
    }

    /**
     * Registers five dispatchers on the shared push manager, each under its own key string.
     */
    private void initMessageEngine() {
        SDKPushManager.getInstance().registerDispatcher("moduleTask", new TaskDispatcher());
        SDKPushManager.getInstance().registerDispatcher("modulePatrol", new PatrolDispatcher());
        SDKPushManager.getInstance().registerDispatcher("deleveryOrder", new DeleveryOrderDispatcher());
        SDKPushManager.getInstance().registerDispatcher("paidServiceOrder", new PaidServiceDispatcher());
        SDKPushManager.getInstance().registerDispatcher("decorateServiceOrder", new DecorationDispatcher());
    }

    /**
     * 初始化网络模块
     */
    public void initHttpService() {
        RestfulClient.init(new RestfulConfig() {
            @Override
            public String terminalVersion() {
                // 必须有值，获取失败时返回默认版本
                try {
                    PackageInfo pckMan = appInstance.getPackageManager().getPackageInfo(appInstance.getPackageName(), 16384);
                    // Drops the last dot-separated part of versionName, e.g. 2.3.1 becomes 2.3; if
                    // the package lookup throws NameNotFoundException, the fallback below is
                    // returned instead.
                    return pckMan.versionName.substring(0, pckMan.versionName.lastIndexOf("."));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return "1.0.0";
            }

            @Override
            public String traceId() {
                // 未登录的时候为防止为null，填充一串0
                String userId = CurrentUserManager.get().getCurrentUser() != null ?
                        CurrentUserManager.get().getCurrentUser().getUserId() : "00000000000000000000000000000000";
                // Built fresh each time it is asked for: the current time in milliseconds, a fixed
                // 0201 segment, seven random characters, then the user id or its fallback.
                return TimeUtils.getNowMills() + "0201" + StdRandom.genRandomString(7) + userId;
            }
        });
    }

    /**
     * Reads the package and process names, sets Bugly's upgrade flag, and only then calls
     * Bugly.init with the application context.
     */
    private void initBugly() {
        // 只允许主进程上报
        Context context = ApplicationProxy.appInstance.getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setUploadProcess(processName == null || processName.equals(packageName));

        // 关闭自动检查升级
        Beta.autoCheckUpgrade = false;
        Bugly.init(appInstance.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initChatClient(Application appInstance) {
        ChatClient.get().init(appInstance);
    }

    /**
     * 是否在其他进程中运行
     */
    private boolean isNotMainProcess() {
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // A null name, which getProcessName returns on any read failure, counts as a non-main
        // process, so onCreate then skips all initialisation.
        return processName == null || !processName.equalsIgnoreCase(appInstance.getPackageName());
    }

    /**
     * From Android 9 the framework names the process; before that, reads /proc/<pid>/cmdline and
     * returns its first line trimmed, or null on any failure. The reader is closed on both paths.
     */
    private String getProcessName(int pid) {
        // On Android 9 and up the pid argument is ignored and the framework reports the calling
        // process's own name.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) return Application.getProcessName();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            reader.close();
            return processName;
        } catch (Throwable throwable) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            throwable.printStackTrace();
        }
        return null;
    }
}
