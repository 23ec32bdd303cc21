// Stand-in for the Baidu map SDK's LatLng (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi.model;

public class LatLng {
}
