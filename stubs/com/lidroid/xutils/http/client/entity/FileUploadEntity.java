// Stand-in for xUtils 2's FileUploadEntity (not served by Maven Central): a file sent as the whole request body.
package com.lidroid.xutils.http.client.entity;

import org.apache.http.entity.FileEntity;

import java.io.File;

/**
 * This is only a plain FileEntity, so no upload progress ever reaches RequestCallBack.onLoading.
 * The library's FileUploadEntity reports it with isUploading set to true.
 */
public class FileUploadEntity extends FileEntity {
    public FileUploadEntity(File file, String contentType) {
        super(file, contentType);
    }
}
