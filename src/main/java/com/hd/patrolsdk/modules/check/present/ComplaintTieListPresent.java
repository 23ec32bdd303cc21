/*
 * Fetches complaint items with a caller-built ComplainRequest and passes the result field, or an
 * error text, to the attached view. There is no connectivity check and no loading dialog, and
 * every outcome is reported only when a view is attached.
 */
package com.hd.patrolsdk.modules.check.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.modules.check.interfaces.IComplaintTieList;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.check.list.ComplainRequest;
import com.hd.restful.model.check.list.ComplainResponse;

public class ComplaintTieListPresent extends BasePresenter<IComplaintTieList>{

    public ComplaintTieListPresent() {
    }

    /**
     * The request is sent as given, so any paging or filter values must already be set by the
     * caller.
     */
    public void getComplainList(ComplainRequest request){

        RestfulClient.api().getComplainList(request)
                .compose(RxJavaUtils.<ComplainResponse>observableSchedulers())
                .subscribe(new RestfulObserver<ComplainResponse>() {
                    @Override
                    protected void onSuccess(ComplainResponse response) {
                        if (view != null) {
                            // A null response or null result becomes the failure text "response ==
                            // null", so an empty reply reaches the same onFailure path as a
                            // transport error.
                            if (response != null && response.result != null) {
                                view.onSuccess(response.result);
                            } else {
                                view.onFailure("response == null");
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        if (view != null) {
                            view.onFailure(error);
                        }
                    }
                });

    }
}
