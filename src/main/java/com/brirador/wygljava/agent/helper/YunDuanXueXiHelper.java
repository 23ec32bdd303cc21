/*
 * Opens the web view activity on the server's menu proxy page with a fixed SystemFlag. It appends
 * the query parameters that MenuUtils.getParam derives from that address and passes a fixed title
 * as an extra.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.content.Intent;

import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.brirador.wygljava.application.MenuUtils;

/**
 * 云端学习: 经服务器的菜单代理页(与 EHR 同一方式)在网页中打开
 */
public class YunDuanXueXiHelper {

    public static void open(Context context) {
        String url = LocalStoreSingleton.getInstance().getServer_ROOT() + "MainUI/MenuProxy.aspx?SystemFlag=yunduanxuexi";
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("matterUrl", url + MenuUtils.getParam(url));
        intent.putExtra("matterTitle", "云端学习");
        context.startActivity(intent);
    }
}
