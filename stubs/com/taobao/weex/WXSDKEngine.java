// Stand-in for the Weex SDK's WXSDKEngine (not served by Maven Central): only the members this project calls.
package com.taobao.weex;

public class WXSDKEngine {
}
