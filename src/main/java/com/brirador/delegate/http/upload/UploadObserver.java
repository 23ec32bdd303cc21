/*
 * Splits incoming UploadInfo items by whether they carry a result. Results are collected in
 * arrival order, the other items become onProgress calls, and completion hands the collected list
 * to onSuccess.
 */
package com.brirador.delegate.http.upload;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives an upload queue's progress, then the server's result for each file or the failure.
 */
public abstract class UploadObserver<T> implements Observer<UploadInfo> {
    private final List<T> mResults = new ArrayList<>();

    /**
     * Call before reusing the observer; onSuccess receives this same list, not a copy, so clearing
     * it also empties a list an earlier onSuccess was given.
     */
    public void onStart() {
        mResults.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(UploadInfo uploadInfo) {
        if (uploadInfo.getResult() != null) {
            mResults.add((T) uploadInfo.getResult());
        } else {
            UploadManager manager = UploadManager.getInstance();
            // File count and current index come from the UploadManager singleton, not from the
            // UploadInfo; progress comes before total here, the reverse of DownloadObserver's
            // argument order.
            onProgress(uploadInfo.getProgress(), uploadInfo.getTotalProgress(),
                    manager.getTotalCount(), manager.getCurrUploadPos(), uploadInfo.isDone());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
        onSuccess(mResults);
    }

    public void onProgress(long bytesWritten, long contentLength, int totalCount, int currentIndex, boolean done) {
    }

    public abstract void onSuccess(List<T> result);

    public abstract void onFailure(Throwable e);
}
