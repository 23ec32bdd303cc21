// Stand-in for the lzyzsd JsBridge CallBackFunction (not served by Maven Central): only the members this project calls.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
}
