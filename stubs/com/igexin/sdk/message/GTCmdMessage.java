// Stand-in for the Getui push SDK's GTCmdMessage (not served by Maven Central): only the members this project calls.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
