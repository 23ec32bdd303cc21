/*
 * Mutable bean for one file's upload state. It holds values only, with no checks, and done is set
 * on its own rather than derived from progress and totalProgress.
 */
package com.brirador.delegate.http.upload;

/**
 * One file of an upload: where it goes, its progress in bytes and, when done, the server's result
 * (a FileResultBean, or the file's key when the reply could not be read).
 */
public class UploadInfo {
    private String url;
    private String filePath;
    /** The path before compression, empty when the file was sent as it was. */
    private String rawFilePath;
    private long progress;
    private long totalProgress;
    private boolean done;
    /**
     * Typed as Object because it holds either kind of reply. UploadObserver casts it unchecked to
     * its own type parameter, so a mismatch surfaces only where the result list is read.
     */
    private Object result;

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

    public String getRawFilePath() {
        return rawFilePath;
    }

    public void setRawFilePath(String rawFilePath) {
        this.rawFilePath = rawFilePath;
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

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
