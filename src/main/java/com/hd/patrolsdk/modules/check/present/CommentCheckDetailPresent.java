/*
 * Submits a pass or reject decision on a comment and loads the list of reject reasons, reporting
 * results to the view attached through BasePresenter. Both public methods follow the same path:
 * check connectivity, build a request, run the RestfulClient call through the RxJavaUtils
 * schedulers, and handle the outcome in a RestfulObserver. Every observer callback touches the
 * shared view field only after a null check, so a result that arrives after the view is gone is
 * dropped instead of dereferencing null. The audit path also has its own handling for one server
 * error code.
 */
package com.hd.patrolsdk.modules.check.present;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.check.interfaces.ICommentCheckDetail;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.HttpExceptionResponse;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.check.dealwith.AuditCommentRequest;
import com.hd.restful.model.check.dealwith.AuditCommentResponse;
import com.hd.restful.model.check.list.RejectReasonRequest;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.util.List;

public class CommentCheckDetailPresent extends BasePresenter<ICommentCheckDetail> {

    public CommentCheckDetailPresent() {
    }

    /**
     * The decision is sent as a numeric result: isPass true becomes 3 and false becomes 2, so a
     * rejection sends 2. auditRejectCommentTypeReason is a boxed Integer, so it can be null and is
     * passed to the request as is.
     */
    public void auditComment(boolean isPass, String uuid,
                             String auditNote, int postPrivilege,
                             Integer auditRejectCommentTypeReason) {

        // With no connection the method shows a toast and returns before any request is built, and
        // the view gets no callback.
        if (!NetWorkUtils.isNetworkConnected(ApplicationProxy.getInstance())) {
            ToastUtils.showShort("网络连接失败");
            return;
        }

        AuditCommentRequest request = new AuditCommentRequest(uuid, isPass ? 3 : 2,
                auditNote, postPrivilege, auditRejectCommentTypeReason);
        RestfulClient.api().auditComment(request)
                .compose(RxJavaUtils.<AuditCommentResponse>observableSchedulers())
                .subscribe(new RestfulObserver<AuditCommentResponse>() {
                    // Shows the commit-style loading dialog when the subscription starts, and the
                    // matching onCompleted override below hides it.
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.CommitLoading);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (view != null) {
                            view.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(AuditCommentResponse response) {
                        // The toast text depends on isPass, and the view is then told that the
                        // submission succeeded together with the decision that was sent.
                        ToastUtils.showShort("审核" + (isPass ? "通过" : "不通过"));

                        if (view != null) {
                            view.checkResult(true, isPass);
                        }
                    }

                    @Override
                    protected void onHttpException(HttpExceptionResponse response) {
                        // When the server returns error code "00001", its own message is shown as
                        // a toast. Any other code, or a null response, goes to the base
                        // RestfulObserver handling.
                        if (response != null && "00001".equals(response.getCode())) {
                            ToastUtils.showShort(response.getMessage());
                        } else {
                            super.onHttpException(response);
                        }
                    }

                    // A failure only shows a toast. The view is not called, so checkResult is
                    // reached only through onSuccess.
                    @Override
                    protected void onFailure(String error) {
                        // 提交审核失败
                        ToastUtils.showShort("审核失败");
                    }
                });
    }

    /**
     * Loads the selectable reject reasons. It uses the same connectivity guard as auditComment,
     * but shows NormalLoading instead of CommitLoading.
     */
    public void gejectReasons() {

        if (!NetWorkUtils.isNetworkConnected(ApplicationProxy.getInstance())) {
            ToastUtils.showShort("网络连接失败");
            return;
        }

        RejectReasonRequest request = new RejectReasonRequest();
        RestfulClient.api().remarkList(request)
                .compose(RxJavaUtils.<List<RejectReasonResponse.Data>>observableSchedulers())
                .subscribe(new RestfulObserver<List<RejectReasonResponse.Data>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (view != null) {
                            view.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(List<RejectReasonResponse.Data> datas) {
                        // A null list is dropped without telling the view, while an empty list is
                        // still passed to updateRemarkList.
                        if (datas == null) return;

                        if (view != null) {
                            view.updateRemarkList(datas);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        ToastUtils.showShort("请求失败");
                    }
                });
    }

    public void getComplainantList() {

    }
}
