/*
 * Hosts an H5 page in a BridgeWebView and gives it native services through named JS bridge
 * handlers. initData sets up the WebView, loads the page and shows JavaScript alerts as native
 * dialogs. initListener registers handlers that return login and server settings from
 * LocalStoreSingleton, start a QR scan, or log debug text. The scan handler saves the page's
 * callback in mFunction, and onActivityResult later sends the scanned text back through it.
 */
package com.brirador.wygljava.activity.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.soldatix.saoma.MipcaActivityCapture;

public class ChargeWebActivity extends ChargeBaseActivity {

    private final String TAG = "ChargeWebActivity";

    private BridgeWebView webView;

    /**
     * Holds the callback of the latest scan request only; each new request overwrites it, so an
     * earlier pending request never gets an answer.
     */
    private CallBackFunction mFunction;

    private LocalStoreSingleton local;

    /**
     * Request code for the scanner screen, matched in onActivityResult.
     */
    private final int WEB_QRCODE_SCAN = 10;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_web;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        local = LocalStoreSingleton.getInstance();

        WebSettings localSettings = webView.getSettings();
        localSettings.setJavaScriptEnabled(true);
        localSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        localSettings.setBuiltInZoomControls(true);
        localSettings.setDisplayZoomControls(false);
        localSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
        localSettings.setAppCacheEnabled(true);//开启application Cache功能
        // LOAD_NO_CACHE makes each load come from the network and skips the HTTP cache.
        localSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        localSettings.setDomStorageEnabled(true);//开启DOM storage API功能
        localSettings.setAllowFileAccess(true);//设置可以访问文件
        localSettings.setAppCacheMaxSize(1024 * 1024 * 8);//最大缓存
        localSettings.setDatabaseEnabled(true);
        localSettings.setNeedInitialFocus(false);
        //设置以下这些，以适应移动设备
        localSettings.setUseWideViewPort(true);
        localSettings.setLoadsImagesAutomatically(true);
        localSettings.setLoadWithOverviewMode(true);
        //设置滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Remote WebView debugging is turned on only for debuggable builds; the guard is there
        // because this static call exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            BridgeWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.loadUrl("http://203.0.113.10:1061/H5/dist/index.html");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The dialog cannot be cancelled, so the page's alert stays blocked until OK calls
                // result.confirm; returning true tells the WebView the alert was handled, so it
                // shows no default one.
                AlertDialog.Builder b = new AlertDialog.Builder(ChargeWebActivity.this)
                        .setMessage(message).setPositiveButton("ok",
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                });
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }
        });
    }

    @Override
    protected void initListener() {
        // Handler names must match the names the page calls through the bridge.
        webView.registerHandler("qrcodeScan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mFunction = function;
                Intent mIntent = new Intent(ChargeWebActivity.this, MipcaActivityCapture.class);
                startActivityForResult(mIntent, WEB_QRCODE_SCAN);
            }
        });
        webView.registerHandler("getProConfig", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Values are read from the store at call time, so the page gets the current login
                // and server settings each time it asks.
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                json.put("serverUrl", local.getServerUrl());
                json.put("serverROOT", local.getServer_ROOT());
                json.put("exID", local.getExtID());
                json.put("userToken", local.getUserToken());
                json.put("userID", local.getUserId());
                json.put("userName", local.getUserName());
                json.put("precinctID", local.getPrecinctID());
                json.put("precinctName", local.getPrecinctName());
                json.put("javaApiURL", local.getJavaApiURL());
                json.put("subDBConfigID", local.getSubDBConfigID());

                function.onCallBack(json.toString());
            }
        });
        webView.registerHandler("debug", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // This handler never calls function, so the page's callback for "debug" gets no
                // reply.
                Log.i(TAG, "handler = debug, data from web = " + data);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, so a cancelled scan leaves the page's callback
        // unanswered; the scanner returns its text under "result".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case WEB_QRCODE_SCAN:
                    String result = data.getStringExtra("result");
                    mFunction.onCallBack(result);
                    break;
            }
        }
    }
}
