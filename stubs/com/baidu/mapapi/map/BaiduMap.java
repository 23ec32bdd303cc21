// Stand-in for the Baidu map SDK's BaiduMap (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi.map;

public class BaiduMap {
}
