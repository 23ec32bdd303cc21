/*
 * Submits an instruction's completion feedback. When the bean holds a picture or video path, that
 * file is uploaded on a worker thread, and the returned URL overwrites the path in the bean. Only
 * then is the finish request sent, because that request reads the picture and video fields from
 * the same bean. The loading dialog is shown before the work starts, and each view call checks for
 * a null view.
 */
package com.hd.patrolsdk.modules.instructions.feedback.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.InsTask;
import com.hd.patrolsdk.modules.instructions.feedback.view.IInstructionsFeedbackView;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;
import com.hd.patrolsdk.netty.model.request.SendPersonFinishReq;
import com.hd.patrolsdk.utils.UploadUtil;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.HttpExceptionResponse;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstructionFeedbackPresenter extends BasePresenter<IInstructionsFeedbackView>
        implements IInstructionsFeedbackPresenter {

    private static final String TAG = "Instruction";

    @Override
    public void uploadMessage(final TaskDetailBean instructionsDB, final boolean isHasVideo) {
        // With neither a picture nor a video path there is nothing to upload, so the finish
        // request goes out directly on the calling thread.
        if (TextUtils.isEmpty(instructionsDB.getFinishPicUrl()) && TextUtils.isEmpty(instructionsDB.getFinishVideoUrl())) {
            uploadInstruction(instructionsDB);
        } else {
            if (view != null) {
                view.showLoadingDialog(IBaseView.LoadingType.CommitLoading);
            }
            // UploadUtil.upload returns the ResponseBody directly, so the upload runs on a new
            // thread instead of the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadPictureService(instructionsDB, isHasVideo);
                }
            }).start();
        }
    }

    /**
     * 上传照片或视频
     */
    private void uploadPictureService(TaskDetailBean instructionsDB, final boolean isHasVideo) {
        // Only one file is uploaded: the video path when isHasVideo is true, otherwise the whole
        // picture string taken as a single path.
        String perFilePath = instructionsDB.getFinishPicUrl();
        if (isHasVideo) {
            perFilePath = instructionsDB.getFinishVideoUrl();
        }
        File perFile = new File(perFilePath);
        // When the file is missing, a toast is shown and no request is sent.
        if (!perFile.exists()) {
            ToastUtils.showLong(R.string.instruction_pic_not_exist);
            return;
        }
        try {
            final ResponseBody body = UploadUtil.upload(perFilePath, perFile.getName()
                    , CurrentUserManager.get().getCurrentUser().getToken(), isHasVideo);
            // string() reads the whole body. The JSON is mapped onto UploadUtil.IMG, and its data
            // field becomes the new URL stored in the bean.
            String respJson = body.string();
            L.i("uploadPictureService=================》respJson:" + respJson);
            UploadUtil.IMG obj = GsonUtil.jsonToObject(respJson, UploadUtil.IMG.class);
            List<String> localUrl = new ArrayList<>(1);
            localUrl.add(obj.data);
            spliceUrl(instructionsDB, localUrl, isHasVideo);
        } catch (Exception e) {
            e.printStackTrace();
            // An error in the upload, the read or the parse lands here on the worker thread.
            // Hiding the dialog and showing the toast are posted to the main looper with a 500 ms
            // delay.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.hideLoadingDialog();
                    }
                    ToastUtils.showLong(R.string.instruction_feedback_fail);
                }
            }, 500);
        }
    }

    private Observable<String> getLocalUrl(InsTask instructionsDB, boolean isHasVideo) {
        if (isHasVideo) {
            return Observable.just(instructionsDB.getFinishVideoUrl());
        } else {
            return Observable.fromArray(instructionsDB.getFinishPicUrl().split(","));
        }
    }


    /**
     * Joins the URLs with commas and writes the result into the video or picture field, replacing
     * the local path, then submits.
     */
    private void spliceUrl(TaskDetailBean instructionsDB, List<String> localUrl, boolean isHasVideo) {
        StringBuilder urlBuilder = new StringBuilder();
        for (String url : localUrl) {
            urlBuilder.append(url);
            urlBuilder.append(",");
        }
        // Drops the trailing comma: for the single entry "a.jpg" the builder holds "a.jpg," and
        // becomes "a.jpg". An empty list would give index -1 and throw.
        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        if (isHasVideo) {
            instructionsDB.setFinishVideoUrl(urlBuilder.toString());
        } else {
            instructionsDB.setFinishPicUrl(urlBuilder.toString());
        }
        uploadInstruction(instructionsDB);
    }

    private void uploadInstruction(final TaskDetailBean instructionsDB) {
        if (view != null) {
            view.showLoadingDialog(IBaseView.LoadingType.CommitLoading);
        }
        // The request uses the bean's current fields. These are whatever spliceUrl wrote, or the
        // original values when no upload ran.
        SendPersonFinishReq req = new SendPersonFinishReq(instructionsDB.getEventId(),
                instructionsDB.getFinishTime(), instructionsDB.getFinishPicUrl(),
                instructionsDB.getHandleDetail(), 3,
                instructionsDB.getFinishVideoUrl(), instructionsDB.getUserId());
        Log.d(TAG, "uploadInstruction: " + req);
        RestfulClient.api().finishEventStatus(CurrentUserManager.get().getCurrentUser().getToken()
                , req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    protected void onSuccess(String o) {
                        L.i("finishEventStatus onSuccess:" + o);
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The view gets the same bean, which now holds the uploaded URL.
                            view.finishUpload(instructionsDB);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // After a success the dialog is hidden here a second time.
                        super.onCompleted();
                        if (view != null) {
                            view.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onHttpException(HttpExceptionResponse response) {
                        String code = response.getCode();
                        // The server code PC-MSG999 is handled as the task being cancelled. Any
                        // other code falls through to the base handling.
                        if ("PC-MSG999".equals(code)) {
                            ToastUtils.showLong("任务已被取消");
                            if (view != null) {
                                // Null tells the view that the task was cancelled rather than
                                // finished.
                                view.finishUpload(null);//传空数据,而不是instructionsDB数据
                            }
                        } else {
                            super.onHttpException(response);
                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        L.i("finishEventStatus onFailure:" + s);
                        ToastUtils.showLong(R.string.instruction_feedback_fail);
                    }
                });
    }

}
