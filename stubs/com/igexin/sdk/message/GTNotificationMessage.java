// Stand-in for the Getui push SDK's GTNotificationMessage (not served by Maven Central): only the members this project calls.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
