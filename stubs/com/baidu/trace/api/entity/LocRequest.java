// Stand-in for the Baidu trace SDK's LocRequest (not served by Maven Central): only the members this project calls.
package com.baidu.trace.api.entity;

public class LocRequest {
}
