/*
 * Saves a rental house edit in three stages: it uploads each local poster image on the logic
 * thread, measures each image with Glide on the UI thread, then sends the edit with a JSON poster
 * list built from those measurements. Two maps carry state between the stages, local path to
 * uploaded URL and then local path to measured size plus URL, and each is cleared at the start of
 * its stage. It also fetches one house's details by uuid. Each outcome reaches the attached view,
 * if any, after the loading dialog is hidden.
 */
package com.hd.patrolsdk.modules.rentplatform.contract;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.message.core.ThreadManager;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHousePoster;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseDetailReq;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseEditReq;
import com.hd.patrolsdk.utils.UploadUtil;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RentHouseEditorPresenter extends RentHouseEditorContract.Presenter {

    /**
     * Maps a local poster path (or reused http URL) to its measured width, height and uploaded
     * URL; the Glide callbacks fill it and createPosterJson reads it.
     */
    private volatile Map<String, PosterPicturePortrait> mPosterPortraitCache = new HashMap<>();
    /**
     * Maps a local poster path to the URL the server returned for it; only paths with a non-empty
     * URL get an entry, so this map decides which images are measured.
     */
    private volatile Map<String, String> mPosterImgUrlCache = new HashMap<>();

    @Override
    public void saveOrUpdate(final RentHouseEditReq req) {
        final List<String> localPoster = req.getLocalPoster();

        final List<String> validPaths = new ArrayList<>();
        // A null list counts as empty and blank entries are skipped, so ["a.jpg", "", "b.jpg"]
        // leaves two paths to upload.
        int size = localPoster == null ? 0 : localPoster.size();
        for (int i=0;i<size;i++){
            if(TextUtils.isEmpty(localPoster.get(i))){
                continue;
            }
            validPaths.add(localPoster.get(i));
        }

        // The dialog is shown here rather than in the request's onStart, so it also covers the
        // upload and measuring stages; each outcome callback hides it.
        if(view != null){
            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
        }

        //先上传图片
        if(validPaths.size() > 0){
            // Uploads run off the UI thread because uploadPictureService blocks on the HTTP call.
            ThreadManager.getInstance().postLogicTask(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so URLs from an earlier save do not add posters to this one.
                    mPosterImgUrlCache.clear();
                    for (String localFile:validPaths){
                        //重新编辑有可能混有http网络图片，不用上传
                        if(localFile.startsWith("http")){
                            // An existing URL counts as its own upload result, so it maps to
                            // itself.
                            recordPosterImgUrl(localFile,localFile);
                            continue;
                        }
                        // A null result from a missing file or a failed upload is dropped by
                        // recordPosterImgUrl, so that poster is left out of the request.
                        String imgUrl = uploadPictureService(localFile);
                        recordPosterImgUrl(localFile,imgUrl);
                    }
                    //上传完成之后计算，海报宽高等
                    ThreadManager.getInstance().postUITask(new Runnable() {
                        @Override
                        public void run() {
                            calculatePosterPortrait(req);
                        }
                    });
                }
            });
        }else{
            // With no poster paths the request goes out as given, with no measuring and no poster
            // JSON set.
            saveOrUpdateWithPoster(req);
        }
    }

    /**
     * Blocks on the upload, parses the JSON body into UploadUtil.IMG and returns its data field as
     * the URL. Returns null when the file does not exist or when any step throws.
     */
    private String uploadPictureService(String file){

        File imgFile = new File(file);
        if(!imgFile.exists()){
            return null;
        }

        String url = null;
        try {
            String respJson = UploadUtil.upload(file, imgFile.getName(),
                    CurrentUserManager.get().getCurrentUser().getToken(),false).string();
            L.i("uploadPictureService=================》respJson:"+respJson);
            UploadUtil.IMG img = GsonUtil.jsonToObject(respJson, UploadUtil.IMG.class);
            url = img.data;
        }catch (Exception e){
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Sends the edit with the current user's token. saveOrUpdate already showed the loading
     * dialog, so onStart adds nothing, and success reports an empty string to the view.
     */
    private void saveOrUpdateWithPoster(RentHouseEditReq req){
        RestfulClient.api().editRentHouseInfo(CurrentUserManager.get().getCurrentUser().getToken(),req)
                .compose(RxJavaUtils.<RentHouseInfo>observableSchedulers())
                .subscribe(new RestfulObserver<RentHouseInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(RentHouseInfo info) {
                        if(view != null){
                            view.hideLoadingDialog();
                            view.onSaveOrUpdateSuccess("");
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        if(view != null){
                            view.hideLoadingDialog();
                            view.onSaveOrUpdateFailure(errMsg);
                        }
                    }
                });
    }

    /**
     * Builds posters in the order of req.getLocalPoster(), not in map order, and skips paths with
     * no measured entry; a path listed twice yields two posters, and every poster gets flag 0. For
     * ["a.jpg", "b.jpg"] where only b.jpg was measured, the JSON holds one poster.
     */
    private String createPosterJson(final RentHouseEditReq req){
        List<RentHousePoster> posters = new ArrayList<>();
        List<String> localPoster = req.getLocalPoster();
        int size = localPoster == null ? 0 : localPoster.size();
        for (int i=0;i<size;i++){
            String localFile = localPoster.get(i);
            if(mPosterPortraitCache.containsKey(localFile)){
                PosterPicturePortrait portrait = mPosterPortraitCache.get(localFile);
                RentHousePoster poster = new RentHousePoster();
                poster.setUrl(portrait.imgUrl);
                poster.setFlag(0);
                poster.setWidth(portrait.width);
                poster.setHeight(portrait.height);
                posters.add(poster);
            }
        }
        String json = GsonUtil.listObjToJson(posters);
        return json;
    }

    /**
     * Skips null and empty URLs so the map holds only images that can be sent.
     */
    private void recordPosterImgUrl(String localFile,String imgUrl){
        if(TextUtils.isEmpty(imgUrl)){
            return;
        }
        mPosterImgUrlCache.put(localFile,imgUrl);
    }

    /**
     * targetCnt is taken before any load starts; saving fires only from the callback that brings
     * the finished-load count up to that count, and with no URLs it fires at once. A failed load
     * counts as finished and its poster is omitted. For example, with 3 URLs the third finished
     * load triggers the save, so one load that never completes means the request is never sent
     * and the dialog stays open.
     */
    private void calculatePosterPortrait(final RentHouseEditReq req){
        final Set<String> localFileSet = mPosterImgUrlCache.keySet();
        final int targetCnt = mPosterImgUrlCache.size();
        // A one-element array lets the anonymous callbacks increment one counter shared across all
        // loads; Glide runs these callbacks on the main thread, one at a time.
        final int[] doneCnt = {0};

        // Cleared before loading so measurements from an earlier save are not reused.
        mPosterPortraitCache.clear();
        if(targetCnt == 0){
            savePosters(req);
            return;
        }

        for(final String localFile : localFileSet){
            final String imgUrl = mPosterImgUrlCache.get(localFile);
            // The local file (or http URL) is decoded only to read its pixel size; the poster
            // carries the uploaded URL.
            Glide.with(ApplicationProxy.getInstance()).load(localFile).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    PosterPicturePortrait portrait = new PosterPicturePortrait();
                    portrait.setHeight(resource.getHeight());
                    portrait.setWidth(resource.getWidth());
                    portrait.setImgUrl(imgUrl);
                    mPosterPortraitCache.put(localFile,portrait);
                    if(++doneCnt[0] == targetCnt){
                        savePosters(req);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    if(++doneCnt[0] == targetCnt){
                        savePosters(req);
                    }
                }
            });
        }
    }

    /**
     * Puts the poster JSON built from the measured images on the request, then sends it.
     */
    private void savePosters(RentHouseEditReq req){
        String json = createPosterJson(req);
        req.setPoster(json);
        saveOrUpdateWithPoster(req);
    }

    /**
     * Holds the result of measuring one image: its decoded pixel size plus the URL to send.
     */
    private static class PosterPicturePortrait{
        protected int height;
        protected int width;
        protected String imgUrl;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    @Override
    public void getHouseInfo(String uuid) {
        // A null or empty uuid fails at once: the view gets the text "uuid is null" and no request
        // is made.
        if(TextUtils.isEmpty(uuid)){
            if(view != null){
                view.hideLoadingDialog();
                view.onGetHouseInfoFailure("uuid is null");
            }
            return;
        }
        RentHouseDetailReq req = new RentHouseDetailReq(uuid);
        RestfulClient.api().queryRentHouseInfo(CurrentUserManager.get().getCurrentUser().getToken(),req)
                .compose(RxJavaUtils.<RentHouseInfo>observableSchedulers())
                .subscribe(new RestfulObserver<RentHouseInfo>() {
                    @Override
                    public void onStart() {
                        // Unlike saveOrUpdate, this path shows the loading dialog from the
                        // request's own start.
                        super.onStart();
                        if(view != null){
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(RentHouseInfo info) {
                        if(view != null){
                            view.hideLoadingDialog();
                            view.onGetHouseInfoSuccess(info);
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        if(view != null){
                            view.hideLoadingDialog();
                            view.onGetHouseInfoFailure(errMsg);
                        }
                    }
                });
    }
}
