/*
 * Uploads a list of files to Qiniu storage one at a time and hands the server-returned keys to a
 * listener. The public doUpload resets the shared batch state (token, files, keys, uploadIndex,
 * listener), then the private doUpload puts one file, and its completion handler either starts the
 * next index or ends the batch through onFinish. Because that state lives in fields, only one
 * batch can run per helper at a time. A HUD dialog shows progress on the UI thread and is
 * dismissed in onFinish before the listener is called.
 */
package com.brirador.wygljava.agent.helper;

import android.app.Activity;
import android.util.Log;

import com.brirador.wygljava.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.Zone;

import info.qualetro.simplehud.SimpleHUDDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploadHelper {
    private Activity context;
    private UploadManager uploadManager;
    private String token;
    private List<File> files;
    private int uploadIndex;
    private List<String> keys;
    private Configuration config;
    private OnUploadListener listener;

    public interface OnUploadListener {
        void result(List<String> key, String error);
    }

    public QiniuUploadHelper(Activity mContext) {
        this.context = mContext;

        init();
    }

    private void init() {
        // Per the Qiniu SDK, files above the 1 MB put threshold are sent in 512 KB chunks; the
        // timeouts are in seconds.
        config = new Configuration.Builder().chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024).connectTimeout(10).responseTimeout(60)
                .zone(Zone.zone0).build();

        uploadManager = new UploadManager(config);
    }

    public void doUpload(String token, List<File> list, OnUploadListener listener) {
        // A null or empty list finishes at once with an empty key list and an empty error, without
        // touching token or files. The listener is stored first so onFinish can reach it.
        if (list == null || list.isEmpty()) {
            this.listener = listener;
            onFinish(new ArrayList<String>(), "");
            return;
        }

        this.token = token;
        this.files = list;
        keys = new ArrayList<>();
        this.listener = listener;

        uploadIndex = 0;
        doUpload(uploadIndex);
    }

    private void doUpload(int index) {
        // Progress is shown before each file starts, so index 1 of 4 files reads 25%.
        showLoadingMessage(index);

        File f = files.get(index);

        // A missing file aborts the whole batch with null keys, and keys already uploaded are not
        // reported.
        if (!f.exists()) {
            onFinish(null, "文件不存在");
            return;
        }

        // A null key lets the server choose the key, which is then read back from the response.
        uploadManager.put(f, null, token, getUpCompletionHandler(), getUploadOptions());
    }

    private UploadOptions getUploadOptions() {
        return new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {

                    }
                }, null);
    }


    private UpCompletionHandler getUpCompletionHandler() {
        return new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Log.d("qiniu", key + ",\r\n " + info + ",\r\n " + response);

                if (info.isOK()) {
                    // If the response lacks "key", an empty string is stored so keys stays aligned
                    // with files.
                    String responseKey = "";

                    try {
                        responseKey = response.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    keys.add(responseKey);
                    uploadIndex++;
                    // keys grows in step with uploadIndex, so the batch ends once every file has a
                    // key.
                    if (keys.size() < files.size()) {
                        doUpload(uploadIndex);
                    } else {
                        // Here index equals the file count, so 4 files give 4*100/4 = 100%.
                        showLoadingMessage(uploadIndex);
                        onFinish(keys, "");
                    }
                } else {
                    // Any failed upload stops the batch with null keys and the SDK's error text.
                    onFinish(null, info.error);
                }
            }
        };
    }


    private void onFinish(List<String> files, String error) {
        dialogDismiss();

        if (listener != null) {
            listener.result(files, error);
        }
    }


    private SimpleHUDDialog dialog;

    public void showLoadingMessage(final int index) {
        if (context == null) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = SimpleHUDDialog.createDialog(context);
                    dialog.setImage(context, R.drawable.simplehud_spinner);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }

                // Integer division gives the share of files finished, not bytes sent.
                dialog.setMessage("正在上传..." + (index * 100 / files.size()) + "%");

                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void dialogDismiss() {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        // Clearing the field makes the next showLoadingMessage build a fresh
                        // dialog.
                        dialog = null;
                    }
                }
            });
        }
    }
}
