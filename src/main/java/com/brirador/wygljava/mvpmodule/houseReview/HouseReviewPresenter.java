/*
 * Drives the move-in review screen through HuiGuanJiaModel: the community conversion, the customer
 * list and a review decision. Each request is wrapped in ViewObserver, so replies reach only an
 * attached view. The review answers in onComplete instead of onSuccess.
 */
package com.brirador.wygljava.mvpmodule.houseReview;

import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.bean.hui_guan_jia.HouseCustomerBean;
import com.brirador.wygljava.mvpmodule.common.HuiGuanJiaModel;
import com.brirador.wygljava.mvpmodule.common.ViewObserver;

import java.util.List;

public class HouseReviewPresenter extends BasePresenter<HouseReviewContract.View, HuiGuanJiaModel>
        implements HouseReviewContract.Presenter {

    @Override
    public void getConvertCommunityInfo(int communityId, int precinctId, int type) {
        getModel().convertCommunity(communityId, precinctId, type, new ViewObserver<CommunityBean>(this) {
            @Override
            public void onSuccess(CommunityBean data) {
                getView().convertCommunityId(data);
            }
        });
    }

    @Override
    public void getHouseCustomerList(int projectId) {
        getModel().getHouseCustomerList(projectId, new ViewObserver<List<HouseCustomerBean>>(this) {
            @Override
            public void onSuccess(List<HouseCustomerBean> data) {
                getView().loadHouseCustomerList(data);
            }
        });
    }

    /**
     * The reply carries no data: the dialog of the result shows once the request completes.
     */
    @Override
    public void startHouseReview(int id, final int result) {
        // result is final so the observer can use it to pick the dialog; it is the same value that
        // was sent to the server.
        getModel().reviewHouseCustomer(id, result, new ViewObserver<Object>(this) {
            @Override
            public void onSuccess(Object data) {
            }

            // A failed request ends in onError rather than onComplete, so no dialog follows a
            // failure.
            @Override
            public void onComplete() {
                super.onComplete();
                // ViewObserver does not guard onComplete, so the view is checked here.
                if (getView() == null) {
                    return;
                }
                // Result 1 shows the pass dialog; 2, or any other value, shows the refuse dialog.
                if (result == 1) {
                    getView().popPassDialog();
                } else {
                    getView().popRefuseDialog();
                }
            }
        });
    }
}
