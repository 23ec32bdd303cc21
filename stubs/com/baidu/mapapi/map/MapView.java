// Stand-in for the Baidu map SDK's MapView, a plain view that draws no map (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi.map;

public class MapView {
}
