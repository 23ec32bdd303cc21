/*
 * Wraps another request body so that each chunk written to the network is counted and reported as
 * upload progress. The body's length and media type come straight from the wrapped body. writeTo
 * puts a counting ForwardingSink in front of the sink it is given, then lets the wrapped body
 * write through it. Each chunk updates the shared UploadInfo and emits a separate snapshot to the
 * emitter.
 */
package com.brirador.delegate.http.upload;

import com.brirador.core.utils.LogUtil;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class WrapperRequestBody extends RequestBody {
    private RequestBody mRequestBody;
    private ObservableEmitter<UploadInfo> mEmitter;
    /**
     * Shared progress record: each write updates it, and its total is the cap for the count. If
     * the total is 0, each write clamps the count to 0 and marks the upload done.
     */
    private UploadInfo mUploadInfo;
    private BufferedSink mBufferedSink;

    public WrapperRequestBody(RequestBody requestBody, ObservableEmitter<UploadInfo> emitter, UploadInfo uploadInfo) {
        this.mRequestBody = requestBody;
        this.mEmitter = emitter;
        this.mUploadInfo = uploadInfo;
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The counting sink is built anew around each sink passed in, so a second writeTo call (a
        // retry or redirect) writes to its own connection and counts from zero.
        mBufferedSink = Okio.buffer(sink(sink));
        mRequestBody.writeTo(mBufferedSink);
        // Okio buffers writes, so this flush pushes the last partial segment through the counting
        // sink; without it the final bytes, and the done event, would never be counted.
        mBufferedSink.flush();
    }

    /**
     * 包装实际的输出，统计写入字节数并回调上传进度
     */
    private Sink sink(BufferedSink sink) {
        // uploadBytes lives on this sink instance, so the count belongs to the one writeTo call
        // that created it.
        return new ForwardingSink(sink) {
            //当前写入字节数
            long uploadBytes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                uploadBytes += byteCount;
                // Caps the count at the total. For a total of 1000 and writes of 800 then 400, the
                // second write reports 1000, not 1200.
                uploadBytes = uploadBytes > mUploadInfo.getTotalProgress() ? mUploadInfo.getTotalProgress() : uploadBytes;
                LogUtil.e("--->" + uploadBytes);
                mUploadInfo.setProgress(uploadBytes);
                mUploadInfo.setDone(uploadBytes >= mUploadInfo.getTotalProgress());
                // A new object is emitted for each write so a subscriber keeps a snapshot that
                // later writes don't change.
                UploadInfo info = new UploadInfo();
                info.setTotalProgress(mUploadInfo.getTotalProgress());
                info.setProgress(uploadBytes);
                info.setDone(uploadBytes >= mUploadInfo.getTotalProgress());
                //回调上传进度
                mEmitter.onNext(info);
            }
        };
    }
}
