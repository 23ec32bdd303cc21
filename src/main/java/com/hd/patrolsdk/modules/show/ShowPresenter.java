/*
 * Sends a behaviour report to the server. noticeAction picks a type id from the action type, picks
 * coordinates, builds a ShowRequest and subscribes to the showNotice call. The observer shows a
 * loading dialog on start, hides it on completion, and passes success or failure to the view's
 * noticeResult. Every view call is guarded by a null check, so a callback that runs while view is
 * null does nothing.
 */
package com.hd.patrolsdk.modules.show;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.ShowRequest;
import com.hd.restful.model.app.ShowResponse;

/**
 * 拍客
 */

public class ShowPresenter extends BasePresenter<IShowView> implements IShowPresenter {

    //边缘行为
    public final static int ACTION_TYPE_EDGE = 0;

    //危机行为
    public final static int ACTION_TYPE_DANGEROUS = 1;


    /**
     * 边缘行为或者危机行为发现
     */
    @Override
    public void noticeAction(int actionType) {
        // Only ACTION_TYPE_EDGE gets the first id; any other value, not just
        // ACTION_TYPE_DANGEROUS, gets the second.
        String typeId = actionType == ACTION_TYPE_EDGE ? "25019" : "25051";
        double lon;
        double lat;
        // 无有效定位时使用默认中心点坐标
        if (PatrolSDK.sApplicationProxy.mLat > 0.001) {
            lon = PatrolSDK.sApplicationProxy.mLon;
            lat = PatrolSDK.sApplicationProxy.mLat;
        } else {
            // A latitude of 0.001 or less, including 0 and negative values, falls back to the
            // default centre point; for example, mLat 0.0 sends the centre lon and lat.
            lon = DefaultDataManager.getsInstance().getCenterLon();
            lat = DefaultDataManager.getsInstance().getCenterLat();
        }
        ShowRequest request = new ShowRequest(typeId, lon, lat);
        // compose applies the shared scheduler setup before subscribing.
        RestfulClient.api().showNotice(request).compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<ShowResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.CommitLoading);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (view != null) {
                            view.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(ShowResponse showResponse) {
                        if (view != null) {
                            view.noticeResult(true, "");
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (view != null) {
                            view.noticeResult(false, errorMsg);
                        }
                    }
                });
    }
}
