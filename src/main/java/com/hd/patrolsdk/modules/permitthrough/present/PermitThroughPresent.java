/*
 * Presenter for the gate-passage screen, driving a bound view through REST calls run with RxJava.
 * It loads guard posts and their devices, sends open or close commands and reports the result as a
 * numeric state, and looks up house owners by mobile number. It also stores visitor passage
 * records locally, then uploads them: record-only when a picture URL is already set or the visitor
 * type is "0", otherwise pictures and audio first and the record after. Every callback checks
 * `view` for null before use, and `unregister` disposes the owner-lookup observer.
 */
package com.hd.patrolsdk.modules.permitthrough.present;

import android.content.Context;
import android.text.TextUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.PermitThroughManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.camera.utils.PhotoUtils;
import com.hd.patrolsdk.modules.owner.model.HouseInfo;
import com.hd.patrolsdk.modules.owner.model.HouseOwner;
import com.hd.patrolsdk.modules.permitthrough.interfaces.IPermitThroughView;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import cn.alrebex.it.hdtoolkits.common.ObjectUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.CommonObserver;
import com.hd.restful.HttpExceptionResponse;
import com.hd.restful.ImageObserver;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.HttpResult;
import com.hd.restful.model.ResponseCodeEnum;
import com.hd.restful.model.app.HouseOwnerRequest;
import com.hd.restful.model.app.HouseOwnerResponse;
import com.hd.restful.model.permitthrough.OpenOrCloseRequest;
import com.hd.restful.model.permitthrough.PostAddressRequest;
import com.hd.restful.model.permitthrough.PostAddressResponse;
import com.hd.restful.model.permitthrough.VisitorRecordRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PermitThroughPresent extends BasePresenter<IPermitThroughView> implements IPermitThroughPresent {

    /**
     * Holds only the observer from the latest `checkCommer` call, so that `unregister` can dispose
     * it; other subscriptions in this class are not kept.
     */
    private DisposableObserver viewDataObserver;


    @Override
    public void call(String openType, String deviceUuid, String room) {
    }

    /**
     * 查询设备-门禁
     */
    @Override
    public void queryPostAddressList() {
        // A logged-in user is required before any request is made; without one the call only logs
        // and returns.
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null) {
            L.e("currentUserDB == null,illegalState");
            return;
        }
        PostAddressRequest request = new PostAddressRequest();
        RestfulClient.api().queryPostAddressList(request)
                .compose(RxJavaUtils.<PostAddressResponse>observableSchedulers())
                .subscribe(new RestfulObserver<PostAddressResponse>() {
                    @Override
                    public void onStart() {
                        L.d("queryPostAddressList onStart");
                    }

                    @Override
                    public void onCompleted() {
                        L.d("queryPostAddressList onCompleted");
                    }

                    @Override
                    protected void onSuccess(PostAddressResponse response) {
                        L.d("queryPostAddressList onSuccess: " + response.toString());
                        // Each row is one guard post: it becomes a HouseInfo from its name and
                        // uuid, and its device list is stored under the same uuid.
                        List<PostAddressResponse.Row> list = response.getRows();

                        List<HouseInfo> listHouseInfo = new ArrayList<HouseInfo>();
                        Map<HouseInfo, List<HouseInfo>> mapGroup = new LinkedHashMap<>();
                        Map<String, List<PostAddressResponse.Row.PostDevices>> mapDevices = new HashMap<>();
                        for (PostAddressResponse.Row temp : list) {
                            listHouseInfo.add(new HouseInfo(temp.getPostName(),temp.getUuid(),null));
                            // A repeated post uuid overwrites the earlier device list in the map,
                            // while the post list keeps both entries.
                            mapDevices.put(temp.getUuid(), temp.getPatrolPostDevices());
                        }

                        // All posts go into one group keyed by the first post, and that first post
                        // is also passed as the current selection. An empty response sends nothing
                        // to the view.
                        if (listHouseInfo.size() > 0) {
                            mapGroup.put(listHouseInfo.get(0), listHouseInfo);
                            if (view != null) {
                                view.setDataForPostAddress(mapGroup, listHouseInfo.get(0));
                                view.setPostDevices(mapDevices);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        L.d("message = " + message);
                    }

                });
    }

    /**
     * 门禁控制
     *
     * @param openType   类型
     * @param deviceUuid 设备Uuid
     * @param houseUuid  住户Uuid
     * @param userUuid   住户成员Uuid
     * @param remark     备注
     */
    @Override
    public void openOrClose(final String openType, String deviceUuid, String houseUuid, String userUuid, String remark) {
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null) {
            L.e("currentUserDB == null,illegalState");
            return;
        }
        // The token from the current user authorises the command; the view is put into state 1
        // when the request starts.
        OpenOrCloseRequest request = new OpenOrCloseRequest(deviceUuid, openType, userUuid, remark);
        RestfulClient.api().openOrClose(currentUserDB.getToken(), request)
                .compose(RxJavaUtils.<String>observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onStart() {
                        if (view != null) {
                            view.refreshOpenState(1);
                        }
                    }

                    @Override
                    protected void onSuccess(String response) {
                        L.d("openOrClose onSuccess: " + response);
                        if (view != null) {
                            int openState;
                            int methodValue;
                            try {
                                // A non-numeric type such as "" falls back to 1, so it is reported
                                // as an open.
                                methodValue = Integer.parseInt(openType);
                            } catch (NumberFormatException e) {
                                L.e("NumberFormatException:" + e);
                                methodValue = 1;
                            }
                            // 类型 1 和 2 按开门处理
                            if (methodValue == 2 || methodValue == 1) {
                                openState = 2;
                            } else {
                                openState = 4;
                            }
                            view.refreshOpenState(openState);

                            ToastUtils.showLong(openState == 2
                                    ? R.string.open_success
                                    : R.string.close_success);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        L.d("openOrClose onFailure = " + message);
                        if (view != null) {

                            int methodValue;
                            try {
                                methodValue = Integer.parseInt(openType);
                            } catch (NumberFormatException e) {
                                L.e("NumberFormatException:" + e);
                                methodValue = 1;
                            }
                            int openState;
                            // The failure states mirror the success ones: 3 for a failed open
                            // (types 1 and 2), 5 for a failed close.
                            if (methodValue == 2 || methodValue == 1) {
                                openState = 3;
                            } else {
                                openState = 5;
                            }
                            view.refreshOpenState(openState);

                            // The view is cast to Context, so this callback needs the bound view
                            // to be a Context. With no network a timeout message is shown instead
                            // of the open or close failure text.
                            if (!NetWorkUtils.isNetworkAvailable((Context) view)) {
                                ToastUtils.showShort(ApplicationProxy.getInstance().getText(R.string.network_timeout));
                            } else {
                                ToastUtils.showLong(openState == 3
                                        ? R.string.open_failed
                                        : R.string.close_failed);
                            }
                        }
                    }

                });
    }

    /**
     * 校验是否是商户
     *
     * @param mobile
     */
    @Override
    public void checkCommer(String mobile) {
        // The observer is built before the request so it can be stored for disposal. It shows a
        // loading dialog on start and hides it after both a result and a failure.
        viewDataObserver = new CommonObserver<List<HouseOwner>>() {
            @Override
            public void onNext(List<HouseOwner> list) {
                if (view != null) {
                    view.hideLoadingDialog();
                    view.checkCommerResult(list);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                if (view != null) {
                    view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (view != null) {
                    if (!TextUtils.isEmpty(message)) {
                        // A non-empty server message is shown as is; otherwise a generic
                        // load-failure text is used.
                        ToastUtils.showShort(message);
                    } else {
                        ToastUtils.showShort(ApplicationProxy
                                .getInstance()
                                .getText(R.string.error_data_load_failure));
                    }
                    view.hideLoadingDialog();
                }
            }

        };
        HouseOwnerRequest request = new HouseOwnerRequest();
        // Type "1" with the mobile number as the value is the query sent to the owner lookup.
        request.setType("1");
        request.setValues(mobile);
        RestfulClient.api().queryHouseOwner(request)
                .subscribeOn(Schedulers.io())
                .map(new Function<HttpResult<List<HouseOwnerResponse>>, List<HouseOwner>>() {
                    @Override
                    public List<HouseOwner> apply(HttpResult<List<HouseOwnerResponse>> listHttpResult) throws Exception {
                        List<HouseOwner> list = new ArrayList<>();
                        if (ResponseCodeEnum.SUCCESS.equals(listHttpResult.getCode()) && ObjectUtils.isNotEmpty(listHttpResult.getData())) {
                            for (HouseOwnerResponse temp : listHttpResult.getData()) {
                                HouseOwner tempHouseOwner = HouseOwner.copyFromResponse(temp);
                                if (tempHouseOwner != null) {
                                    list.add(tempHouseOwner);
                                }
                            }
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewDataObserver);
    }

    /**
     * insert permit through & updateIsUpload data
     *
     * @param permitThroughDB
     */
    @Override
    public void insertAndUploadPermitThroughDB(PermitThroughDB permitThroughDB) {

        // The record is written locally before any upload, so it stays stored even when every
        // upload step fails.
        PermitThroughManager.get().insertPermitThrough(permitThroughDB);
        try {
            // Record-only path: a picture URL already exists, or the visitor type is "0", and the
            // record is not yet marked uploaded. For example, type "0" with no picture and
            // `isUpload` false goes straight to the record upload.
            if (permitThroughDB != null
                    && (!TextUtils.isEmpty(permitThroughDB.getPicUrl()) || "0".equals(permitThroughDB.getVisitorType()))
                    && !permitThroughDB.getIsUpload()) {
                uploadPermitThroughRecord(permitThroughDB);
            } else if (permitThroughDB != null
                    && TextUtils.isEmpty(permitThroughDB.getPicUrl())) {
                uploadPictureService(permitThroughDB, false);
            }
        } catch (Exception e) { // potential NullPointerException
            // Exceptions thrown by `uploadPictureService` for missing or absent photo files end
            // here, after that method has already shown its toast.
            e.printStackTrace();
        }
    }

    /**
     * 图片上传
     *
     * @param permitThroughDB
     */
    private void uploadPictureService(PermitThroughDB permitThroughDB, boolean isNetworkConnected) throws Exception { // throw exception
        // The local picture field holds one or more file paths joined by commas.
        String url = permitThroughDB.getPicLocalUrl();
        // Only visitor type "1" is rejected up front for an empty path. For other types an empty
        // string splits to one empty path, `File("")` does not exist, and the existence check
        // below throws instead.
        if ("1".equals(permitThroughDB.getVisitorType())
                && TextUtils.isEmpty(url)) {
            ToastUtils.showLong(R.string.exception_picture_must_not_empty);
            throw new Exception("photo url MUST NOT BE EMPTY!");
        }
        String[] arrayFiles = url.split(",");
        for (String str : arrayFiles) {
            File photo = new File(str);
            if (!photo.exists()) {
                ToastUtils.showLong(R.string.exception_picture_not_exist);
                throw new Exception("photo file DOES NOT EXIST!");
            }
        }
        // The audio path, if set, is appended as the last file without an existence check. Its
        // upload goes through the same pipeline as the pictures.
        String audio = permitThroughDB.getAudioLocalUrl();
        if (audio != null) {
            arrayFiles = Arrays.copyOf(arrayFiles,arrayFiles.length + 1);
            arrayFiles[arrayFiles.length - 1] = audio;
        }

        Observable.fromArray(arrayFiles)
                .map(new Function<String, MultipartBody.Part>() {
                    @Override
                    public MultipartBody.Part apply(String s) throws Exception {
                        File file = new File(s);
                        byte[] bytes = null;
                        // Picture files are compressed to bytes before upload; when that gives no
                        // bytes, the file itself is streamed as the request body.
                        if (PhotoUtils.isPicture(s)) {
                            bytes = PhotoUtils.compressUploadPic(file); // compress a picture before uploading it.
                        }
                        RequestBody reqFile = bytes != null ? RequestBody.create(MultipartBody.FORM, bytes) : RequestBody.create(MultipartBody.FORM, file);
                        // Every part uses the same form field name "file", with the file's own
                        // name; each file is sent as a separate request.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
                        L.d("OkHttp file size: " + ((bytes != null) ? bytes.length : file.length()));
                        L.d("OkHttp file name is: " + file.getName());
                        return body;
                    }
                })
                .flatMap(new Function<MultipartBody.Part, ObservableSource<HttpResult<String>>>() {
                    @Override
                    public ObservableSource<HttpResult<String>> apply(MultipartBody.Part file) throws Exception {
                        L.d("PermitThroughPresent:uploadPictureService(" + permitThroughDB + "," + isNetworkConnected + "):394 part:" + file);
                        // flatMap runs the uploads concurrently and may emit responses in a
                        // different order from the local paths, so the final URL order is not
                        // guaranteed to match.
                        return RestfulClient.api().uploadImage(file);
                    }
                })
                .map(new Function<HttpResult<String>, String>() {
                    @Override
                    public String apply(HttpResult<String> stringHttpResult) throws Exception {
                        L.d("stringHttpResult = " + stringHttpResult.getData());
                        return stringHttpResult.getData();
                    }
                })
                .toList()
                .compose(RxJavaUtils.<List<String>>singleSchedulers())
                .subscribe(new ImageObserver<List<String>>() {
                    @Override
                    protected void onRepSuccess(List<String> strings) {
                        if (strings.isEmpty()) {
                            return;
                        }

                        StringBuilder builder = new StringBuilder();
                        String audioUrl = null;
                        // Returned URLs ending in "mp4" (case-insensitive) are taken as the audio
                        // URL; all others are joined with commas. For example, ["a.jpg", "b.jpg",
                        // "v.mp4"] gives picUrl "a.jpg,b.jpg" and audio "v.mp4".
                        for (String url : strings) {
                            if (url != null) {
                                if (url.toLowerCase().endsWith("mp4")) {
                                    audioUrl = url;
                                } else {
                                    builder.append(url);
                                    builder.append(",");
                                }
                            }
                        }
                        // Removes the trailing comma left by the loop.
                        builder.deleteCharAt(builder.length() - 1);
                        L.d("OkHttp urlList is: " + builder.toString());
                        // The server URLs are saved locally before the record upload, so a later
                        // call can take the record-only path even if that upload fails.
                        permitThroughDB.setPicUrl(builder.toString());
                        permitThroughDB.setAudioServerUrl(audioUrl);
                        PermitThroughManager.get().update(permitThroughDB);
                        if (permitThroughDB != null && !permitThroughDB.getIsUpload()) {
                            uploadPermitThroughRecord(permitThroughDB);
                        }
                    }

                    @Override
                    protected void onHttpException(HttpExceptionResponse response) {
                        L.e(response.toString());
                        // Any HTTP or other error leaves the picture URL unset; nothing is retried
                        // here.
                        ToastUtils.showLong(R.string.exception_picture_upload_failed);
                    }

                    @Override
                    protected void onThrowable(String msg) {
                        L.e(msg);
                        ToastUtils.showLong(R.string.exception_picture_upload_failed);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /**
     * 访客记录上传
     */
    private void uploadPermitThroughRecord(final PermitThroughDB data) {
        // A current user must exist, although its token is not part of this request.
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null) {
            L.e("currentUserDB == null,illegalState");
            return;
        }

        // At this point picUrl holds server URLs, either already present or set by the picture
        // upload.
        String picUrl = data.getPicUrl();
        String houseAddr = data.getHouseAddr();

        // The request is built entirely from the stored record's fields, including the server
        // audio URL rather than the local path.
        VisitorRecordRequest request = new VisitorRecordRequest(
                data.getPostAddress(),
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
                data.getHouseId());
        RestfulClient.api().insertVisitorRecord(request)
                .compose(RxJavaUtils.<String>observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    public void onStart() {
                        L.d("insertVisitorRecord onStart");
                    }

                    @Override
                    public void onCompleted() {
                        L.d("insertVisitorRecord onCompleted");
                    }

                    @Override
                    protected void onSuccess(String response) {
                        L.d("insertVisitorRecord onSuccess: " + response);
                        // Marking the record uploaded and saving it stops later calls from sending
                        // it again. The local audio file is then deleted, and the deletion result
                        // is only logged.
                        data.setIsUpload(true);
                        PermitThroughManager.get().update(data);
                        if (!TextUtils.isEmpty(data.getAudioLocalUrl())) {
                            File audio = new File(data.getAudioLocalUrl());
                            if (audio.exists()) {
                                L.d("del file success:" + audio.delete() + " \n" + data.getAudioLocalUrl());
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        L.d("message = " + message);
                        // On failure `isUpload` stays false, so the stored record remains eligible
                        // for a later upload.
                        ToastUtils.showLong(R.string.exception_visitor_record_upload_failed);
                    }

                });
    }

    @Override
    public void unregister() {
        // Besides the base cleanup, disposes any running owner lookup so that its callbacks stop
        // after the view is released.
        super.unregister();
        if (viewDataObserver != null && !viewDataObserver.isDisposed()) {
            viewDataObserver.dispose();
        }
    }
}
