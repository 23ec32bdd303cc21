// Stand-in for the Baidu map SDK's GeoCodeResult (not served by Maven Central): the project reads none of its members.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
