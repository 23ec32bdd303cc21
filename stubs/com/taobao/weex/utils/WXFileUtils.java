// Stand-in for the Weex SDK's WXFileUtils (not served by Maven Central): only the members this project calls.
package com.taobao.weex.utils;

public class WXFileUtils {
}
