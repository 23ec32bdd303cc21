/*
 * Uploads one or more local files with OkHttp POST requests, one after another, and reports each
 * server result to an UploadObserver. upload() snapshots the one-shot rawImage and form-name
 * settings. Then, on the io scheduler, it builds an UploadInfo per file, compresses image files
 * with Luban unless raw upload was requested, and passes the list to UploadSubscribe.
 * UploadSubscribe creates every Call up front in mUploadCalls, keyed by original file path, and
 * execute() sends them in list order, starting each only after the previous response. init() must
 * run before any upload, and a new batch is refused while mUploadCalls holds entries.
 */
package com.brirador.delegate.http.upload;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.bean.check_house.FileResultBean;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;

/**
 * 上传管理类
 */
public class UploadManager {

    private static final String SEPARATOR = "-=-=-=-=-=-=-";//通常情况下不会存在的连续字符
    /**
     * Seconds, used for connect, read and write timeouts alike.
     */
    private static final long TIME_OUT = 20;
    /**
     * volatile so the double-checked locking in getInstance cannot hand out a partly built
     * instance.
     */
    private static volatile UploadManager mInstance;
    private OkHttpClient mClient;
    /**
     * Keys come from getFilePathKey, the original path of each file, not from the upload url; a
     * non-empty map blocks new batches.
     */
    private HashMap<String, Call> mUploadCalls;//记录上传的请求
    /**
     * Needed by Luban to compress images; set by init().
     */
    private Context mApplicationContext;
    /**
     * isUploadRawImage and mFormName are one-shot: upload() copies and resets both, so they apply
     * only to the next batch.
     */
    private boolean isUploadRawImage;
    private String mFormName = "";

    //上传数——当前进度
    private int mTotalCount, mCurrUploadPos;

