// Stand-in for android-pdf-viewer's FitPolicy (not served by Maven Central): only the members this project calls.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
}
