/*
 * Sends a new motto for the current user to the server and reports the result back through the
 * nested IView contract.
 */
package com.hd.patrolsdk.modules.status.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.UpdateHkeeperInfoRequest;

public class SetMottoPresenter extends BasePresenter<SetMottoPresenter.IView> {


    /**
     * 修改座右铭
     */
    public void setMotto(String motto) {
        UpdateHkeeperInfoRequest request = new UpdateHkeeperInfoRequest();
        request.setUserId(CurrentUserManager.get().getCurrentUser().getUserId());
        // Only userId and motto are set, so the request carries just the field being changed.
        request.setMotto(motto);

        // The activity's phone screen uses this same updateHkeeperInfo endpoint, and the null view
        // check drops late responses.
        RestfulClient.api().updateHkeeperInfo(request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                if (null != view) {
                    view.setMottoSuccess();
                }
            }

            @Override
            protected void onFailure(String s) {
                if (null != view) {
                    view.setMottoFailed(s);
                }
            }
        });

    }


    /**
     * The activity implements these callbacks, and setMottoFailed is passed the failure text from
     * RestfulObserver as is.
     */
    public interface IView extends IBaseView {
        /**
         * 修改信息成功
         */
        void setMottoSuccess();

        /**
         * 修改信息失败
         */
        void setMottoFailed(String msg);
    }
}
