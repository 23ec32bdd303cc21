// Stand-in for the JPush SDK's CmdMessage (not served by Maven Central): the project reads none of its members.
package cn.jpush.android.api;

public class CmdMessage {
}
