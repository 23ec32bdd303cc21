/*
 * Fetches one page of complaint items with a caller-built ComplaiantRequest and hands the result,
 * or an error text, to the attached view. There is no connectivity check and no loading dialog, so
 * the request is always sent and every outcome goes through the view's onSuccess or onFailure.
 */
package com.hd.patrolsdk.modules.check.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.modules.check.interfaces.IComplainantList;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.check.list.ComplaiantRequest;
import com.hd.restful.model.check.list.ComplaiantResponse;

public class ComplainantListPresent extends BasePresenter<IComplainantList> {

    public ComplainantListPresent() {
    }

    /**
     * needRefresh is not used here. It is captured and handed back unchanged with the result, so
     * the view gets the flag its own caller supplied.
     */
    public void getComplainantList(ComplaiantRequest request, final boolean needRefresh){

        RestfulClient.api().getComplainantList(request)
                .compose(RxJavaUtils.<ComplaiantResponse>observableSchedulers())
                .subscribe(new RestfulObserver<ComplaiantResponse>() {
                    @Override
                    protected void onSuccess(ComplaiantResponse response) {
                        if (view != null) {
                            // A null response or a null result field is reported as the failure
                            // text "response == null", so the view handles both a transport error
                            // and an empty reply through onFailure.
                            if (response != null && response.result != null) {
                                view.onSuccess(response.result, needRefresh);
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
