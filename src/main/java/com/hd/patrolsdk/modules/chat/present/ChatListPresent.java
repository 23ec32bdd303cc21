package com.hd.patrolsdk.modules.chat.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.modules.chat.interfaces.IChatList;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.GetDutyStatusRequest;
import com.hd.restful.model.app.GetDutyStatusResponse;

/**
 * Presenter that asks the server for the duty status and passes the result to the chat list view.
 */
public class ChatListPresent extends BasePresenter<IChatList> {
    public void getDutyStatus(){
        RestfulClient.api().getDutyStatus(new GetDutyStatusRequest())
                .compose(RxJavaUtils.<GetDutyStatusResponse>observableSchedulers())
                .subscribe(new RestfulObserver<GetDutyStatusResponse>() {
                    @Override
                    protected void onSuccess(GetDutyStatusResponse response) {
                        // The view may already be detached when the response arrives, so every
                        // callback checks it first.
                        if (view != null){
                            if (response != null){
                                view.onSuccess(response);
                            }else {
                                // A null body is reported as a failure with code 0, the same as a
                                // network error.
                                view.onFailure(0);
                            }
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null){
                            view.onFailure(0);
                        }
                    }
                });
    }
}
