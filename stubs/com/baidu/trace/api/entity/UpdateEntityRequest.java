// Stand-in for the Baidu trace SDK's UpdateEntityRequest (not served by Maven Central): only the members this project calls.
package com.baidu.trace.api.entity;

public class UpdateEntityRequest {
}
