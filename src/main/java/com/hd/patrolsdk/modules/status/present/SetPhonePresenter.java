/*
 * Submits a new contact phone for the current user through the shared updateHkeeperInfo endpoint
 * and tells the ISetPhoneView whether it worked.
 */
package com.hd.patrolsdk.modules.status.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.status.interfaces.ISetPhoneView;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.UpdateHkeeperInfoRequest;

public class SetPhonePresenter extends BasePresenter<ISetPhoneView> {


    /**
     * 修改电话
     */
    public void updateHkeeperInfo(String phone) {
        UpdateHkeeperInfoRequest request = new UpdateHkeeperInfoRequest();
        request.setUserId(CurrentUserManager.get().getCurrentUser().getUserId());
        // The phone may be an empty string, because the activity also submits an empty field.
        request.setContactPhone(phone);

        RestfulClient.api().updateHkeeperInfo(request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                if (null != view) {
                    view.onUpdateInfoSuccess();
                }
            }

            @Override
            protected void onFailure(String s) {
                if (null != view) {
                    // The failure text is not passed on, and the view is called with type 0 in
                    // every failure.
                    view.onUpdateInfoFailure(0);

                }
            }
        });
    }

}
