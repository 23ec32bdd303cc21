// Stand-in for android-pdf-viewer's FitPolicy (not served by Maven Central): pages here always fit the view's width.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy { WIDTH, HEIGHT, BOTH }
