/*
 * Opens help pages held on the server in a WebViewActivity. Each HelpUrlEnum entry carries the
 * title and path that open puts into the intent.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Context;
import android.content.Intent;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

/**
 * 收费帮助: 打开服务端的帮助页
 */
public class ChargeHelpActivity extends WebViewActivity {

    public enum HelpUrlEnum {
        CHARGE_HELP("收费帮助", "/Help/ChargeHelp.html");

        final String title;
        final String path;

        HelpUrlEnum(String title, String path) {
            this.title = title;
            this.path = path;
        }
    }

    public static void open(Context context, HelpUrlEnum help) {
        Intent intent = new Intent(context, ChargeHelpActivity.class);
        intent.putExtra("Title", help.title);
        // The URL is the server URL with "/newseeserver.aspx" removed, plus the path:
        // "X/newseeserver.aspx" becomes "X/Help/ChargeHelp.html". If that segment is absent, the
        // path is appended to the full server URL.
        intent.putExtra("URL", LocalStoreSingleton.getInstance().getServerUrl().replace("/newseeserver.aspx", "") + help.path);
        context.startActivity(intent);
    }
}
