/*
 * Passes content type and length straight through from the wrapped body, but hands out a buffered
 * source whose reads go through a forwarding source. Each successful read adds its byte count to
 * the shared DownloadInfo, recomputes done and emits that same mutable object. Observers therefore
 * see progress chunk by chunk, on the thread doing the reading.
 */
package com.brirador.delegate.http.download;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a download's response body so that every chunk read adds to the DownloadInfo's progress and
 * emits it on the given emitter.
 */
public class WrapperResponseBody extends ResponseBody {
    private ResponseBody mResponseBody;
    private ObservableEmitter<DownloadInfo> mEmitter;
    private DownloadInfo mDownloadInfo;
    private BufferedSource mBufferedSource;

    public WrapperResponseBody(ResponseBody responseBody, ObservableEmitter<DownloadInfo> emitter, DownloadInfo downloadInfo) {
        this.mResponseBody = responseBody;
        this.mEmitter = emitter;
        this.mDownloadInfo = downloadInfo;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one buffer and never stack a
        // second counting wrapper.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // -1 marks the end of the stream; nothing is added or emitted for it.
                if (read != -1) {
                    mDownloadInfo.setProgress(mDownloadInfo.getProgress() + read);
                    // Done only with a known positive total: with total 5000 and progress 1000, a
                    // 4000-byte read gives 5000 and done is true; a total of 0 never becomes done
                    // here.
                    mDownloadInfo.setDone(mDownloadInfo.getTotalProgress() > 0
                            && mDownloadInfo.getProgress() >= mDownloadInfo.getTotalProgress());
                    mEmitter.onNext(mDownloadInfo);
                }
                return read;
            }
        };
    }
}
