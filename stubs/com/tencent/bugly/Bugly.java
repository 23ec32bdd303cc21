// Stand-in for the Tencent Bugly SDK's Bugly (not served by Maven Central): only the members this project calls.
package com.tencent.bugly;

public class Bugly {
}
