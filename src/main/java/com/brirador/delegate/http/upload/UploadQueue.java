/*
 * Keeps urls and file paths as two parallel lists that addTask always grows together, so index i
 * of each describes one upload.
 */
package com.brirador.delegate.http.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * Files to upload in order, each with its own url.
 */
public class UploadQueue {
    private final List<String> urls = new ArrayList<>();
    private final List<String> filePaths = new ArrayList<>();

    public UploadQueue addTask(String url, String filePath) {
        urls.add(url);
        filePaths.add(filePath);
        return this;
    }

    public boolean isEmpty() {
        return filePaths.isEmpty();
    }

    /**
     * Returns the live list; adding to it directly breaks the pairing with file paths.
     */
    public List<String> getUrls() {
        return urls;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }
}
