// Stand-in for android-pdf-viewer's OnLoadCompleteListener (not served by Maven Central).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
