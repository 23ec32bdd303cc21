/*
 * Keeps visitor pass records in step between the server and the local PermitThroughManager store.
 * queryVisitorRecordList pulls the last day's records, merges in fields that exist only locally,
 * saves them and asks the view to reload. uploadPermitThroughRecord either sends a record straight
 * away or first uploads its local picture and audio files, then writes the returned URLs onto the
 * record and sends it. Progress reaches the view through uploadSuccess with status 1, 2 or 3. A
 * network reconnect event resubmits every record the manager lists as not uploaded.
 */
package com.hd.patrolsdk.modules.permitthrough.present;

import android.text.TextUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.database.manager.PermitThroughManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.eventbus.NetConnectedEvent;
import com.hd.patrolsdk.modules.camera.utils.PhotoUtils;
import com.hd.patrolsdk.modules.permitthrough.interfaces.IPermitThroughHistoryView;
import com.hd.patrolsdk.utils.app.DeviceUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.HttpExceptionResponse;
import com.hd.restful.ImageObserver;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.permitthrough.VisitorRecordListRequest;
import com.hd.restful.model.permitthrough.VisitorRecordRequest;
import com.hd.restful.model.permitthrough.VisitorRecordResponse;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PermitThroughHistoryPresent extends BasePresenter<IPermitThroughHistoryView> implements IPermitThroughHistoryPresent {

    @Override
    public void queryVisitorRecordList() {
        // Without a logged-in user there is no token or user name for the request, so the query is
        // skipped with only a log line.
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null) {
            L.e("currentUserDB == null,illegalState");
            return;
        }
        long endTime = System.currentTimeMillis();
        // 86400000 ms is 24 × 60 × 60 × 1000, so the window covers the 24 hours before now; e.g.
        // at now = 90000000 the start is 3600000.
        long startTime = endTime - 86400000L;//最近一天

        RestfulClient.api().queryVisitorRecordList(currentUserDB.getToken(),
                new VisitorRecordListRequest(currentUserDB.getUserName(),
                        startTime,
                        endTime))
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<VisitorRecordResponse>(view) {
                    @Override
                    protected boolean hasLocalCache() {
                        List<PermitThroughDB> localList = PermitThroughManager.get().queryPermitThroughList();
                        return localList.isEmpty() ? false : true;
                    }

                    @Override
                    public void onStart() {
                        L.d("queryVisitorRecordList onStart");
                    }

                    @Override
                    public void onCompleted() {
                        L.d("queryVisitorRecordList onCompleted");
                    }

                    @Override
                    protected void onSuccess(VisitorRecordResponse data) {
                        L.e("currentThread: " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId());
                        L.d("queryVisitorRecordList onSuccess: " + data.toString());
                        List<VisitorRecordResponse.Row> rows = data.getRows();
                        List<PermitThroughDB> permitThroughDBList = new ArrayList<>();

                        // Each server row becomes a fresh PermitThroughDB, and fields the row does
                        // not supply are copied from the matching local record so that the merge
                        // does not wipe them.
                        for (VisitorRecordResponse.Row row : rows) {
                            String picUrl = row.getPicUrl();

                            String picLocalUrl = null;
                            String audioLocalUrl = null;
                            boolean isUpload = false;
                            String openType = null;
                            String from = null, to = null;
                            int talkTime = 0, answer = 0, lock = 0;
                            long inviteTime = 0;

                            // The local lookup is by visitor uuid. When no local record exists,
                            // the local-only fields keep the defaults above (null strings, false,
                            // zeros), so a record first seen here counts as not uploaded.
                            PermitThroughDB permitThroughDB = PermitThroughManager.get().getPermitThroughDB(row.getVisitorUuid());
                            if (permitThroughDB != null) {
                                picLocalUrl = permitThroughDB.getPicLocalUrl();
                                isUpload = permitThroughDB.getIsUpload();
                                openType = permitThroughDB.getOpenType();
                                audioLocalUrl = permitThroughDB.getAudioLocalUrl();
                                from = permitThroughDB.getFrom();
                                to = permitThroughDB.getTo();
                                talkTime = permitThroughDB.getTalkTime();
                                inviteTime = permitThroughDB.getInviteTime();
                                answer = permitThroughDB.getAnswer();
                                lock = permitThroughDB.getLock();
                            }

                            // The first constructor argument is passed as null, and a row with no
                            // visitor uuid gets one generated by DeviceUtils.getUpLoadEventUUID
                            // before it is stored.
                            PermitThroughDB db = new PermitThroughDB(
                                    null,
                                    row.getPostAddress(),
                                    row.getPostUuid(),
                                    row.getHouseAddr(),
                                    row.getDeviceId(),
                                    row.getTrackGateType(),
                                    row.getName(),
                                    row.getVisitorPhone(),
                                    picLocalUrl,
                                    picUrl,
                                    row.getVisitorCnt(),
                                    row.getPersonId(),
                                    row.getPersonName(),
                                    audioLocalUrl,
                                    row.getAudioclipUrl(),
                                    row.getCallid(),
                                    row.getPersonConfirm(),
                                    row.getVisitorUuid() == null ?
                                            DeviceUtils.getUpLoadEventUUID() : row.getVisitorUuid(),
                                    row.getCourtUuid(),
                                    openType,
                                    row.getOpenTime(),
                                    row.getCloseTime(),
                                    row.getCreateUser(),
                                    row.getCreateTime(),
                                    isUpload,
                                    row.getUuid(),
                                    row.getVisitorType(),
                                    from,
                                    to,
                                    inviteTime,
                                    talkTime,
                                    answer,
                                    lock,
                                    row.getHouseId());

                            permitThroughDBList.add(db);
                        }
                        // The whole batch is written in one call, and only afterwards is the view
                        // told to restart its loader, so the reload follows the write; an empty
                        // rows list still triggers the reload.
                        PermitThroughManager.get().insertPermitThroughList(permitThroughDBList);
                        if (view != null) {
                            view.restartLoader();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        L.d("queryVisitorRecordList message = " + message);
                    }
                });
    }

    @Override
    public void uploadPermitThroughRecord(PermitThroughDB permitThroughDB) {
        try {
            L.e("picUrl = " + permitThroughDB.getPicUrl() + ", isUpload = " + permitThroughDB.getIsUpload());
            // A record is sent directly when it already has a server picture URL or its visitor
            // type is "0", and only if it is not yet uploaded; e.g. type "0" with an empty picUrl
            // and isUpload false goes straight to uploadPermitThrough.
            if (permitThroughDB != null
                    && (!TextUtils.isEmpty(permitThroughDB.getPicUrl()) || "0".equals(permitThroughDB.getVisitorType()))
                    && !permitThroughDB.getIsUpload()) {
                uploadPermitThrough(permitThroughDB);
            } else if (permitThroughDB != null && TextUtils.isEmpty(permitThroughDB.getPicUrl())) {
                // Without a picture url the local files are uploaded first, only when the record
                // was not sent directly above.
                uploadPictureFirst(permitThroughDB);
            }
        } catch (Exception e) {
            // Validation failures thrown by uploadPictureFirst end here: they are only printed,
            // after the toast it already showed, and the record stays as it was.
            e.printStackTrace();
        }
    }


    /**
     * Uploads each local picture path, plus the audio file if there is one, as a separate
     * multipart request, then stores the returned URLs on the record and sends the record itself.
     */
    private void uploadPictureFirst(PermitThroughDB permitThroughDB) throws Exception {
        String pictureAttr = permitThroughDB.getPicLocalUrl();
        // Only visitor type "1" requires a local picture; for that type an empty picLocalUrl shows
        // a toast and aborts by throwing.
        if("1".equals(permitThroughDB.getVisitorType())
                && TextUtils.isEmpty(pictureAttr)){
            ToastUtils.showLong(R.string.exception_picture_must_not_empty);
            throw new Exception("photo url MUST NOT BE EMPTY!");
        }

        // picLocalUrl holds comma-separated file paths, and every one must exist on disk before
        // anything is sent, so one missing file aborts the whole upload with a toast.
        String[] split = pictureAttr.split(",");
        for (String str : split) {
            File file = new File(str);
            if (!file.exists()) {
                ToastUtils.showLong(R.string.exception_picture_not_exist);
                throw new Exception("photo file DOES NOT EXIST!");
            }
        }

        // The audio path is appended after the existence check, so it is not checked; e.g. paths
        // a.jpg,b.jpg plus audio c.mp4 give an array of three.
        String audioLocalUrl = permitThroughDB.getAudioLocalUrl();
        if(audioLocalUrl != null){
            split = Arrays.copyOf(split, split.length + 1);
            split[split.length -1] = audioLocalUrl;
        }
        // flatMap runs the uploads concurrently and may emit results out of input order, so the
        // URL list collected by toList need not follow the local path order. toList emits once
        // after every upload succeeds, and a single failure fails the whole batch.
        Observable.fromArray(split)
                .map(path -> {
                    File file = new File(path);
                    byte[] picBytes = null;
                    // Files that PhotoUtils.isPicture accepts are compressed in memory. Anything
                    // else, such as the audio, or a picture whose compression returns null, is
                    // sent as the raw file.
                    if(PhotoUtils.isPicture(path)){
                        picBytes = PhotoUtils.compressUploadPic(file);
                    }

                    RequestBody requestFile = picBytes != null ?
                            RequestBody.create(MultipartBody.FORM, picBytes) : RequestBody.create(MultipartBody.FORM, file);
                    // Every part uses the form field name "file" and keeps the local file name.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    L.d("OkHttp file size: " + (picBytes != null ? picBytes.length : file.length()));
                    L.d("OkHttp file name is: " + file.getName());
                    return body;
                })
                .flatMap(part -> RestfulClient.api().uploadImage(part))
                .map(stringHttpResult -> {
                    L.d("stringHttpResult = " + stringHttpResult.getData());
                    return stringHttpResult.getData();
                })
                .toList()
                .compose(RxJavaUtils.singleSchedulers())
                .subscribe(new ImageObserver<List<String>>() {
                    @Override
                    public void onStart() {
                        if (view != null) {
                            view.uploadSuccess(permitThroughDB, 1);//1: ing, 2: failed, 3: success
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onRepSuccess(List<String> image_url_list) {
                        // An empty result list leaves the record untouched and does not send it.
                        if (!image_url_list.isEmpty()) {
                            StringBuilder stringBuilder = new StringBuilder();
                            String audioServerUrl = null;
                            // Null entries are dropped. A URL ending in "mp4", in any letter case,
                            // is taken as the audio URL, and if several do, the last one seen
                            // wins. Every other URL is joined with commas.
                            for (String str : image_url_list) {
                                if(str == null){
                                    continue;
                                }

                                if(str.toLowerCase().endsWith("mp4")){//上传的为音频文件
                                    audioServerUrl = str;
                                    continue;
                                }

                                stringBuilder.append(str);
                                stringBuilder.append(",");
                            }

                            // Drops the trailing comma; e.g. [a.jpg, c.mp4, b.jpg] builds
                            // "a.jpg,b.jpg," and ends as picUrl "a.jpg,b.jpg" with audio URL
                            // c.mp4.
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            L.d("OkHttp urlList is: " + stringBuilder.toString());

                            // The URLs are set and written through PermitThroughManager.update
                            // before the record upload, so a later uploadPermitThroughRecord call
                            // with this record takes the direct-send branch instead of uploading
                            // the files again.
                            permitThroughDB.setPicUrl(stringBuilder.toString());
                            permitThroughDB.setAudioServerUrl(audioServerUrl);
                            PermitThroughManager.get().update(permitThroughDB);
                            // isUpload is checked again because an already uploaded record can
                            // reach this path through the else branch in
                            // uploadPermitThroughRecord; such a record only gets its URLs
                            // refreshed.
                            if (permitThroughDB != null && !permitThroughDB.getIsUpload()) {
                                uploadPermitThrough(permitThroughDB);
                            }

                        }
                    }

                    @Override
                    protected void onHttpException(HttpExceptionResponse response) {
                        L.e(response.toString());
                        ToastUtils.showLong(R.string.exception_picture_upload_failed);//照片上传失败
                        if (view != null) {
                            view.uploadSuccess(permitThroughDB, 2);
                        }
                    }

                    @Override
                    protected void onThrowable(String e) {
                        L.e(e);
                        ToastUtils.showLong(R.string.exception_picture_upload_failed);//照片上传失败
                        if (view != null) {
                            view.uploadSuccess(permitThroughDB, 2);
                        }
                    }
                });
    }

    /**
     * 上传数据
     */
    private void uploadPermitThrough(PermitThroughDB data) {
        // A missing user returns without any status callback, so the view is never told that this
        // record was not sent.
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null) {
            L.e("currentUserDB == null,illegalState");
            return;
        }


        String picUrl = data.getPicUrl();
        String houseAddr = data.getHouseAddr();
        // The request sends getAudioServerUrl, which onRepSuccess in uploadPictureFirst sets,
        // along with picUrl as stored on the record.
        RestfulClient.api().insertVisitorRecord(
                new VisitorRecordRequest(data.getPostAddress(),
                        houseAddr,
                        data.getDeviceId(),
                        data.getTrackGateType(),
                        data.getName(),
                        data.getVisitorPhone(),
                        picUrl,
                        data.getVisitorCnt(),
                        data.getPersonId(),
                        data.getPersonName(),
                        data.getAudioServerUrl(),
                        data.getCallid(),
                        data.getPersonConfirm(),
                        data.getVisitorUuid(),
                        data.getCourtUuid(),
                        data.getOpenType(),
                        data.getOpenTime(),
                        data.getCloseTime(),
                        data.getCreate_user(),
                        data.getCreate_time(),
                        data.getVisitorType(),
                        data.getFrom(),
                        data.getTo(),
                        data.getInviteTime(),
                        data.getTalkTime(),
                        data.getAnswer(),
                        data.getLock(),
                        data.getHouseId()))
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    public void onStart() {
                        if (view != null) {
                            view.uploadSuccess(data, 1);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        L.d("insertVisitorRecord onCompleted");
                    }

                    @Override
                    protected void onSuccess(String stringHttpResult) {
                        L.d("insertVisitorRecord onSuccess: " + stringHttpResult);
                        // Success sets isUpload and persists the record before reporting status 3,
                        // so the direct-send branch of uploadPermitThroughRecord no longer applies
                        // to it.
                        data.setIsUpload(true);
                        PermitThroughManager.get().update(data);
                        if (view != null) {
                            view.uploadSuccess(data, 3);//1: ing, 2: failed, 3: success
                            // The local audio file is deleted only after a successful upload and
                            // only while a view is attached. A missing file is left alone, and the
                            // result of delete is only logged.
                            if(!TextUtils.isEmpty(data.getAudioLocalUrl())){
                                File file = new File(data.getAudioLocalUrl());
                                if(file.exists()){
                                    L.d("del file success:" + file.delete() +" \n" + data.getAudioLocalUrl());
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        L.d("message = " + message);
                        if (view != null) {
                            view.uploadSuccess(data, 2);//1: ing, 2: failed, 3: success
                        }
                    }
                });
    }

    /**
     * Runs on the main thread for each NetConnectedEvent posted to EventBus while this presenter
     * is registered. Every record that PermitThroughManager reports as not uploaded goes through
     * uploadPermitThroughRecord, and each starts its own independent upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnectedEvent(NetConnectedEvent netConnectedEvent) {
        List<PermitThroughDB> dbList = PermitThroughManager.get().queryNoUploadPermitThroughList();
        if(dbList != null && !dbList.isEmpty()){
            for (PermitThroughDB permitThroughDB : dbList) {
                uploadPermitThroughRecord(permitThroughDB);
            }
        }
    }
}
