/*
 * Looks up a release pass by QR code or by uuid and reports the result to an IPassInfo view. A
 * check is sent in two stages. checkReleasePass starts one background thread per picture. Each
 * thread uploads its file and posts the returned server name to the main looper. There the name is
 * stored in a per-picture slot, and the check request is submitted once no slot is empty.
 * upLoadPicSuccess and checkingRequest hold the state of the current check. A later
 * checkReleasePass replaces both, so uploads still finishing for an earlier request are ignored.
 */
package com.hd.patrolsdk.modules.passinfo.present;

import android.os.Handler;
import android.os.Looper;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.passinfo.interfaces.IPassInfo;
import com.hd.patrolsdk.utils.UploadUtil;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.releasepass.CheckPassInfoRequest;
import com.hd.restful.model.releasepass.CheckPassInfoResponse;
import com.hd.restful.model.releasepass.GetPassInfoRequest;
import com.hd.restful.model.releasepass.GetPassInfoResponse;

import java.io.File;

public class PassInfoPresent extends BasePresenter<IPassInfo> {

    /**
     * One slot per entry of checkingRequest.pictList, null until that picture's upload returns its
     * server name; the check is submitted only when no slot is null.
     */
    String[] upLoadPicSuccess;

    /**
     * The check whose uploads fill upLoadPicSuccess; results posted for any other check are dropped.
     */
    CheckPassInfoRequest checkingRequest;


    /**
     * Both lookup methods share the same handlers: the response goes to onGetListSuccess, and any
     * failure is reported as code 0 with the error text dropped.
     */
    public void getReleasePassByQrcode(GetPassInfoRequest request) {
        RestfulClient.api()
                .getPassInfoByQrcode(request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<GetPassInfoResponse>() {
                    @Override
                    protected void onSuccess(GetPassInfoResponse response) {
                        if (view != null)
                            view.onGetListSuccess(response);
                    }

                    @Override
                    protected void onFailure(String err) {
                        if (view != null)
                            view.onGetListFailure(0);
                    }
                });
    }

    /**
     * Same flow as getReleasePassByQrcode, but through the uuid endpoint.
     */
    public void getReleasePassByUuid(GetPassInfoRequest request) {
        RestfulClient.api()
                .getPassInfoByUuid(request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<GetPassInfoResponse>() {
                    @Override
                    protected void onSuccess(GetPassInfoResponse response) {
                        if (view != null)
                            view.onGetListSuccess(response);
                    }

                    @Override
                    protected void onFailure(String err) {
                        if (view != null)
                            view.onGetListFailure(0);
                    }
                });
    }

    public void uploadPicture(final String imgPath, final short type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * 核放放行
     */
    public void checkReleasePass(CheckPassInfoRequest request) {
        // A new array replaces any earlier one; results still arriving for an earlier check are
        // dropped.
        upLoadPicSuccess = new String[request.pictList.size()];
        checkingRequest = request;
        // With an empty pictList the check is submitted at once and the loop below runs zero
        // times; with three pictures the array starts as three nulls and three upload threads
        // start.
        if (upLoadPicSuccess.length == 0) {
            submitCheckRequest(request);
        }
        //优先将图片上传，
        for (int i = 0; i < upLoadPicSuccess.length; i++) {
            // Each thread captures its own index, so its result lands in its own slot and its own
            // pictList entry.
            final int index = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadPictureService(request.pictList.get(index).localUrl, request, index);
                }
            }).start();
        }
    }

    /**
     * By the time this runs, every pictList entry carries the pictUrl filled in by its upload.
     */
    private void submitCheckRequest(final CheckPassInfoRequest request) {
        RestfulClient.api()
                .checkPassInfo(request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<CheckPassInfoResponse>() {
                    @Override
                    protected void onSuccess(CheckPassInfoResponse response) {
                        if (null != view)
                            view.onCheckSuccess(response);
                    }

                    @Override
                    protected void onFailure(String err) {
                        // A bare "ConnectException" text is swapped for the same network-error
                        // message the upload path shows.
                        if ("ConnectException".equals(err)) {
                            err = "网络异常，请稍后重试";
                        }

                        if (null != view)
                            view.onCheckFailure(err);
                    }
                });
    }

    /**
     * Runs on a worker thread and blocks on UploadUtil.upload; the JSON body is parsed into
     * UploadUtil.IMG and its data field is taken as the server name. A missing file or any
     * exception leaves this index's slot null, so this request is not submitted.
     */
    private void uploadPictureService(final String imgPath, final CheckPassInfoRequest request, final int index) {
        final File imageFile = new File(imgPath);
        if (!imageFile.exists()) {
            ToastUtils.showLong(R.string.instruction_pic_not_exist);
            return;
        }
        try {
            UploadUtil.IMG imgServer =
                    GsonUtil.jsonToObject(
                            UploadUtil.upload(imgPath, imageFile.getName(),
                                    CurrentUserManager.get().getCurrentUser().getToken(), false)
                                    .string(),
                            UploadUtil.IMG.class);
            final String imgName = imgServer.data;

            // Posting to the main looper keeps slot writes and the completeness test on one
            // thread, so only the last upload to finish sees every slot filled and submits once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Identity comparison: a result for a request that checkReleasePass has since
                    // replaced is discarded, so it cannot fill the new array.
                    if (request != checkingRequest) {
                        return;
                    }
                    request.pictList.get(index).pictUrl = imgName;
                    upLoadPicSuccess[index] = imgName;
                    //所有图片上传完成后才提交
                    for (String isSuss : upLoadPicSuccess) {
                        if (isSuss == null) {
                            return;
                        }
                    }
                    submitCheckRequest(request);
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // The toast is posted to the main looper because this catch block runs on the upload
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong("网络异常，请稍后重试");
                }
            }, 0);
        }
    }


}
