// Stand-in for the Tencent Bugly SDK's Beta (upgrade checks) (not served by Maven Central): only the members this project calls.
package com.tencent.bugly.beta;

public class Beta {
    /**
     * Has no effect in this stub.
     */
    public static boolean autoCheckUpgrade = true;
}
