// Stand-in for android-pdf-viewer's DefaultScrollHandle (not served by Maven Central): only the members this project calls.
package com.github.barteksc.pdfviewer.scroll;

public class DefaultScrollHandle {
}
