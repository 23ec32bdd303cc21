/*
 * Submits an audit decision on one complaint item and forwards the server's reply to the view. A
 * connectivity check and a null-item check come first. The request fields are then copied from the
 * item and the arguments, and the call runs through the RxJavaUtils schedulers. Unlike the other
 * audit presenters, it shows no loading dialog, and a failure is passed to the view instead of
 * being shown as a toast.
 */
package com.hd.patrolsdk.modules.check.present;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.modules.check.interfaces.IComplainantDetail;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.HttpExceptionResponse;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.check.dealwith.AuditComplaiantRequest;
import com.hd.restful.model.check.list.ComplaiantResponse;

public class ComplainantDetailPresent extends BasePresenter<IComplainantDetail>{
    public ComplainantDetailPresent() {}

    /**
     *     审核吐槽
     *     auditResult: 2、审核不通过 3、审核通过
     */
    public void auditComplainant(final ComplaiantResponse.Data item, final int tab, final int limit,
                                 final boolean isPass, final String remark){

        if (!NetWorkUtils.isNetworkConnected(ApplicationProxy.getInstance())) {
            ToastUtils.showShort("网络连接失败");
            return;
        }

        // A null item ends the call with no toast and no view callback. This check comes after the
        // network check, so a missing network is reported first.
        if (item == null) return;

        AuditComplaiantRequest request = new AuditComplaiantRequest();
        request.uuid = item.uuid;
        // isPass maps to 3 for a pass and 2 for a rejection, the same codes the other audit
        // requests use.
        request.auditResult = isPass ? 3 : 2;
        request.auditRemark = remark;
        // The limit argument fills chatPrivilege and the tab argument fills postPrivilege, so
        // callers must pass them in this order.
        request.chatPrivilege = limit;
        request.postPrivilege = tab;

        RestfulClient.api().auditComplainant(request)
                .compose(RxJavaUtils.<String>observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if (view != null) {
                            view.onDealWithSuccess(s);
                        }
                    }

                    @Override
                    protected void onHttpException(HttpExceptionResponse response) {
                        // Error code "00001" shows the server message as a toast. Any other code
                        // goes to the base handling.
                        if (response != null && "00001".equals(response.getCode())) {
                            ToastUtils.showShort(response.getMessage());
                        } else {
                            super.onHttpException(response);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        // The failure is forwarded with a second argument of 1, while
                        // ComplaintTieDetailPresent passes 2 to its view's onFailure.
                        if (view != null) {
                            view.onFailure(error, 1);
                        }
                    }
                });
    }
}