    private UploadManager() {
        mUploadCalls = new HashMap<>();
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .followRedirects(true)  //设置重定向
                .build();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static UploadManager getInstance() {
        if (mInstance == null) {
            synchronized (UploadManager.class) {
                if (mInstance == null) {
                    mInstance = new UploadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Keeps the application context rather than the given one, so the singleton holds no
     * shorter-lived context.
     */
    public void init(Context context) {
        mApplicationContext = context.getApplicationContext();
    }


    /**
     * Looks the string up among the mUploadCalls keys, which are file paths from getFilePathKey.
     */
    public boolean isInQueue(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return mUploadCalls.containsKey(url);
    }

    /**
     * Returns this so the one-shot setting can be chained straight into an upload call.
     */
    public UploadManager rawImage() {
        isUploadRawImage = true;
        return this;
    }

    public UploadManager setFormName(String formName) {
        mFormName = formName;
        return this;
    }

    /**
     * Wraps a single file in a one-entry queue.
     */
    public void upload(String url, String filePath, UploadObserver uploadObserver) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return;
        }
        UploadQueue queue = new UploadQueue();
        queue.addTask(url, filePath);
        upload(queue, uploadObserver);
    }

    /**
     * An empty list is ignored without notifying the observer.
     */
    public void upload(String url, List<String> filePaths, UploadObserver uploadObserver) {
        if (TextUtils.isEmpty(url) || filePaths.isEmpty()) {
            return;
        }
        UploadQueue queue = new UploadQueue();
        for (String filePath : filePaths) {
            queue.addTask(url, filePath);
        }
        upload(queue, uploadObserver);
    }

    public void upload(UploadQueue queue, UploadObserver uploadObserver) {
        // These early returns never reach the observer, not even onStart.
        if (queue == null || queue.isEmpty() || uploadObserver == null) {
            return;
        }
        // Checked after the argument checks, so an empty queue returns before this exception can
        // be thrown.
        if (mApplicationContext == null) {
            throw new RuntimeException("需要先调用 init() 初始化全局的上下文信息");
        }
        // The refused batch is not reported to the observer either.
        if (mUploadCalls.size() > 0) {
            //仍有上传中的请求时不再发起新的上传
            return;
        }
        // Copied and reset before the async chain starts, so a rawImage() or setFormName() meant
        // for a later batch does not leak into this one.
        final boolean isRawImage = isUploadRawImage;
        isUploadRawImage = false;

        final String formName = mFormName;
        mFormName = "";

        // Called synchronously on the caller's thread, before any scheduling.
        uploadObserver.onStart();
        Observable.just(queue)
                .filter(new Predicate<UploadQueue>() {
                    @Override
                    public boolean test(UploadQueue queue) throws Exception {
                        // Compares each path with the map keys, which are original file paths.
                        for (String filePath : queue.getFilePaths()) {
                            if (mUploadCalls.containsKey(filePath)) {
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .flatMap(new Function<UploadQueue, ObservableSource<List<UploadInfo>>>() {
                    @Override
                    public ObservableSource<List<UploadInfo>> apply(@NonNull UploadQueue queue) throws Exception {
                        List<UploadInfo> infos = new ArrayList<>();
                        // urls and file paths are read as parallel lists, matched by index.
                        for (int i = 0; i < queue.getFilePaths().size(); i++) {
                            UploadInfo upLoadInfo = createUploadInfo(queue.getUrls().get(i), queue.getFilePaths().get(i));
                            infos.add(upLoadInfo);
                        }
                        return Observable.just(infos);
                    }
                })
                .flatMap(new Function<List<UploadInfo>, ObservableSource<List<UploadInfo>>>() {
                    @Override
                    public ObservableSource<List<UploadInfo>> apply(@NonNull List<UploadInfo> queue) throws Exception {
                        // Compression runs synchronously; subscribeOn puts all of these steps on
                        // the io scheduler, whatever their order in the chain, while observeOn
                        // delivers results on the main thread.
                        return Observable.just(compressImage(queue, isRawImage));
                    }
                })
                .flatMap(new Function<List<UploadInfo>, ObservableSource<UploadInfo>>() {
                    @Override
                    public ObservableSource<UploadInfo> apply(@NonNull List<UploadInfo> infos) throws Exception {
                        return Observable.create(new UploadSubscribe(infos, formName));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(uploadObserver);
    }

    /**
     * 创建UploadInfo
     *
     * @param url      上传地址
     * @param filePath 文件所在本地路径
     */
    private UploadInfo createUploadInfo(String url, String filePath) {
        UploadInfo uploadInfo = new UploadInfo();
        uploadInfo.setUrl(url);
        uploadInfo.setFilePath(filePath);
        uploadInfo.setProgress(0);
        // The total is the file size, or -1 for a missing file, which UploadSubscribe later
        // rejects.
        uploadInfo.setTotalProgress(getFileSize(filePath));
        return uploadInfo;
    }

    /**
     * 获取文件大小，文件不存在时返回-1
     */
    private long getFileSize(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.length();
        }
        return -1;
    }

    /**
     * 压缩图片
     */
    private List<UploadInfo> compressImage(List<UploadInfo> infos, boolean isRawImage) throws IOException {
        if(isRawImage){
            //原图片上传
            return infos;
        }
        for (UploadInfo info : infos) {
            String filePath = info.getFilePath();
            int dotIndex = filePath.lastIndexOf(".");
            // Files with no extension, missing files and empty files are left as they are.
            if (dotIndex < 0 || info.getTotalProgress() <= 0) {
                continue;
            }//没有后缀名，或文件大小小于1b
            //判断是否为图片
            String realFileSuffix = filePath.substring(dotIndex + 1).toUpperCase();
            // Upper-casing makes the check case-insensitive: "photo.Jpg" gives "JPG".
            if (!(realFileSuffix.equals("JPEG") || realFileSuffix.equals("JPG") || realFileSuffix.equals("PNG") || realFileSuffix.equals("BMP")
                    || realFileSuffix.equals("TIF") || realFileSuffix.equals("TIFF"))) {
                continue;
            }
            // get() compresses synchronously; only the first result file is used.
            List<File> files = Luban.with(mApplicationContext).load(filePath).get();
            if (files == null || files.isEmpty()) {
                continue;
            }
            //压缩成功后，重新设置原始文件路径、大小
            info.setRawFilePath(filePath);
            // rawFilePath keeps the getFilePathKey key equal to the original path, even though the
            // compressed copy is what gets uploaded.
            info.setFilePath(files.get(0).getAbsolutePath());
            info.setTotalProgress(getFileSize(info.getFilePath()));
        }
        return infos;
    }

    /**
     * 获得上传的请求数
     */
    public int getTaskSize() {
        return mUploadCalls.size();
    }

    /**
     * 获得总的上传数
     */
    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * 获得当前上传的序号
     */
    public int getCurrUploadPos() {
        return mCurrUploadPos;
    }

    /**
     * Keeps its own copy of the list because execute() consumes it from the front.
     */
    private class UploadSubscribe implements ObservableOnSubscribe<UploadInfo> {
        private List<UploadInfo> mUploadInfoList;
        private String mFormName;

        public UploadSubscribe(List<UploadInfo> uploadInfos, String formName) {
            mUploadInfoList = new ArrayList<>();
            mUploadInfoList.addAll(uploadInfos);
            mFormName = formName;
        }

        @Override
        public void subscribe(final ObservableEmitter<UploadInfo> emitter) throws Exception {

            for (UploadInfo uploadInfo : mUploadInfoList) {
                // Every file is validated before any request is built, so one missing or empty
                // file fails the whole batch with nothing uploaded; the message names the part
                // after the last separator.
                if (uploadInfo.getTotalProgress() <= 0) {
                    String fileName = uploadInfo.getFilePath()
                            .substring(uploadInfo.getFilePath().lastIndexOf(File.separator) + 1);
                    emitter.onError(new Error(fileName + "文件已损坏/丢失,请移除错误附件！"));
                    return;
                }
            }

            for (UploadInfo uploadInfo : mUploadInfoList) {
                String filePath = uploadInfo.getFilePath();
                RequestBody requestBody = null;
                // With a form name, the file goes as a multipart form part under that name with
                // its own file name; otherwise the raw file bytes are the whole body.
                if (!TextUtils.isEmpty(mFormName)) {
                    String fileName = uploadInfo.getFilePath()
                            .substring(uploadInfo.getFilePath().lastIndexOf(File.separator) + 1);
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(mFormName, fileName, RequestBody.create(MediaType.parse("Multipart/form-data"), new File(filePath)))
                            .build();
                } else {
                    requestBody = RequestBody.create(MediaType.parse("Multipart/form-data"), new File(filePath));
                }
                // The wrapper, built with the emitter and the info, is what goes into the request.
                WrapperRequestBody wrapperRequestBody = new WrapperRequestBody(requestBody, emitter,
                        uploadInfo);
                Request request = new Request.Builder()
                        .method("POST", wrapperRequestBody)
                        .url(uploadInfo.getUrl())
                        .build();
                Call call = mClient.newCall(request);
                mUploadCalls.put(getFilePathKey(uploadInfo), call);
            }
            // Repeated keys leave one entry holding the later Call, so mTotalCount counts distinct
            // keys: three paths with one repeated give 2.
            mTotalCount = mUploadCalls.size();
            // Position 1 is the first file; it advances only on success.
            mCurrUploadPos = 1;

            if (!mUploadInfoList.isEmpty()) {
                execute(emitter);
            }
        }

        /**
         * 异步上传：执行队列中的上传
         */
        private void execute(final ObservableEmitter<UploadInfo> emitter) {
            // Takes the next file off the front; the list shrinks by one per call, so the
            // recursion stops when it is empty.
            final UploadInfo uploadInfo = mUploadInfoList.remove(0);
            Call call = mUploadCalls.get(getFilePathKey(uploadInfo));
            // An OkHttp Call can run only once, so a Call already used by an earlier file with the
            // same key is cloned.
            if (call.isExecuted()) {
                call = call.clone();
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Drops the keys of unsent files, then the current one, so the map empties and
                    // new batches are allowed again.
                    for (UploadInfo info : mUploadInfoList) {
                        mUploadCalls.remove(getFilePathKey(info));
                    }
                    emitter.onError(e);
                    mUploadCalls.remove(getFilePathKey(uploadInfo));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // With 3 files the position goes 1, 2, 3 and stays 3 after the last
                        // success because of the clamp.
                        mCurrUploadPos++;
                        mCurrUploadPos = mCurrUploadPos > mTotalCount ? mTotalCount : mCurrUploadPos;
                        FileResultBean fileResultBean = checkResult(response);

                        // Only a parsed result is emitted; otherwise the info gets its key string
                        // as result, and nothing is emitted for that file.
                        if (fileResultBean != null) {
                            uploadInfo.setResult(fileResultBean);
                            emitter.onNext(uploadInfo);
                        } else {
                            uploadInfo.setResult(getFilePathKey(uploadInfo));
                        }
                        //是否有后续的上传
                        if (mUploadInfoList.isEmpty()) {
                            emitter.onComplete();
                        } else {
                            // The next upload is enqueued from inside this callback, which keeps
                            // the requests strictly in sequence.
                            execute(emitter);
                        }
                    } else {
                        // A non-2xx reply drops the keys of the pending files and fails the batch;
                        // no further file is sent.
                        for (UploadInfo info : mUploadInfoList) {
                            mUploadCalls.remove(getFilePathKey(info));
                        }
                        emitter.onError(new Exception("文件上传失败 onResponse"));
                    }
                    // Removal comes after the next call has been enqueued, so the map never
                    // empties mid-queue and new uploads stay blocked until the last one returns;
                    // a key that a later file of the queue still uses stays.
                    for (UploadInfo info : mUploadInfoList) {
                        if (getFilePathKey(info).equals(getFilePathKey(uploadInfo))) {
                            return;
                        }
                    }
                    mUploadCalls.remove(getFilePathKey(uploadInfo));
                }
            });
        }

        /**
         * 检查返回结果的正确性
         */
        private FileResultBean checkResult(Response response){
            // A parse failure, a missing field, a code other than "200" or an empty resultData
            // makes this return null.
            try {
                // string() reads and consumes the body, so it can be read only once.
                String json = response.body().string();
                LogUtil.e(json);

                FileResultBean fileResultBean;
                Gson gson = new Gson();
                JsonObject resultJson = gson.fromJson(json, JsonObject.class);
                String resultCode = resultJson.get("resultCode").getAsString();

                if (resultCode != null && resultCode.equals("200")) {
                    // Returns on the first element, so only the first file object in resultData is
                    // used.
                    JsonArray jsonResultData = resultJson.get("resultData").getAsJsonArray();
                    //获取首个文件对象信息
                    for (JsonElement fileJson : jsonResultData) {
                        LogUtil.e(fileJson.toString());
                        fileResultBean = gson.fromJson(fileJson.toString(), FileResultBean.class);
                        return fileResultBean;
                    }
                }
            }catch (Exception e){
            }

            return null;
        }

        /**
         * Gives the original path for a compressed image and the uploaded path otherwise, so a
         * file keeps the same key before and after compression.
         */
        private String getFilePathKey(UploadInfo uploadInfo) {
            //原文件路径
            String rawFilePath = uploadInfo.getRawFilePath();
            if (rawFilePath != null && rawFilePath.length() > 0) {
                return rawFilePath;
            } else {
                return uploadInfo.getFilePath();
            }
        }
    }
}
