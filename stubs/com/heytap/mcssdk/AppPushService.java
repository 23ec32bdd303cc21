// Stand-in for the heytap (OPPO) push SDK's AppPushService (not served by Maven Central): only the members this project calls.
package com.heytap.mcssdk;

public class AppPushService {
}
