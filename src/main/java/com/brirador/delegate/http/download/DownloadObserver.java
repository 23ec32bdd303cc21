/*
 * Adapts an RxJava Observer of DownloadInfo to three callbacks. Each onNext becomes an onProgress
 * call and is remembered. Completion reports the file path of the last remembered info, and errors
 * pass straight to onFailure.
 */
package com.brirador.delegate.http.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives a download's progress, then the saved file's path or the failure.
 */
public abstract class DownloadObserver implements Observer<DownloadInfo> {
    private DownloadInfo mDownloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        // Kept so that onComplete can report the path of the last emitted info.
        mDownloadInfo = downloadInfo;
        onProgress(downloadInfo.getTotalProgress(), downloadInfo.getProgress(), downloadInfo.isDone());
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
        // If completion arrives before any onNext, onSuccess receives null.
        onSuccess(mDownloadInfo == null ? null : mDownloadInfo.getFilePath());
    }

    public abstract void onProgress(long totalProgress, long progress, boolean done);

    public abstract void onSuccess(String filePath);

    public abstract void onFailure(Throwable e);
}
