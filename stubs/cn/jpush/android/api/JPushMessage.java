// Stand-in for the JPush SDK's JPushMessage (not served by Maven Central): the project reads none of its members.
package cn.jpush.android.api;

public class JPushMessage {
}
