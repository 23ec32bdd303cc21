// Stand-in for the Baidu trace SDK's UpdateEntityResponse (not served by Maven Central): the answer to an entity update.
package com.baidu.trace.api.entity;

public class UpdateEntityResponse {
    public final int status;
    public final String message;

    public UpdateEntityResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
