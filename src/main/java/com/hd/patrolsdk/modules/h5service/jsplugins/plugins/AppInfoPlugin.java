/*
 * Answers the page with a JSON snapshot of the logged-in user and the device. doMethod calls
 * getAppInfo, which reads the package version through the top Activity. It then fills an AppInfo
 * from the current user, Build fields and fixed values, and serializes it with Gson. If the
 * package lookup fails, the exception is only logged and the page gets no callback.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.h5service.jsplugins.H5BridgeMethod;
import com.hd.patrolsdk.utils.AppBackgroundMonitor;
import com.hd.patrolsdk.utils.log.L;

/**
 * Description: JS Bridge App info
 */
public class AppInfoPlugin extends Plugin {
    private static final String TAG = AppInfoPlugin.class.getSimpleName();

    @Override
    public void doMethod(String data, CallBackFunction callBackFunction) {
        L.i("functionName = " + getMethodName() + ", data from h5 = " + data);
        try {
            getAppInfo(callBackFunction);
        } catch (PackageManager.NameNotFoundException e) {
            L.e("Exception" + e.toString());
        }

    }

    private void getAppInfo(CallBackFunction callBackFunction) throws PackageManager.NameNotFoundException {
        Activity activity = AppBackgroundMonitor.getInstance().getTopActivity();
        // Throws NameNotFoundException if the lookup fails; the exception reaches doMethod before
        // any AppInfo is built.
        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        AppInfo info = new AppInfo();
        info.setUname(getUserName());
        info.setTerminal_name(getTerminalName());
        info.setTerminal_type(getTerminalType());
        // client_version holds the Android release string from Build.VERSION.RELEASE, not an SDK
        // level number.
        info.setClient_version(Build.VERSION.RELEASE);
        info.setApp_version(packageInfo.versionName);
        info.setToken(getToken());
        info.setName(getName());
        info.setOs_type(getOsType());

        // Gson writes each AppInfo field under its own name, so the JSON keys are uname,
        // terminal_name, token and so on; renaming a field changes the key the page reads.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder
                .disableHtmlEscaping()//防止特殊字符时被自动转义，
                .create();
        callBackFunction.onCallBack(gson.toJson(info));
    }

    private String getUserName() {
        return CurrentUserManager.get().getCurrentUser().getName();
    }

    private String getTerminalName() {
        // Joins brand and model with one space, so a BRAND of "B" and a MODEL of "M" give "B M".
        return Build.BRAND + " " + Build.MODEL;
    }

    private String getToken() {
        return CurrentUserManager.get().getCurrentUser().getToken();
    }

    /**
     * name and uname always carry the same value, both read from the current user.
     */
    private String getName() {
        return getUserName();
    }

    private String getOsType() {
        return "";
    }

    private String getTerminalType() {
        return "Android";

    }

    @Override
    public String getMethodName() {
        return H5BridgeMethod.GET_APP_INFO;
    }


    /**
     * Holder used only for serialization; it has setters but no getters, because Gson reads the
     * fields directly by reflection.
     */
    class AppInfo {
        private String uname;//【取】 登录用户名称(可等同name)
        private String terminal_name;//【取】 终端品牌和型号
        private String terminal_type;//【取】 终端类型(如Android)
        private String client_version;//【取】 系统版本(如7.1.2)
        private String app_version;//【取】 当前程序版本号
        private String token;//【取】 请求token
        private String name; // 登录用户名称
        private String os_type; //当前客户端类型

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setTerminal_name(String terminal_name) {
            this.terminal_name = terminal_name;
        }

        public void setTerminal_type(String terminal_type) {
            this.terminal_type = terminal_type;
        }

        public void setClient_version(String client_version) {
            this.client_version = client_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOs_type(String os_type) {
            this.os_type = os_type;
        }
    }

}
