/*
 * Listens for system connectivity-change broadcasts and, whenever a check finds a network
 * connected, posts a NetConnectedEvent on the default EventBus so subscribers can react to
 * reconnection. On devices below Lollipop it tests the Wi-Fi and mobile NetworkInfo directly; on
 * newer ones it delegates to NetWorkUtils.isNetworkConnected. Nothing is posted when the network
 * is lost. An event is posted on every matching broadcast while connected, so subscribers may see
 * it more than once.
 */
package com.hd.patrolsdk.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.hd.patrolsdk.eventbus.NetConnectedEvent;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.log.L;

import org.greenrobot.eventbus.EventBus;

/**
 *  网络状态监听广播接受者
 *
 */

public class NetworkStateReceiver extends BroadcastReceiver {
    /*
    * 检测网络状态发生改变的广播
    * */

    @Override
    public void onReceive(Context context, Intent mIntent) {
        // Broadcasts with any other action are ignored, and the action comparison ignores case.
        if(mIntent!=null&&mIntent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)){
            /*
            * 系统网络状态发生改变的广播
            * */
                L.i("网络状态发生变化");
            if (Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.LOLLIPOP) {
                L.d("API level 小于22");
                ConnectivityManager mConnectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo_wifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The mobile info is null-checked because a device may report no mobile network
                // type; either Wi-Fi or mobile being connected is enough to post the event.
                NetworkInfo mNetworkInfo_mobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                //获取网络连接的信息
                if(mNetworkInfo_wifi.isConnected() ||(mNetworkInfo_mobile != null && mNetworkInfo_mobile.isConnected())){
                    L.i("网络连接上了");
                    EventBus.getDefault().post(new NetConnectedEvent());
                }
            } else {
                L.d("API level 大于22");
                boolean isNetEnable = NetWorkUtils.isNetworkConnected(context);
                if (isNetEnable) {
                    L.i("网络连接上了");
                    EventBus.getDefault().post(new NetConnectedEvent());
                }
            }
        }
    }
}
