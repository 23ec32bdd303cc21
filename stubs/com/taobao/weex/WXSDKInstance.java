// Stand-in for the Weex SDK's WXSDKInstance (not served by Maven Central). Weex pages run on a native JS engine that is
// not on this machine: a render reports an exception to the render listener (on the main thread) and draws nothing.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    static final String ERR_NO_ENGINE = "wx_no_js_engine";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IWXRenderListener renderListener;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    /**
     * Unlike the Weex SDK, which runs the page's JS and builds its views, this stub never renders:
     * render and renderByUrl only post an exception to the listener on the main thread.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       int width, int height, WXRenderStrategy flag) {
        fail("no Weex JS engine on this machine: " + pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            int width, int height, WXRenderStrategy flag) {
        fail("no Weex JS engine on this machine: " + url);
    }

    private void fail(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (renderListener != null && !destroyed) {
                    renderListener.onException(WXSDKInstance.this, ERR_NO_ENGINE, msg);
                }
            }
        });
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }
}
