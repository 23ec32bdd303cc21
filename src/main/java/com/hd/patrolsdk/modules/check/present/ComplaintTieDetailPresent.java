/*
 * Submits a pass or reject decision for a complaint post and forwards the server's reply to the
 * attached view. After a connectivity check it fills an AuditComplainRequest and sends it through
 * the RxJavaUtils schedulers. The observer shows a commit loading dialog for the length of the
 * call and passes success or failure to the view, with null checks on the view.
 */
package com.hd.patrolsdk.modules.check.present;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.check.interfaces.IComplaintTieDetail;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.check.dealwith.AuditComplainRequest;

public class ComplaintTieDetailPresent extends BasePresenter<IComplaintTieDetail> {

    public ComplaintTieDetailPresent() {
    }

    /**
     *     审核投诉详情
     *     auditResult: 2、审核不通过 3、审核通过
     */
    public void auditComplain(String uuid, boolean auditResult, String auditRemark){
        // With no connection the method shows a toast and returns, so no dialog appears and the
        // view gets no callback.
        if (!NetWorkUtils.isNetworkConnected(ApplicationProxy.getInstance())) {
            ToastUtils.showShort("网络连接失败");
            return;
        }

        AuditComplainRequest request = new AuditComplainRequest();
        request.uuid = uuid;
        // The boolean becomes 3 for a pass and 2 for a rejection. For example, auditResult false
        // sends 2.
        request.auditResult = auditResult ? 3 : 2;
        request.remark = auditRemark;

        RestfulClient.api().auditComplain(request)
                .compose(RxJavaUtils.<String>observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    // The dialog shown here is hidden in onCompleted.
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
                    protected void onSuccess(String s) {
                        // The raw string from the server is passed to the view unchanged.
                        if (view != null) {
                            view.onDealWithSuccess(s);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        if (view != null) {
                            // Failures go to the view with a second argument of 2, where
                            // ComplainantDetailPresent passes 1.
                            view.onFailure(error, 2);
                        }
                    }
                });
    }
}
