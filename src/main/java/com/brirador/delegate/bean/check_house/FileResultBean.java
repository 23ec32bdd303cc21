/*
 * Serializable description of one stored file: numeric id, name, size and URL.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 文件 Bean
 */
public class FileResultBean implements Serializable {
    public long fileId;
    public String fileName;
    /**
     * Size is a long, so files larger than the int range fit.
     */
    public long fileSize;
    public String fileUrl;

    @Override
    public String toString() {
        return "FileResultBean{" +
                "fileId=" + fileId +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }
}
