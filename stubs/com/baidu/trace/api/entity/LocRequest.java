// Stand-in for the Baidu trace SDK's LocRequest (not served by Maven Central): a request for the current location.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

public class LocRequest extends BaseRequest {
    public LocRequest(long serviceId) {
        super(0, serviceId);
    }
}
