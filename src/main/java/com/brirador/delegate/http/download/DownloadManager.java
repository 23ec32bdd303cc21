/*
 * Downloads a URL to a local file through OkHttp, resuming from bytes already on disk, and reports
 * a DownloadInfo to a DownloadObserver. download() joins url and path into one string and drops it
 * if the url is already in mDownloadCalls. It then builds a DownloadInfo with a blocking length
 * request, picks the target file with getRealFileName, and hands it to DownloadSubscribe, which
 * sends the ranged request and writes the body. All of that runs on the io scheduler, and results
 * reach the observer on the Android main thread. mDownloadCalls, touched only under its own lock,
 * maps each active url to its Call and backs isInQueue, hasTask, getTaskSize and pauseDownload.
 */
package com.brirador.delegate.http.download;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    /**
     * Joins url and file path into the single string that travels through the pipeline; split()
     * reads it as a regular expression, and none of its characters is special there, so it matches
     * literally.
     */
    private static final String SEPARATOR = "-=-=-=-=-=-=-";//通常情况下不会存在的连续字符
    /**
     * Seconds, used for connect, read and write timeouts alike.
     */
    private static final long TIME_OUT = 20;
    /**
     * volatile so the double-checked locking in getInstance cannot hand out a partly built
     * instance.
     */
    private static volatile DownloadManager mInstance;
    private OkHttpClient mClient;
    /**
     * Keyed by url only, so one url has at most one active download whatever its target path; an
     * entry lives from just before the request is enqueued until it fails, finishes or is paused.
     */
    private HashMap<String, Call> mDownloadCalls;//记录下载的请求

    private DownloadManager() {
        mDownloadCalls = new HashMap<>();
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .followRedirects(true)  //设置重定向
                .build();
    }

    /**
     * Lazily creates the one shared manager; the second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null or empty url reports false without touching the map.
     */
    public boolean isInQueue(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        synchronized (mDownloadCalls) {
            return mDownloadCalls.containsKey(url);
        }
    }

    /**
     * Starts each queue entry on its own; entries whose url is already downloading are dropped by
     * the filter in the four-argument download.
     */
    public void download(List<DownloadQueue> queues) {
        for (DownloadQueue queue : queues) {
            download(queue.getUrl(), queue.getFilePath(), queue.getDownloadModel(), queue.getDownloadObserver());
        }
    }

    /**
     * Passes a null model, so no model is set on the DownloadInfo.
     */
    public void download(String url, String filePath, DownloadObserver downloadObserver) {
        download(url, filePath, null, downloadObserver);
    }

    /**
     * A call with an empty url, empty path or null observer is ignored, and the observer hears
     * nothing.
     */
    public void download(String url, String filePath, DownloadModel downloadModel, DownloadObserver downloadObserver) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || downloadObserver == null) {
            return;
        }
        // The filter and the first flatMap split this string back into index 0, the url, and index
        // 1, the path.
        Observable.just(new StringBuffer().append(url).append(SEPARATOR).append(filePath).toString())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull String value) throws Exception {
                        // The same check is repeated in DownloadSubscribe when the call is
                        // registered, because the length request runs in between and another
                        // download of the url may start meanwhile.
                        String urlStr = value.split(SEPARATOR)[0];
                        synchronized (mDownloadCalls) {
                            return !mDownloadCalls.containsKey(urlStr);
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(@NonNull String value) throws Exception {
                        String[] values = value.split(SEPARATOR);
                        String url = values[0];
                        String filePath = values[1];
                        // createDownInfo makes a blocking network request for the length, which is
                        // why the chain is subscribed on the io scheduler.
                        DownloadInfo downloadInfo = createDownInfo(url, filePath);
                        if (downloadModel != null) {
                            downloadInfo.setModel(downloadModel);
                        }
                        return Observable.just(downloadInfo);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(@NonNull DownloadInfo downloadInfo) throws Exception {
                        // May switch the path to a numbered sibling and sets the starting progress
                        // to the bytes already on disk.
                        return Observable.just(getRealFileName(downloadInfo));
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(@NonNull DownloadInfo downloadInfo) throws Exception {
                        // DownloadSubscribe emits the info once before the transfer and then
                        // completes or errors when the request ends.
                        return Observable.create(new DownloadSubscribe(downloadInfo));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadObserver);
    }

    /**
     * 当前是否存在下载任务
     */
    public boolean hasTask() {
        synchronized (mDownloadCalls) {
            return !mDownloadCalls.isEmpty();
        }
    }

    public int getTaskSize() {
        synchronized (mDownloadCalls) {
            return mDownloadCalls.size();
        }
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(String url) {
        // Cancel and removal happen under the same lock the download callbacks use to remove
        // entries; an unknown url changes nothing. Cancelling makes OkHttp fail the call or its
        // body read, which the callbacks turn into onError.
        synchronized (mDownloadCalls) {
            Call call = mDownloadCalls.get(url);
            if (call != null) {
                call.cancel();//取消
            }
            mDownloadCalls.remove(url);
        }
    }

    /**
     * 获取文件真实名称，避免重名问题
     */
    private DownloadInfo getRealFileName(DownloadInfo downloadInfo) {
        String filePath = downloadInfo.getFilePath();
        long downloadLength = 0, contentLength;
        // Keeps the leading separator: "/mnt/sdcard/a.apk" gives realFileName "/a.apk" and dirPath
        // "/mnt/sdcard"; a path with no separator makes lastIndexOf return -1 and substring throw.
        String realFileName = filePath.substring(filePath.lastIndexOf(File.separator));//例如/sdhca.apk
        String dirPath = filePath.substring(0, filePath.lastIndexOf(File.separator));//例如/mnt/sdcard
        // -1 when the server gave no usable length, which turns off the rename loop below.
        contentLength = downloadInfo.getTotalProgress();//获得文件大小
        //创建文件夹
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // Missing directories are created so RandomAccessFile can open the file later.
            dir.mkdirs();
        }
        File file = new File(dir, realFileName);//创建文件
        if (file.exists()) {
            downloadLength = file.length();//本地文件大小
        }

        // i numbers the "(i)" suffix. A file at least as long as the remote content counts as
        // finished, so the loop tries the next numbered name; File.length() is 0 for a missing
        // name, which ends the loop at the first free one. Example: contentLength 100, "/a.apk"
        // holds 100 bytes and "/a(1).apk" is absent, so the path becomes ".../a(1).apk" with
        // progress 0. A partial file stops the loop, and its length becomes the resume offset.
        int i = 1;
        //如果文件已经下载完成
        while (downloadLength >= contentLength && contentLength != -1) {
            int dotIndex = realFileName.lastIndexOf(".");//检索下载源文件名称是否存在后缀名
            String fileNameOther;
            if (dotIndex == -1) {//无后缀名
                fileNameOther = realFileName + "(" + i + ")";
            } else {//有后缀名
                fileNameOther = realFileName.substring(0, dotIndex)
                        + "(" + i + ")" + realFileName.substring(dotIndex);
            }
            File newFile = new File(dir, fileNameOther);//创建文件
            // Only the first finished file, the original name, is recorded; the NO_REPEAT models
            // hand it back instead of downloading again.
            if (TextUtils.isEmpty(downloadInfo.getLastFilePath())) {
                downloadInfo.setLastFilePath(file.getAbsolutePath());
            }
            file = newFile;
            downloadLength = file.length();//本地文件大小
            i++;
        }
        downloadInfo.setProgress(downloadLength);
        downloadInfo.setFilePath(file.getAbsolutePath());
        return downloadInfo;
    }

    /**
     * 创建DownInfo
     */
    private DownloadInfo createDownInfo(String url, String filePath) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        // The length is fetched before the path is stored; -1 means unknown.
        downloadInfo.setTotalProgress(getContentLength(url));
        downloadInfo.setFilePath(filePath);
        return downloadInfo;
    }

    /**
     * 获取下载长度
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            // A full GET is used only to read the body's length; the response is closed right
            // after, without reading the body.
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                // A zero length is treated like an unknown one; a non-2xx code or an IOException
                // also gives -1.
                return contentLength == 0 ? -1 : contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * One instance per download; the fields hold the resume offset and the total length, read from
     * the DownloadInfo at subscription.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
        private long downloadLength;
        private long contentLength;
        private DownloadInfo downloadInfo;

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadLength = 0;
            this.contentLength = 0;
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(final ObservableEmitter<DownloadInfo> emitter) throws Exception {
            String url = downloadInfo.getUrl();
            downloadLength = downloadInfo.getProgress();
            contentLength = downloadInfo.getTotalProgress();
            // BREAKPOINT_ONLY_NO_REPEAT reports an already finished file as done, else resumes;
            // ONLY_NO_REPEAT does the same but restarts a partial file from 0; RE_DOWNLOAD deletes
            // the chosen file and starts over; any other model resumes from the current progress.
            switch (downloadInfo.getModel()) {
                case BREAKPOINT_ONLY_NO_REPEAT:
                    if (!TextUtils.isEmpty(downloadInfo.getLastFilePath())) {
                        downloadInfo.setFilePath(downloadInfo.getLastFilePath());
                        // A finished file is reported complete by setting progress equal to the
                        // total.
                        downloadInfo.setProgress(downloadInfo.getTotalProgress());
                        downloadInfo.setDone(true);
                        emitter.onNext(downloadInfo);
                        emitter.onComplete();
                        return;
                    }
                    break;
                case ONLY_NO_REPEAT:
                    if (!TextUtils.isEmpty(downloadInfo.getLastFilePath())) {
                        downloadInfo.setFilePath(downloadInfo.getLastFilePath());
                        downloadInfo.setProgress(downloadInfo.getTotalProgress());
                        downloadInfo.setDone(true);
                        emitter.onNext(downloadInfo);
                        emitter.onComplete();
                        return;
                    } else {
                        downloadLength = 0;
                        downloadInfo.setProgress(downloadLength);
                    }
                    break;
                // The deleted file is the path chosen by getRealFileName, so after a rename it is
                // the numbered file, not the finished original.
                case RE_DOWNLOAD:
                    //删除旧文件
                    File oldFile = new File(downloadInfo.getFilePath());
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                    downloadLength = 0;
                    downloadInfo.setProgress(downloadLength);
                    break;
                default:
                    break;
            }
            Request.Builder builder = new Request.Builder();
            //确定下载的范围,添加此头,服务器就可以跳过已经下载好的部分
            builder.url(url);
            // Without a known length no Range header is sent, and the server sends the whole body.
            // Example: 40 of 100 bytes on disk gives "bytes=40-100".
            if (contentLength > 0) {
                builder.addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength);
            }
            Request request = builder.build();
            Call call = mClient.newCall(request);
            // The duplicate check and the registration share one lock block, so two subscriptions
            // for the same url cannot both enqueue; the later one completes without emitting.
            synchronized (mDownloadCalls) {
                if (mDownloadCalls.containsKey(url)) {
                    emitter.onComplete();
                    return;
                }
                mDownloadCalls.put(url, call);
            }
            // The first emission carries the starting progress, before any bytes arrive.
            emitter.onNext(downloadInfo);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    synchronized (mDownloadCalls) {
                        // Removing the entry lets the url be downloaded again.
                        mDownloadCalls.remove(url);
                    }
                    emitter.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx response is closed and reported as an IOException carrying the
                    // status code.
                    if (!response.isSuccessful()) {
                        response.close();
                        synchronized (mDownloadCalls) {
                            mDownloadCalls.remove(url);
                        }
                        emitter.onError(new IOException("Unexpected response code " + response.code()));
                        return;
                    }
                    // Any success other than 206 Partial Content means the server ignored the
                    // range and sent the whole file, so writing restarts at offset 0.
                    if (response.code() != 206) {
                        downloadLength = 0;
                        downloadInfo.setProgress(downloadLength);
                    }
                    // The body is wrapped together with the emitter and the info, and the stream
                    // read below comes from this wrapper.
                    WrapperResponseBody responseBody = new WrapperResponseBody(response.body(), emitter, downloadInfo);
                    File file = new File(downloadInfo.getFilePath());
                    InputStream is = null;
                    RandomAccessFile savedFile = null;
                    byte[] buffer = new byte[1024];//缓冲数组1kB
                    int len;
                    try {
                        is = responseBody.byteStream();
                        savedFile = new RandomAccessFile(file, "rw");
                        // Truncates the file to the resume offset, so no stale bytes stay after
                        // the new data; at offset 0 the old content is cleared entirely.
                        savedFile.setLength(downloadLength);
                        savedFile.seek(downloadLength);
                        while ((len = is.read(buffer)) != -1) {
                            savedFile.write(buffer, 0, len);
                        }
                        savedFile.close();
                        if (is != null) {
                            is.close();
                        }
                        synchronized (mDownloadCalls) {
                            mDownloadCalls.remove(url);
                        }
                        // Completion is emitted only after both streams are closed and the entry
                        // is removed.
                        emitter.onComplete();
                    } catch (IOException e) {
                        emitter.onError(e);
                    } finally {
                        // Also runs after success and after an exception, so the entry is removed
                        // on every path out of the copy.
                        if (savedFile != null) {
                            savedFile.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        synchronized (mDownloadCalls) {
                            mDownloadCalls.remove(url);
                        }
                    }
                }
            });
        }
    }
}
