// Stand-in for the yazeed44 imagepicker ImageEntry (not served by Maven Central): one picked image, by file path.
package net.yazeed44.imagepicker.model;

import java.io.Serializable;

public class ImageEntry implements Serializable {
    public final String path;

    public ImageEntry(String path) {
        this.path = path;
    }
}
