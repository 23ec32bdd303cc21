/*
 * Checks that a WrapperRequestBody writes the whole wrapped content again when writeTo is called a
 * second time with a new sink.
 */
package com.brirador.delegate.http.upload;

import static org.junit.Assert.assertEquals;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class WrapperRequestBodyTest {

    /** OkHttp writes the body again on a retry or redirect, each time to the new connection's sink. */
    @Test
    public void aSecondWriteGoesToTheNewSink() {
        final UploadInfo uploadInfo = new UploadInfo();
        uploadInfo.setTotalProgress(10);
        final Buffer first = new Buffer();
        final Buffer second = new Buffer();
        // The body needs an emitter, so it is built and written inside Observable.create, and
        // subscribe() runs that block at once on this thread.
        Observable.<UploadInfo>create(emitter -> {
            WrapperRequestBody body = new WrapperRequestBody(
                    RequestBody.create(MediaType.parse("Multipart/form-data"), "photo-0001"), emitter, uploadInfo);
            body.writeTo(first);
            body.writeTo(second);
        }).subscribe();

        // Each sink must hold the full text, not a partial or empty copy.
        assertEquals("photo-0001", first.readUtf8());
        assertEquals("photo-0001", second.readUtf8());
    }
}
