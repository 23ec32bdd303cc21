// Stand-in for the lzyzsd JsBridge BridgeHandler (not served by Maven Central): a native function the page can call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
