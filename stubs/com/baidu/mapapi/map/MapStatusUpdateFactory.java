// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
}
