/*
 * Answers the H5 getNetworkType call with the device's connectivity: doMethod fills an
 * H5NetworkType with a connected flag and a label from getNetTypeStr, turns it into JSON with
 * GsonUtil, and hands the string to the JS side through the callback.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import cn.alrebex.it.hdtoolkits.network.NetworkUtils;
import cn.alrebex.it.logger.BHLog;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.restful.model.bean.H5NetworkType;

/**
 * 该类主要用于返回当前设备网络连接类型
 * 网络状态类型
 * 2G/3G/4G/WIFI/UNKNOWN/NOTREACHABLE/WWAN
 */

public class NetworkTypePlugin extends Plugin {

    private static final String TAG = "NetworkTypePlugin";

    @Override
    public void doMethod(String data, CallBackFunction function) {
        BHLog.i(TAG, "functionName = " + getMethodName() + ", data from h5 = " + data);

        H5NetworkType networkType = new H5NetworkType();
        // The availability flag and the type label come from two separate NetworkUtils queries
        // made during this call.
        networkType.setNetworkAvailable(NetworkUtils.isConnected());
        networkType.setNetworkType(getNetTypeStr());
        /**
         * JavaBean对象通过jsonObj2Str(Object object)方法转json字符串
         */
        String jsonStr = GsonUtil.jsonObj2Str(networkType);

        BHLog.i(TAG, "onCallBack, json=" + jsonStr);
        /**
         * onCallBack()会将json字符串传递给JS端
         */
        function.onCallBack(jsonStr);
    }

    /**
     * Maps the NetworkUtils enum to the labels the page expects; for example NETWORK_4G gives "4G"
     * and NETWORK_NO gives "NOTREACHABLE", while any value not listed, including null, falls
     * through to "WWAN".
     */
    private String getNetTypeStr() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            return "WIFI";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            return "4G";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            return "3G";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            return "2G";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
            return "UNKNOWN";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            return "NOTREACHABLE";
        } else {
            return "WWAN";
        }
    }

    /**
     * H5 pages invoke this plugin by this name, and the same string appears in the log line of
     * doMethod.
     */
    @Override
    public String getMethodName() {
        return "getNetworkType";
    }
}
