// Stand-in for the JPush SDK's JCommonService (not served by Maven Central): only the members this project calls.
package cn.jpush.android.service;

public class JCommonService {
}
