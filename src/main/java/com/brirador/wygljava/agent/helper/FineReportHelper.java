/*
 * Lazily creates one shared instance whose only job is to start the in-app web view on the report
 * login menu entry, using the intent that MenuUtils builds for that entry.
 */
package com.brirador.wygljava.agent.helper;

import android.app.Activity;

import com.brirador.wygljava.application.MenuUtils;

/**
 * 报表(H5): 经报表登录页打开
 */
public class FineReportHelper {
    private static FineReportHelper instance;

    public static synchronized FineReportHelper getInstance() {
        if (instance == null) {
            instance = new FineReportHelper();
        }
        return instance;
    }

    public void openH5(Activity activity) {
        activity.startActivity(MenuUtils.GetWebviewIntent(activity, MenuUtils.OAMenu_FineReport_Login));
    }
}
