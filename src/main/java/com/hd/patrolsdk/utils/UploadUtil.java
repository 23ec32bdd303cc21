/*
 * Uploads a picture or video file to the file service and pulls the download URL out of the JSON
 * reply. The blocking upload builds a multipart POST against sBaseUrl plus the image or video
 * path, adds the token as the Authorization header and returns the reply body. The callback
 * variant runs that on a new thread with the current user's token, reads "data" through Gson into
 * IMG and reports on the main thread, so callers never block and the callback may touch views.
 */
package com.hd.patrolsdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 上传图片/视频到文件服务: posts the file as multipart "file" with the user's token; the server
 * answers {"data": url}.
 */
public final class UploadUtil {
    /** 文件服务地址, same host as the patrol back end (as Retrofit takes it, with or without the trailing "/") */
    public static String sBaseUrl = System.getProperty("patrol.server.url", "https://api.example");
    /**
     * Chosen by isVideo and joined to sBaseUrl with exactly one "/" between them.
     */
    private static final String IMAGE_PATH = "api/image/uploadImageByAttachment";
    private static final String VIDEO_PATH = "api/image/uploadVideoByAttachment";

    /**
     * One client serves every upload, so connections and threads are shared across calls.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * Bound to the main looper, so the async callback always runs on the UI thread, whichever
     * thread started the upload.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private UploadUtil() {
    }

    /** 服务器返回 */
    public static class IMG {
        /**
         * Only data is read here; an empty or missing value is treated as a failed upload.
         */
        public String code;
        public String message;
        public String data;
    }

    /**
     * Exactly one of the two methods is called per async upload, always on the main thread.
     */
    public interface UploadCallback {
        void uploadFinish(String downloadUrl);

        void uploadFail();
    }

    /**
     * 同步上传, must run off the main thread.
     */
    public static ResponseBody upload(String filePath, String fileName, String token, boolean isVideo) throws IOException {
        // The file is read while the request is sent, so a missing or unreadable path surfaces as
        // an IOException from execute, not here.
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request.Builder request = new Request.Builder()
                .url((sBaseUrl.endsWith("/") ? sBaseUrl : sBaseUrl + "/") + (isVideo ? VIDEO_PATH : IMAGE_PATH))
                .post(body);
        // Without a token the request goes out with no Authorization header.
        if (token != null) {
            request.header("Authorization", token);
        }
        Response response = sClient.newCall(request.build()).execute();
        // A non-2xx reply is closed here and turned into an IOException carrying the status code,
        // e.g. "upload failed: 401".
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("upload failed: " + response.code());
        }
        // The caller owns the returned body and must read or close it to release the connection.
        return response.body();
    }

    /**
     * 异步上传, the callback runs on the main thread.
     */
    public static void upload(final String filePath, final String fileName, final boolean isVideo,
                              final UploadCallback callback) {
        // A fresh thread is started per call, and nothing limits how many uploads run at once.
        new Thread(() -> {
            String url = null;
            try {
                // Any exception here or below ends in uploadFail, because url stays null. This
                // includes a missing current user, a network error or an unparsable reply.
                String token = CurrentUserManager.get().getCurrentUser().getToken();
                // string() reads the whole body and closes it, which releases the connection.
                IMG img = new Gson().fromJson(upload(filePath, fileName, token, isVideo).string(), IMG.class);
                url = img == null ? null : img.data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String downloadUrl = url;
            // callback must not be null; it is invoked inside the posted runnable.
            sMainHandler.post(() -> {
                if (downloadUrl != null && !downloadUrl.isEmpty()) {
                    callback.uploadFinish(downloadUrl);
                } else {
                    callback.uploadFail();
                }
            });
        }).start();
    }
}
