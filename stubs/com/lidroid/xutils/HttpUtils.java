// Stand-in for xUtils 2's HttpUtils (not served by Maven Central): sends requests with HttpURLConnection - form fields
// url-encoded, files as multipart/form-data, or the one body entity as given - on a background thread, and reports
// to the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestBodyWriter;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectTimeout = 15000;
    private int soTimeout = 15000;

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        return this;
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return send(method, url, null, callBack);
    }

    public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                    final RequestCallBack<String> callBack) {
        return run(callBack, new Job<String>() {
            @Override
            public ResponseInfo<String> call(HttpHandler<String> handler) throws Exception {
                ResponseStream stream = sendSync(method, url, params);
                return new ResponseInfo<>(stream.getStatusCode(), stream.readString());
            }
        });
    }

    /** Saves the body of a GET of url to the file target. */
    public HttpHandler<File> download(final String url, final String target, final RequestCallBack<File> callBack) {
        return run(callBack, new Job<File>() {
            @Override
            public ResponseInfo<File> call(final HttpHandler<File> handler) throws Exception {
                HttpURLConnection connection = open(HttpRequest.HttpMethod.GET, url);
                int status = connection.getResponseCode();
                if (status >= 300) {
                    throw new HttpException(status, connection.getResponseMessage());
                }
                final long total = connection.getContentLength();
                File file = new File(target);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int n;
                    // Progress goes to onLoading after every buffer read, up to 8 KB at a time,
                    // with no rate limit; the library's RequestCallBack throttles onLoading to its
                    // rate, 1000 ms by default. A cancel stops the copy but keeps the partial
                    // file, and the callback then gets onCancelled.
                    while ((n = in.read(buffer)) > 0 && !handler.isCancelled()) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long done = current;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, done, false);
                            }
                        });
                    }
                }
                return new ResponseInfo<>(status, file);
            }
        });
    }

    /**
     * Each request is made once, with no retry and no response cache. The library retries a failed
     * request (three times by default) and caches GET responses.
     */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            HttpURLConnection connection = open(method, url);
            if (params != null && method != HttpRequest.HttpMethod.GET) {
                connection.setDoOutput(true);
                writeBody(connection, params);
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new HttpException(status, connection.getResponseMessage());
            }
            return newStream(status, connection.getInputStream());
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(soTimeout);
        return connection;
    }

    private static void writeBody(HttpURLConnection connection, RequestParams params) throws IOException {
        RequestBodyWriter.write(connection, params);
    }

    private static ResponseStream newStream(int status, InputStream in) {
        return RequestBodyWriter.stream(status, in);
    }

    private interface Job<T> {
        ResponseInfo<T> call(HttpHandler<T> handler) throws Exception;
    }

    private <T> HttpHandler<T> run(final RequestCallBack<T> callBack, final Job<T> job) {
        final HttpHandler<T> handler = new HttpHandler<>();
        callBack.onStart();
        // If HttpHandler.cancel runs before the pool starts this task, the task never runs, so the
        // callback gets neither onCancelled nor any other outcome. The library's
        // HttpHandler.cancel calls onCancelled itself.
        RequestBodyWriter.setFuture(handler, EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<T> info = job.call(handler);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler.isCancelled()) {
                                callBack.onCancelled();
                            } else {
                                callBack.onSuccess(info);
                            }
                        }
                    });
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler.isCancelled()) {
                                callBack.onCancelled();
                            } else {
                                callBack.onFailure(error, error.getMessage());
                            }
                        }
                    });
                }
            }
        }));
        return handler;
    }
}
