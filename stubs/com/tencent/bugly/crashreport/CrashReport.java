// Stand-in for the Tencent Bugly SDK's CrashReport (not served by Maven Central): only the members this project calls.
package com.tencent.bugly.crashreport;

public class CrashReport {
}
