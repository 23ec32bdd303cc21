// Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
}
