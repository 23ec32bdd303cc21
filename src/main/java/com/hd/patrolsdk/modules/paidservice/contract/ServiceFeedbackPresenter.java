/*
 * Supports the service feedback screen. submitFeedback sends a feedback request. getRolePageList
 * finds issue handlers in two chained requests: it looks up roles by name, then on a non-empty
 * result asks getRoleUserList for the users of the first role. A single loading dialog spans both
 * requests. It is shown when the role lookup starts and hidden by whichever callback ends the
 * chain.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceUserVo;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceFeedbackReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleListReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleListResp;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleUserReq;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import java.util.List;

public class ServiceFeedbackPresenter extends BasePresenter<ServiceFeedbackPresenter.IServiceFeedbackView> {

    /**
     * Callbacks the feedback screen implements; the role-user pair reports the end of the whole
     * two-step lookup, not of either request alone.
     */
    public interface IServiceFeedbackView extends IBaseView {

        /**
         * 提交反馈成功
         */
        void onSubmitSuccess();

        /**
         * 提交反馈失败
         */
        void onSubmitFailed(String errorMsg);

        /**
         * 获取当前角色用户列表成功
         */
        void onGetRoleUserSuccess(List<ServiceUserVo> data);

        /**
         * 获取当前角色用户列表失败
         */
        void onGetRoleUserFailed(String errorMsg);
    }

    /**
     * 提交反馈
     *
     * @param req 反馈请求
     */
    public void submitFeedback(ServiceFeedbackReq req) {
        // The request is sent as the caller built it, with only the current user's token added;
        // the String body returned on success is not used.
        RestfulClient.api().submitFeedback(CurrentUserManager.get().getCurrentUser().getToken(), req)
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
                    protected void onSuccess(String s) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onSubmitFailed(errorMsg);
                        }
                    }
                });
    }

    /**
     * Starts the handler lookup. The view hears back only through onGetRoleUserSuccess or
     * onGetRoleUserFailed, never about the role list itself.
     */
    public void getRolePageList(String roleName) {
        ServiceRoleListReq serviceRoleListReq = new ServiceRoleListReq();
        serviceRoleListReq.setRoleName(roleName);
        RestfulClient.api().getRolePageList(CurrentUserManager.get().getCurrentUser().getToken(), serviceRoleListReq)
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
                        // A null response, a null result list or an empty one all end the chain
                        // here with a fixed failure message, and no user request is sent.
                        if(null == resp || null == resp.getResult() || resp.getResult().size() == 0){
                            if (view != null) {
                                view.hideLoadingDialog();
                                view.onGetRoleUserFailed("获取问题处理人失败");
                            }
                            return;
                        }
                        // 取第一个角色查询其下用户
                        getRoleUserList(resp.getResult().get(0).getUuid());
                    }

                    // A failed role lookup must hide the dialog itself, because the chained
                    // request that would otherwise hide it is never made.
                    @Override
                    protected void onFailure(String errorMsg) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetRoleUserFailed(errorMsg);
                        }
                    }
                });
    }


    /**
     * Fetches the users of one role, paired with the court uuid DefaultDataManager currently
     * holds; it is called only from getRolePageList after a non-empty role result.
     */
    private void getRoleUserList(String roleUuid) {
        ServiceRoleUserReq serviceRoleUserReq = new ServiceRoleUserReq(roleUuid,DefaultDataManager.getsInstance().getCourtUuid());
        RestfulClient.api().getRoleUserList(CurrentUserManager.get().getCurrentUser().getToken(), serviceRoleUserReq)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<List<ServiceUserVo>>() {

                    // No dialog is shown here: the one put up by getRolePageList is still showing
                    // and is hidden by the callbacks below.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(List<ServiceUserVo> data) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The user list is passed on as received; an empty list counts as
                            // success here, unlike an empty role list above.
                            view.onGetRoleUserSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetRoleUserFailed(errorMsg);
                        }
                    }
                });
    }
}
