// Stand-in for the lzyzsd JsBridge BridgeWebView (not served by Maven Central): only the members this project calls.
package com.github.lzyzsd.jsbridge;

public class BridgeWebView {
}
