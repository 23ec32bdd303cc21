// Stand-in for android-pdf-viewer's PDFView, drawing pages with android.graphics.pdf.PdfRenderer (not served by Maven Central): only the members this project calls.
package com.github.barteksc.pdfviewer;

public class PDFView {
}
