/*
 * Loads the list of service roles and the users for a chosen role, then submits an order hand-off,
 * for a view that implements IApplyHandlerView. Each public method builds a request and sends it
 * through RestfulClient with the current user's token. It shows the loading dialog when the call
 * starts, hides it, and then calls one success or one failure method. Users are kept per role in a
 * map, so choosing the same role again skips the network while that list is non-empty. The map
 * lives while the presenter is in use and is emptied in detachView.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceRoleVo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceUserVo;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceHandleOrderReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleListReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleListResp;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleUserReq;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter whose callbacks all check view for null, so a response that arrives with no view
 * attached changes nothing on screen.
 */
public class ApplyHandlerPresenter extends BasePresenter<ApplyHandlerPresenter.IApplyHandlerView> {

    /**
     * Maps a role key to the users last fetched for it. It is read and written only inside
     * getRoleUserList, and emptied only in detachView.
     */
    private Map<String, List<ServiceUserVo>> roleUserCache = new HashMap<>();

    /**
     * Also clears the role cache, so a later attach starts with freshly fetched user lists instead
     * of ones kept from an earlier screen.
     */
    @Override
    public void detachView() {
        super.detachView();
        roleUserCache.clear();
    }

    /**
     * Fetches the role list and hands resp.getResult() to the view on success, or the failure
     * message otherwise.
     */
    public void getRolePageList() {

        ServiceRoleListReq req = new ServiceRoleListReq();
        req.setRoleName("");

        // The token is read from CurrentUserManager on each call rather than kept in the
        // presenter.
        RestfulClient.api().getRolePageList(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<ServiceRoleListResp>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(ServiceRoleListResp resp) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetRoleListSuccess(resp.getResult());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetRoleListFailed(message);
                        }
                    }
                });

    }

    /**
     * Returns the users for a role. A non-empty list stored in roleUserCache is served directly.
     * Otherwise a request is sent with the role and the court uuid held by DefaultDataManager.
     */
    public void getRoleUserList(String role) {

        if (roleUserCache.containsKey(role)) {
            List<ServiceUserVo> list = roleUserCache.get(role);
            // A null or empty cached list counts as a miss, so a role that returned no users is
            // requested again each time. For example, a stored list of 3 users returns at once,
            // while a stored list of 0 falls through to the request.
            if (list != null && list.size() > 0) {
                if (view != null) {
                    // hideLoadingDialog is still called on the cached path, although this path
                    // shows no dialog of its own.
                    view.hideLoadingDialog();
                    view.onGetRoleUserSuccess(list);
                }
                return;
            }
        }

        ServiceRoleUserReq req = new ServiceRoleUserReq(role, DefaultDataManager.getsInstance().
                getCourtUuid());

        RestfulClient.api().getRoleUserList(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<List<ServiceUserVo>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(List<ServiceUserVo> users) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The view is told first and the list is cached afterwards. Caching
                            // happens only while a view is attached, so a response that arrives
                            // after detach is neither shown nor stored.
                            view.onGetRoleUserSuccess(users);

                            roleUserCache.put(role, users);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetRoleUserFailed(message);
                        }
                    }
                });
    }

    /**
     * Sends the hand-off request as given. The server's response string is dropped; the view hears
     * only success, or failure with its message.
     */
    public void handleOrder(ServiceHandleOrderReq req) {
        RestfulClient.api().handleOrder(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(String resp) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onSubmitFailed(message);
                        }
                    }
                });
    }

    public interface IApplyHandlerView extends IBaseView {

        void onGetRoleListSuccess(List<ServiceRoleVo> list);

        void onGetRoleListFailed(String message);

        void onGetRoleUserSuccess(List<ServiceUserVo> list);

        void onGetRoleUserFailed(String message);

        void onSubmitSuccess();

        void onSubmitFailed(String message);
    }
}
