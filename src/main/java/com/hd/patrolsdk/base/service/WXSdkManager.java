/*
 * Holds one lazily created, app-wide IWXAPI bound to WX_SHARE_APPID, which WXEntryActivity uses to
 * decode WeChat callbacks.
 */
package com.hd.patrolsdk.base.service;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description: 微信SDK管理类
 **/
public class WXSdkManager {

    private static final String WX_SHARE_APPID = "YOUR_WX_APP_ID";

    //微信分享 start
    private IWXAPI mWXApi = null;

    private static WXSdkManager sWXSdkManager = null;

    /**
     * Synchronized so that concurrent first calls cannot create two managers.
     */
    public synchronized static WXSdkManager getsInstance() {
        if (sWXSdkManager == null) {
            sWXSdkManager = new WXSdkManager();
        }
        return sWXSdkManager;
    }

    public IWXAPI getWXApi() {
        if (mWXApi == null) {
            // Created with the application's base context on first use and registered with the
            // same app id only then; later calls reuse the same instance.
            mWXApi = WXAPIFactory.createWXAPI(ApplicationProxy.getInstance().getBaseContext(), WX_SHARE_APPID, true);
            mWXApi.registerApp(WX_SHARE_APPID);
        }

        return mWXApi;
    }
    //微信分享 end
}
