// Stand-in for the heytap (OPPO) push SDK's AppMessage (not served by Maven Central).
package com.heytap.mcssdk.mode;

public class AppMessage extends BaseMode {
}
