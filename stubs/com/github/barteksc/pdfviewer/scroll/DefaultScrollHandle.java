// Stand-in for android-pdf-viewer's DefaultScrollHandle (not served by Maven Central): PDFView (this stand-in) scrolls with
// the platform's scroll bar, so the handle only stands for that choice.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
