/*
 * Handles paid-service orders: looking up categories, roles and users, then submitting or
 * completing an order. Each public method sends one REST request signed with the current user's
 * token and reports the outcome to the attached view through the matching success or failure
 * method of IServiceAcceptView. Every request follows the same pattern: the loading dialog is
 * shown in onStart and hidden in onSuccess or onFailure, and each view call is skipped when view
 * is null, so a reply that arrives after detach is dropped. The only state kept between calls is
 * serviceUserCache, which holds role user lists and is emptied in detachView.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceRoleVo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceSubCategoryInfo;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceUserVo;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceHandleOrderReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleListReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleListResp;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceRoleUserReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceSubCategoryReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceSubCategoryResp;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.Property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增值服务处理
 */
public class ServiceHandlePresenter extends BasePresenter<ServiceHandlePresenter.IServiceAcceptView> {
    /**
     * Role id whose presence as a key in serviceUserCache is the condition getRoleUserList checks
     * before it looks up a cached list for the requested role.
     */
    private static final String WCG_ROLE_ID = "50fcea6cd8ad4eda826aa39a1d42a886";
    /**
     * User lists already fetched, keyed by the role id passed to getRoleUserList; an entry is
     * added only on a successful reply while a view is attached, and all entries are dropped on
     * detach.
     */
    private Map<String, List<ServiceUserVo>> serviceUserCache = new HashMap<>();

    /**
     * Clears the cache after the base detach, so a later attach starts with no role user lists and
     * must fetch them from the server again.
     */
    @Override
    public void detachView() {
        super.detachView();
        serviceUserCache.clear();
    }

    /**
     * 查询服务类型分类
     */
    public void getSubCategory(String serviceCode) {
        // The court uuid of the current property is sent with the service code, so the returned
        // categories are asked for within that court.
        Property property = DefaultDataManager.getsInstance().getProperty();
        ServiceSubCategoryReq request = new ServiceSubCategoryReq(property.courtUuid, serviceCode);
        RestfulClient.api()
                .queryServiceSubCategoryList(CurrentUserManager.get().getCurrentUser().getToken(), request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<ServiceSubCategoryResp>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(ServiceSubCategoryResp resp) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // Whatever getCategoryList returns, including an empty list, goes to
                            // the view as is; the presenter does no filtering.
                            view.onGetSubCategorySuccess(resp.getCategoryList());
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {

                            view.hideLoadingDialog();
                            view.onGetSubCategoryFailed(message);
                        }
                    }
                });


    }

    /**
     * 查询角色
     */
    public void getRolePageList(String serviceCode) {
        // The service code is sent as the role-name filter, and no other field of the request is
        // set here.
        ServiceRoleListReq request = new ServiceRoleListReq();
        request.setRoleName(serviceCode);
        RestfulClient.api()
                .getRolePageList(CurrentUserManager.get().getCurrentUser().getToken(), request)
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
                            // resp.getResult() is handed straight to the view as the role list.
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
     * 获取角色下的人员
     */
    public void getRoleUserList(String roleId) {
        // The cached path is taken only when serviceUserCache already has an entry under
        // WCG_ROLE_ID and the entry for roleId is a non-empty list. For example, if a fetch for
        // role "A" stored three users and a WCG_ROLE_ID entry also exists, a second call for "A"
        // sends those three users to the view without a request. Without the WCG_ROLE_ID entry,
        // the call goes to the network.
        if (serviceUserCache.containsKey(WCG_ROLE_ID)) {
            List<ServiceUserVo> ServiceUserVo = serviceUserCache.get(roleId);
            // An empty cached list counts as a miss, so a role whose last reply held no users is
            // requested again on every call.
            if (ServiceUserVo != null && ServiceUserVo.size() > 0) {
                if (view != null) {
                    // The dialog is hidden even though this path never showed one, so the view
                    // sees the same hide-then-deliver order as after a network reply.
                    view.hideLoadingDialog();
                    view.onGetRoleUserSuccess(ServiceUserVo);
                }
                // Returning here skips the request, so no onStart runs and no loading dialog
                // appears.
                return;
            }
        }
        // Users are requested for this role within the court uuid held by DefaultDataManager.
        ServiceRoleUserReq request = new ServiceRoleUserReq(roleId, DefaultDataManager.getsInstance().getCourtUuid());
        RestfulClient.api()
                .getRoleUserList(CurrentUserManager.get().getCurrentUser().getToken(), request)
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
                    protected void onSuccess(List<ServiceUserVo> userVos) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetRoleUserSuccess(userVos);
                            // The list is cached after it is delivered and only inside the view
                            // check, so a reply that lands after detach is neither shown nor
                            // stored. An empty list is stored but, by the size check above, never
                            // served from the cache.
                            serviceUserCache.put(roleId, userVos);
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // A failure leaves the cache as it was, so a list stored earlier for
                            // this role is kept.
                            view.onGetRoleUserFailed(message);
                        }
                    }
                });
    }

    /**
     * 分发订单
     */
    public void submit(ServiceHandleOrderReq request) {
        // Sends the request as given. The returned string is ignored, and the view learns only
        // whether the call succeeded or failed.
        RestfulClient.api()
                .handleOrder(CurrentUserManager.get().getCurrentUser().getToken(), request)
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
                    protected void onSuccess(String properties) {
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

    /**
     * Uses the same request type as submit but calls the dealOrder endpoint, and reports through
     * onDealSuccess and onDealFailed instead of the submit methods.
     */
    public void dealOrder(ServiceHandleOrderReq request) {
        RestfulClient.api()
                .dealOrder(CurrentUserManager.get().getCurrentUser().getToken(), request)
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
                    protected void onSuccess(String properties) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onDealSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onDealFailed(message);
                        }
                    }
                });
    }

    /**
     * Methods the presenter calls on the view: each request reports through its own success and
     * failure pair, always after hideLoadingDialog and only while a view is attached.
     */
    public interface IServiceAcceptView extends IBaseView {
        /**
         * 服务类型2级数据成功
         */
        void onGetSubCategorySuccess(List<ServiceSubCategoryInfo> list);

        /**
         * 服务类型2级数据失败
         */
        void onGetSubCategoryFailed(String error);

        /**
         * 角色成功
         */
        void onGetRoleListSuccess(List<ServiceRoleVo> roles);

        /**
         * 角色失败
         */
        void onGetRoleListFailed(String error);

        /**
         * 角色用户成功
         */
        void onGetRoleUserSuccess(List<ServiceUserVo> userVos);

        /**
         * 角色用户失败
         */
        void onGetRoleUserFailed(String error);

        /**
         * 提交分发结果
         */
        void onSubmitSuccess();

        /**
         * 提交分发结果失败
         */
        void onSubmitFailed(String error);

        /**
         * 处理完成结果
         */
        void onDealSuccess();

        /**
         * 处理完成结果失败
         */
        void onDealFailed(String error);
    }
}
