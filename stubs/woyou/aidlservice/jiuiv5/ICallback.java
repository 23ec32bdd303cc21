// Stand-in for the Sunmi printer service's ICallback (AIDL) (not served by Maven Central): only the members this project calls.
package woyou.aidlservice.jiuiv5;

public interface ICallback {
}
