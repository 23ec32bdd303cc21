// Stand-in for the Baidu trace SDK's LatestPointResponse (not served by Maven Central): the answer to a latest-point query.
package com.baidu.trace.api.track;

public class LatestPointResponse {
    public final int status;
    public final String message;

    public LatestPointResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
