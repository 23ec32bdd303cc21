/*
 * Updates the current user's hire date and fetches keeper info through the REST client, passing
 * each outcome to the attached IDutyStatus view. Both methods build a request keyed by the user id
 * from CurrentUserManager, apply RxJavaUtils.observableSchedulers() and subscribe with a
 * RestfulObserver. Every callback first checks that view is non-null, so a response that arrives
 * after the view detaches is dropped.
 */
package com.hd.patrolsdk.modules.status.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.status.bean.ResultKeeperInfo;
import com.hd.patrolsdk.modules.status.interfaces.IDutyStatus;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.UpdateHkeeperHireDateRequest;
import com.hd.restful.model.app.UpdateHkeeperInfoRequest;

public class DutyStatusPresent extends BasePresenter<IDutyStatus> {

    /**
     * 更新入职日期
     */
    public void updateHKeeperInfo(long hireDate) {
        UpdateHkeeperHireDateRequest request = new UpdateHkeeperHireDateRequest();
        // Expects a logged-in user, because getCurrentUser() is dereferenced without a check.
        request.setUserId(CurrentUserManager.get().getCurrentUser().getUserId());
        request.setHireDate(hireDate);

        RestfulClient.api().updateHkeeperInfo(request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<String>() {
            @Override
            protected void onSuccess(String bean) {
                // The String body is ignored, so only the fact of success reaches the view.
                if (null != view) {
                    view.onUpdateHireDateSuccess();
                }
            }

            @Override
            protected void onFailure(String t) {
                if (null != view) {
                    view.onUpdateHireDateFailed();
                }

            }
        });
    }

    /**
     * 获取管家的信息
     */
    public void queryHKeeperInfo() {
        UpdateHkeeperInfoRequest request = new UpdateHkeeperInfoRequest();
        // Only userId is filled, through the public field, so the server is given just the user to
        // look up.
        request.userId = CurrentUserManager.get().getCurrentUser().getUserId();

        RestfulClient.api().queryHKeeperInfo(request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<ResultKeeperInfo>() {
            @Override
            protected void onSuccess(ResultKeeperInfo bean) {
                if (null != view) {
                    view.queryKeeperInfoSuccess(bean);
                }
            }

            @Override
            protected void onFailure(String t) {
                if (null != view) {
                    view.queryKeeperInfoFailed(t);
                }
            }
        });

    }

}
