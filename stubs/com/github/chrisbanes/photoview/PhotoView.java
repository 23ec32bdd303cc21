// Stand-in for chrisbanes PhotoView (not served by Maven Central): only the members this project calls.
package com.github.chrisbanes.photoview;

public class PhotoView {
}
