// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
