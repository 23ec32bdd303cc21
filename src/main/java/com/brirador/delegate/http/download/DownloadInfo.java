/*
 * Plain mutable holder for one download's state, with no checks. The setters accept any value, so
 * keeping progress within totalProgress is up to whoever writes them.
 */
package com.brirador.delegate.http.download;

/**
 * One download: its url and file, the bytes written of the total (-1 when the server gave no length),
 * how an existing file is treated (model) and whether it is done.
 */
public class DownloadInfo {
    private String url;
    private String filePath;
    /** An earlier complete copy of the file, found while choosing a free file name. */
    private String lastFilePath;
    /**
     * E.g. a progress of 250 against a totalProgress of 1000 is 25%; with a total of -1, no
     * percentage can be formed.
     */
    private long progress;
    private long totalProgress;
    /**
     * Set separately from progress; reaching the total does not change it.
     */
    private boolean done;
    /**
     * BREAKPOINT unless setModel picks another mode.
     */
    private DownloadModel model = DownloadModel.BREAKPOINT;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLastFilePath() {
        return lastFilePath;
    }

    public void setLastFilePath(String lastFilePath) {
        this.lastFilePath = lastFilePath;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public DownloadModel getModel() {
        return model;
    }

    public void setModel(DownloadModel model) {
        this.model = model;
    }
}
