// Stand-in for the Weex SDK's InitConfig (not served by Maven Central): only the members this project calls.
package com.taobao.weex;

public class InitConfig {
}
