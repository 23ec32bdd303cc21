// Stand-in for android-pdf-viewer's OnLoadCompleteListener (not served by Maven Central): only the members this project calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
}
