// Stand-in for the Weex SDK's WXRenderStrategy (not served by Maven Central): only the members this project calls.
package com.taobao.weex.common;

public enum WXRenderStrategy { APPEND_ASYNC, APPEND_ONCE }
