// Stand-in for the intelligoo door-lock SDK's LibDevModel (not served by Maven Central): only the members this project calls.
package com.intelligoo.sdk;

public class LibDevModel {
}
