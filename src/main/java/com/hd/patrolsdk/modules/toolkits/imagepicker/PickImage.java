/*
 * Describes one media file offered for picking. The path is copied from the file's absolute path
 * at construction, so the file must not be null. Instances sort by addDate ascending, oldest
 * first.
 */
package com.hd.patrolsdk.modules.toolkits.imagepicker;

import java.io.File;
import java.io.Serializable;

public class PickImage implements Serializable, Comparable<PickImage> {
    public File file;//文件
    public String path; //完整路径
    public String name; //文件名
    public int id;
    public long addDate;
    public String time;//时间
    public boolean isVideo;
    public long duration;//如果是视频文件则存在时长
    public int selectVisible;

    public PickImage(File file, String name, int id) {
        this.file = file;
        this.path = file.getAbsolutePath();
        this.name = name;
        this.id = id;
    }

    @Override
    public int compareTo(PickImage another) {
        return this.addDate < another.addDate ? -1 : (this.addDate == another.addDate ? 0 : 1);
    }
}
