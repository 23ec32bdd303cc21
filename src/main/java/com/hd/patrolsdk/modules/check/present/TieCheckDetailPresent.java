/*
 * Submits a pass or reject decision on a post and loads the list of reject reasons, reporting to
 * the view attached through BasePresenter. Each public method first checks connectivity, builds a
 * request, and runs the RestfulClient call through the RxJavaUtils schedulers. Loading dialogs are
 * shown in onStart and hidden in onCompleted, and every view call is guarded against a null view.
 * The remark is sent only for one postPrivilege value, and one server error code has its own
 * handling.
 */
package com.hd.patrolsdk.modules.check.present;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.check.interfaces.ITieCheckDetail;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.HttpExceptionResponse;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.check.dealwith.AuditPostRequest;
import com.hd.restful.model.check.dealwith.AuditPostResponse;
import com.hd.restful.model.check.list.RejectReasonRequest;
import com.hd.restful.model.check.list.RejectReasonResponse;

import java.util.List;

public class TieCheckDetailPresent extends BasePresenter<ITieCheckDetail>{

    public TieCheckDetailPresent() {

    }

    /**
     * isPass maps to result 3 for a pass and 2 for a rejection. The reason string is passed
     * through to the request unchanged.
     */
    public void auditPost(boolean isPass, String uuid, int postPrivilege, String remark,
                          String reason){

        if (!NetWorkUtils.isNetworkConnected(ApplicationProxy.getInstance())) {
            ToastUtils.showShort("网络连接失败");
            return;
        }

        // Only postPrivilege -1 keeps the remark. For example, postPrivilege 0 with remark "x"
        // sends null, while -1 with remark "x" sends "x".
        final String reasonCommit = postPrivilege == -1 ? remark : null;        //是否因为其他原因不通过，如果是，备注

        AuditPostRequest request = new AuditPostRequest(uuid, isPass ? 3 : 2,
                reasonCommit, postPrivilege, reason);
        RestfulClient.api().auditPost(request)
                .compose(RxJavaUtils.<AuditPostResponse>observableSchedulers())
                .subscribe(new RestfulObserver<AuditPostResponse>() {

                    // Shows the commit dialog, which onCompleted below hides once the call
                    // completes.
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
                    protected void onSuccess(AuditPostResponse s) {
                        // 提交审核成功
                        ToastUtils.showShort("审核" + (isPass ? "通过" : "不通过"));
                        // The view gets checkResult(true, isPass) only on success. The failure
                        // path below shows a toast without calling the view.
                        if (view != null) {
                            view.checkResult(true, isPass);
                        }
                    }

                    @Override
                    protected void onHttpException(HttpExceptionResponse response) {
                        // Error code "00001" shows the server's message as a toast. Other codes
                        // and a null response go to the base RestfulObserver handling.
                        if (response != null && "00001".equals(response.getCode())) {
                            ToastUtils.showShort(response.getMessage());
                        } else {
                            super.onHttpException(response);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        // 提交审核失败
                        ToastUtils.showShort("审核失败");
                    }
                });
    }

    /**
     * Loads the reject reasons with the same connectivity guard as auditPost, using the
     * NormalLoading dialog instead of the commit one.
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
                        // A null list is dropped without a view callback, while an empty list
                        // still reaches updateRemarkList.
                        if (datas == null) return;

                        if (view != null) {
                            view.updateRemarkList(datas);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        // On failure only a toast is shown, and the view's remark list stays as it
                        // was.
                        ToastUtils.showShort("请求失败");
                    }
                });
    }

    public void getComplainantList() {

    }
}
