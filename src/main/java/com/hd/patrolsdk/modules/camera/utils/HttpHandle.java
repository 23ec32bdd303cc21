/*
 * Downloads a url to a local path through one shared OkHttp client, with the request running
 * asynchronously. The bytes go to path plus .tmp and are renamed onto path only after the whole
 * body has been written, so the final path never holds a partial file. Progress is reported when
 * the size is known. onFinish is called once with the absolute path on success, or with null on a
 * bad url, network failure, non-success status or I/O error. The callback methods are all
 * optional, because every call checks for a null callback.
 */
package com.hd.patrolsdk.modules.camera.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载: fetches a url into a local file off the main thread, reporting progress (0-100) and the
 * path when done, or a null path when it failed.
 */
public class HttpHandle {

    /**
     * The callback methods run on the thread where each event occurs. getPermission runs on the
     * caller's thread; onProgress and onFinish run on OkHttp's worker thread.
     */
    public interface Callback {
        /** Asked before a download; the callback requests storage access when it lacks it. */
        void getPermission();

        void onFinish(String path);

        void onProgress(float percent);
    }

    /**
     * One client is shared by every download so that they reuse its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * getPermission is called and returns before the request is built. The download goes ahead
     * whatever that call does.
     */
    public static void downloadFile(final String url, final String path, final Callback callback) {
        if (callback != null) {
            callback.getPermission();
        }
        Request request;
        try {
            // Request.Builder.url throws on a null or malformed url. That case is reported as
            // onFinish(null) without any network call.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            if (callback != null) callback.onFinish(null);
            return;
        }
        // enqueue returns at once; the results arrive later on OkHttp's thread.
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) callback.onFinish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                // Writing to a sibling .tmp file keeps a partial download from ever appearing at
                // path.
                File tmp = new File(path + ".tmp");
                // try-with-resources closes the body on every exit, including the early return for
                // a failed status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        if (callback != null) callback.onFinish(null);
                        return;
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // contentLength is -1 when the size is unknown, and then no progress is
                    // reported. Example: with a total of 20000, the first 8192-byte read reports
                    // 8192 * 100 / 20000 = 40.96.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0 && callback != null) {
                                callback.onProgress(done * 100f / total);
                            }
                        }
                    }
                    // renameTo signals failure with false rather than an exception. Throwing here
                    // sends that case into the same cleanup as a write error.
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename failed");
                    }
                    if (callback != null) callback.onFinish(file.getAbsolutePath());
                } catch (IOException e) {
                    // Removes the partial temp file so that a failed download leaves nothing
                    // behind at path plus .tmp.
                    tmp.delete();
                    if (callback != null) callback.onFinish(null);
                }
            }
        });
    }
}
