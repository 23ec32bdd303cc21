// Stand-in for the Baidu map SDK's SDKInitializer (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi;

public class SDKInitializer {
}
