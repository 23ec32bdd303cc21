// Stand-in for the heytap (OPPO) push SDK's SptDataMessage (not served by Maven Central).
package com.heytap.mcssdk.mode;

public class SptDataMessage extends BaseMode {
}
