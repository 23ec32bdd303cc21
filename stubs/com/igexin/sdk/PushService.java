// Stand-in for the Getui push SDK's PushService (not served by Maven Central): only the members this project calls.
package com.igexin.sdk;

public class PushService {
}
