// Stand-in for the Getui push SDK's GTIntentService (not served by Maven Central): only the members this project calls.
package com.igexin.sdk;

public abstract class GTIntentService {
}
