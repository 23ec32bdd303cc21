// Stand-in for the Weex SDK's JSCallback (not served by Maven Central): only the members this project calls.
package com.taobao.weex.bridge;

public interface JSCallback {
}
