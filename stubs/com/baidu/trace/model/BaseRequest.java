// Stand-in for the Baidu trace SDK's BaseRequest (not served by Maven Central): only the members this project calls.
package com.baidu.trace.model;

public abstract class BaseRequest {
}
