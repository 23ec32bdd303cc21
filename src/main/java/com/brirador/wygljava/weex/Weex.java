/*
 * Opens Weex pages in WeexActivity and carries one JS callback from the page that opens to the
 * page it opens. getPath gives bundle addresses, with %s slots for the page's parameters.
 * startActivity and startActivityForResult pack url and showTitle into an intent. setCallback and
 * getCallback pass a callback through one static slot, which the opened page empties when it reads
 * it; doCallback later answers that callback.
 */
package com.brirador.wygljava.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirador.wygljava.weex.core.WeexActivity;
import com.taobao.weex.bridge.JSCallback;

/**
 * Weex 页面入口: 页面路径表, 打开页面, 以及页面关闭时回传给 JS 的回调
 */
public class Weex {
    /** 本地页面包的根路径 */
    public static final String BUNDLE_ROOT = "file://assets/weex/";
    private static JSCallback callback;

    /**
     * 编号对应的页面路径; 带参数的页面有 %s 占位 (个数与调用方 String.format 所给参数相同), 其余页面不带
     */
    public static String getPath(int index) {
        if (index < 0) {
            return BUNDLE_ROOT + "index.js";
        }
        String page = BUNDLE_ROOT + "page" + index + ".js";
        switch (index) {
            case 10: // 物料详情: 物料 ID, 仓库 ID
                return page + "?id=%s&warehouseId=%s";
            case 24: // 资产详情: 入库明细 ID, 或扫码所得的资产名
                return page + "?id=%s&name=%s";
            case 11: // 入库单详情
            case 12: // 出库单详情
            case 17: // 消息对应的业务
                return page + "?id=%s";
            default:
                return page;
        }
    }

    public static void setCallback(JSCallback jsCallback) {
        callback = jsCallback;
    }

    /** 取出并清除当前回调, 由打开的页面持有 */
    public static JSCallback getCallback() {
        // The slot holds one callback. A second setCallback before the opened page reads the slot
        // replaces the first callback, and a second getCallback returns null.
        JSCallback c = callback;
        callback = null;
        return c;
    }

    public static void doCallback(JSCallback jsCallback, Object... data) {
        if (jsCallback != null) {
            // Only the first value reaches JS. No values, or a null array, answer null.
            jsCallback.invoke(data == null || data.length == 0 ? null : data[0]);
        }
    }

    public static void startActivity(Context context, String url, boolean showTitle) {
        startActivity(context, url, showTitle, null);
    }

    public static void startActivity(Context context, String url, boolean showTitle, Bundle bundle) {
        context.startActivity(buildIntent(context, url, showTitle, bundle));
    }

    public static void startActivityForResult(Activity activity, String url, boolean showTitle, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, url, showTitle, null), requestCode);
    }

    static Intent buildIntent(Context context, String url, boolean showTitle, Bundle bundle) {
        Intent intent = new Intent(context, WeexActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        // Bundle extras are added after url and showTitle, so bundle keys with those names
        // override them.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
