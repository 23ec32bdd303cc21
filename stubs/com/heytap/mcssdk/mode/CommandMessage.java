// Stand-in for the heytap push SDK's CommandMessage (not served by Maven Central): only the members this project calls.
package com.heytap.mcssdk.mode;

public class CommandMessage {
}
