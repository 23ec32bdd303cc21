/*
 * Screen that shows one Weex page. onCreate applies the title-bar setting, then render shows the
 * loading window and renders the url from the intent. When rendering fails, the error message is
 * shown on the screen.
 */
package com.brirador.wygljava.weex.core;

import android.os.Bundle;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Screen of one Weex page: renders the bundle named by the "url" extra; "showTitle" false hides
 * the title bar.
 */
public class WeexActivity extends WeexBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as true, so the title bar stays unless the caller asks to hide
        // it.
        if (!getIntent().getBooleanExtra("showTitle", true)) {
            mTitleBar.setVisibility(View.GONE);
        }
        render();
    }

    @Override
    public void render() {
        String url = getIntent().getStringExtra("url");
        mLoad.showloadWindow();
        weexRender(url, url, null);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        showException(msg);
    }
}
