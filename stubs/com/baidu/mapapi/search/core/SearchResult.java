// Stand-in for the Baidu map SDK's SearchResult (not served by Maven Central): only the members this project calls.
package com.baidu.mapapi.search.core;

public class SearchResult {
}
