// Stand-in for the UMS POS terminal's AppHelper (not served by Maven Central): only the members this project calls.
package com.ums;

public class AppHelper {
}
