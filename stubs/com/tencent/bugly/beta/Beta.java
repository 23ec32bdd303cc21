// Stand-in for the Tencent Bugly SDK's Beta (not served by Maven Central): only the members this project calls.
package com.tencent.bugly.beta;

public class Beta {
}
