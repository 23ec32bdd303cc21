// Stand-in for the intelligoo door-lock SDK's LibInterface (not served by Maven Central): only the members this project calls.
package com.intelligoo.sdk;

public class LibInterface {
}
