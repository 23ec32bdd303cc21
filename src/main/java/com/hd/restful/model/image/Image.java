/*
 * Describes a cached picture or video file. compareTo orders instances by addDate only, and all
 * other fields are public and set directly.
 */
package com.hd.restful.model.image;

import java.io.File;
import java.io.Serializable;

/**
 * 缓存图片实体类
 *
 */
public class Image implements Serializable, Comparable<Image> {
    public String path;

    public File file;

    public String name;

    public int id;

    public int selectVisible;

    public String time;

    public long addDate;

    public boolean isVideo;

    public long duration;

    public Image(File file, String name, int id) {
        // file must be non-null, because path is taken from file.getAbsolutePath() right away.
        this.file = file;
        path = file.getAbsolutePath();
        this.name = name;
        this.id = id;
    }

    @Override
    public int compareTo(Image image) {
        // Compares rather than subtracts, so large longs cannot overflow. For example, addDate 100
        // against 200 gives -1, and an ascending sort puts the smaller addDate first.
        return this.addDate < image.addDate ? -1 : this.addDate == image.addDate ? 0 : 1;
    }
}
