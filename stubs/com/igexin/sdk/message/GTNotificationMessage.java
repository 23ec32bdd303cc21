// Stand-in for the Getui push SDK's GTNotificationMessage (not served by Maven Central): the project reads none of its members.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
