// Stand-in for the JPush SDK's NotificationMessage (not served by Maven Central): only the members this project calls.
package cn.jpush.android.api;

public class NotificationMessage {
}
