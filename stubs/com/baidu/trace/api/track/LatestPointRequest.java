// Stand-in for the Baidu trace SDK's LatestPointRequest (not served by Maven Central): only the members this project calls.
package com.baidu.trace.api.track;

public class LatestPointRequest {
}
