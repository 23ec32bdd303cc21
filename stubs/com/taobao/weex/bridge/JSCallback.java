// Stand-in for the Weex SDK's JSCallback (not served by Maven Central): hands a result back to the page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
