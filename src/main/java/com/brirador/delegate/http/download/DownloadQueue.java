/*
 * A value holder whose four parts are set once in the constructor and only read afterwards, with
 * no checks, so a null url, path, model or observer passes through unchanged.
 */
package com.brirador.delegate.http.download;

/**
 * One entry of a batch download: url, target file, model and the observer told of its progress.
 */
public class DownloadQueue {
    private String url;
    private String filePath;
    private DownloadModel downloadModel;
    /**
     * Each entry carries its own observer, so every file in a batch reports to its own listener.
     */
    private DownloadObserver downloadObserver;

    public DownloadQueue(String url, String filePath, DownloadModel downloadModel, DownloadObserver downloadObserver) {
        this.url = url;
        this.filePath = filePath;
        this.downloadModel = downloadModel;
        this.downloadObserver = downloadObserver;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadModel getDownloadModel() {
        return downloadModel;
    }

    public DownloadObserver getDownloadObserver() {
        return downloadObserver;
    }
}
