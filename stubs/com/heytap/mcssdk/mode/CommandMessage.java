// Stand-in for the heytap (OPPO) push SDK's CommandMessage (not served by Maven Central).
package com.heytap.mcssdk.mode;

public class CommandMessage extends BaseMode {
}
