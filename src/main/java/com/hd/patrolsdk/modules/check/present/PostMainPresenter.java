/*
 * Loads the summary of items awaiting audit for the current court and passes it to the attached
 * view. A private connectivity check comes first and tells the view through timeout when there is
 * no network. The court id comes from DefaultDataManager and has a fixed fallback. Failures and an
 * empty reply are shown only as toasts.
 */
package com.hd.patrolsdk.modules.check.present;

import android.content.Context;
import android.text.TextUtils;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.modules.check.interfaces.IPostMainView;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.check.list.PostMainRequest;
import com.hd.restful.model.check.list.PostMainResponse;

public class PostMainPresenter extends BasePresenter<IPostMainView> {

    public PostMainPresenter() {}

    public void getPostMainDatas() {

        // networkAccess has already called view.timeout(2) when it returns false, so this toast is
        // shown together with that callback.
        if (!networkAccess()) {
            ToastUtils.showShort("网络连接失败");
            return;
        }

        PostMainRequest request = new PostMainRequest();
        String uuid = DefaultDataManager.getsInstance().getCourtUuid();
        // TextUtils.isEmpty is true for both null and "", so either case sends the fixed string
        // instead of a missing court id.
        request.courtUuid = TextUtils.isEmpty(uuid) ? "00000000000000000000000000000000" : uuid;

        RestfulClient.api().toAuditSummary(request)
                .compose(RxJavaUtils.<PostMainResponse>observableSchedulers())
                .subscribe(new RestfulObserver<PostMainResponse>() {
                    @Override
                    protected void onSuccess(PostMainResponse postMainResponse) {
                        // The failure toast also appears when the view is null and the request
                        // succeeded, because both conditions share this else branch.
                        if (view != null && postMainResponse != null) {
                            view.updateData(postMainResponse);
                        } else {
                            ToastUtils.showShort("获取待审信息失败");
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        ToastUtils.showShort("获取待审信息失败");
                    }
                });
    }

    private boolean networkAccess() {
        // The check runs only when a view is attached and uses the view cast to Context to reach
        // the application context. With a null view the method returns true, so the request goes
        // ahead unchecked.
        if (view != null && !NetWorkUtils.isNetworkAvailable(((Context)view)
                .getApplicationContext())) {
            view.timeout(2);
            return false;
        }
        return true;
    }
}
