// Stand-in for android-pdf-viewer's OnPageErrorListener (not served by Maven Central).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
