// Stand-in for the Baidu trace SDK's Trace (not served by Maven Central): only the members this project calls.
package com.baidu.trace;

public class Trace {
}
