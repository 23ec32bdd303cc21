// Stand-in for the Tencent MTA SDK's StatService (not served by Maven Central): only the members this project calls.
package com.tencent.stat;

public class StatService {
}
