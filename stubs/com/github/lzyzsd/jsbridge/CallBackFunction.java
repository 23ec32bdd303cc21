// Stand-in for the lzyzsd JsBridge CallBackFunction (not served by Maven Central): the answer a handler sends back to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
