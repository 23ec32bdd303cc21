/*
 * Supplies the traceId and terminalVersion header values that the RestfulClient interceptors read
 * on every request.
 */
package com.hd.restful;

public interface RestfulConfig {
    String traceId();
    String terminalVersion();
}
