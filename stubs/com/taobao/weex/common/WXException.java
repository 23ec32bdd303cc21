// Stand-in for the Weex SDK's WXException (not served by Maven Central): only the members this project calls.
package com.taobao.weex.common;

public class WXException {
}
