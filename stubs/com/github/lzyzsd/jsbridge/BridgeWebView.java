// Stand-in for the lzyzsd JsBridge BridgeWebView (not served by Maven Central): the project holds its own copy of this
// bridge (com.hd.commonlib.hdjsbridge.BridgeWebView); this type is that view, taking handlers of the lzyzsd types.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

public class BridgeWebView extends com.hd.commonlib.hdjsbridge.BridgeWebView {
    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, final BridgeHandler handler) {
        super.registerHandler(handlerName, new com.hd.commonlib.hdjsbridge.BridgeHandler() {
            @Override
            public void handler(String data, final com.hd.commonlib.hdjsbridge.CallBackFunction function) {
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        function.onCallBack(answer);
                    }
                });
            }
        });
    }
}
