// Stand-in for the heytap push SDK's AppMessage (not served by Maven Central): only the members this project calls.
package com.heytap.mcssdk.mode;

public class AppMessage {
}
