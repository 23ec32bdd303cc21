// Stand-in for the Baidu map SDK's DistanceUtil (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi.utils;

public class DistanceUtil {
}
