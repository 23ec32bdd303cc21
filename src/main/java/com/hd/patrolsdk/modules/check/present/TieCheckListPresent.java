/*
 * Presenter that loads paged audit and report lists for an ITieCheckList view, sends audit
 * decisions for comments and fetches the list of rejection reasons. getPostList turns a CheckType
 * into one of four list requests. Each request is built from paging values and the court uuid in
 * DefaultDataManager, then run through RestfulClient with the shared scheduler transformer.
 * Results come back in RestfulObserver callbacks: onStart shows a loading dialog and onCompleted
 * hides it. Every callback checks the inherited view field for null, because results arrive
 * asynchronously and the view may be detached by then.
 */
package com.hd.patrolsdk.modules.check.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.check.interfaces.ITieCheckList;
import com.hd.patrolsdk.modules.check.model.CheckType;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.HttpExceptionResponse;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.check.dealwith.AuditCommentRequest;
import com.hd.restful.model.check.dealwith.AuditCommentResponse;
import com.hd.restful.model.check.list.AuditRequest;
import com.hd.restful.model.check.list.AuditResponse;
import com.hd.restful.model.check.list.CommentListRequest;
import com.hd.restful.model.check.list.CommentListResponse;
import com.hd.restful.model.check.list.ComplaiantRequest;
import com.hd.restful.model.check.list.ComplaiantResponse;
import com.hd.restful.model.check.list.ComplainResponse;
import com.hd.restful.model.check.list.RejectReasonRequest;
import com.hd.restful.model.check.list.RejectReasonResponse;
import com.hd.restful.model.check.list.ReportPostListRequest;

import java.util.List;

/**
 * CheckResult is suppressed because every subscribe call below discards the value it returns.
 */
@SuppressWarnings({"ConstantConditions", "CheckResult"})
public class TieCheckListPresent extends BasePresenter<ITieCheckList> {

    // Dispatches on checkType after the network check, so nothing is sent and no dialog appears
    // when offline. The two post levels share getAuditList and the two comment levels share
    // getCommentList; only the level number 1 or 2 differs. For example, CHECK_TYPE_COMMENT_LEVEL2
    // with pageSize 20 and currentPage 3 becomes getCommentList(2, 20, 3, isRefresh).
    public void getPostList(CheckType checkType, int pageSize, int currentPage, boolean isRefresh) {
        if (!networkAccess()) {
            ToastUtils.showShort("网络连接失败");
            return;
        }

        if (CheckType.CHECK_TYPE_POST_LEVEL1 == checkType) {
            getAuditList(1, pageSize, currentPage, isRefresh); //一级审核
        } else if (CheckType.CHECK_TYPE_POST_LEVEL2 == checkType) {
            getAuditList(2, pageSize, currentPage, isRefresh); //二级审核
        } else if (CheckType.CHECK_TYPE_REPORT_POST == checkType) {
            getReportPostList(pageSize, currentPage, isRefresh); //帖子举报
        } else if (CheckType.CHECK_TYPE_REPORT_USER == checkType) {
            getReportUserList(pageSize, currentPage, isRefresh); //举报人员
        } else if (CheckType.CHECK_TYPE_COMMENT_LEVEL1 == checkType) {
            getCommentList(1, pageSize, currentPage, isRefresh);
        } else if (CheckType.CHECK_TYPE_COMMENT_LEVEL2 == checkType) {
            getCommentList(2, pageSize, currentPage, isRefresh);
        } else {
            // Any other CheckType, including null, only logs an error, and the view receives no
            // callback.
            L.e("getPostList exception checkType = " + checkType);
        }
    }

    // When no network is available, this calls view.timeout(2) and returns false. When view is
    // null it skips the check and returns true, so the caller still sends the request. The view
    // must be a Context, such as an Activity, or the cast throws ClassCastException.
    private boolean networkAccess() {
        if (view != null) {
            if (!NetWorkUtils.isNetworkAvailable(((Context)view).getApplicationContext())) {
                view.timeout(2);
                return false;
            }
        }
        return true;
    }

    // Loads one page of posts awaiting audit at the given level, always with auditResult 1. Only
    // level 1 sets courtUuid on the request.
    public void getAuditList(int auditLevel, final int pageSize, final int currentPage, final boolean isRefresh) {

        AuditRequest request = new AuditRequest();
        request.currentPage = currentPage;
        request.pageSize = pageSize;
        request.auditLevel = auditLevel;
        request.auditResult = 1;
        if (auditLevel == 1) {
           // A null or empty court uuid is replaced with a fixed 32-character constant, so the
           // request never carries an empty value.
           String courtUuid = DefaultDataManager.getsInstance().getCourtUuid();
           if (TextUtils.isEmpty(courtUuid)){
               courtUuid = "00000000000000000000000000000000";
           }
           request.courtUuid = courtUuid;
        }

        // isRefresh and currentPage are captured as finals so onSuccess can hand them back,
        // letting the view tie the result to the page it asked for.
        RestfulClient.api().getAuditList(request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<AuditResponse>() {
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
            protected void onSuccess(AuditResponse response) {
                if (view != null) {
                    // A null response or null result goes to view.onFailure with a fixed message,
                    // so the view's onSuccess never receives a missing result.
                    if (response == null || response.result == null) {
                        view.onFailure("response == null");

                        return;
                    }

                    view.onSuccess(response, isRefresh, currentPage);
                }
            }


            @Override
            protected void onFailure(String msg) {
                // Logs the current call stack at debug level under the TieCheckList tag before
                // forwarding the message. Only this loader's failure path does this.
                Log.d("TieCheckList", Log.getStackTraceString(new Throwable()));
                if (view != null) {
                    view.onFailure(msg);
                }
            }
        });

    }

    // Loads one page of reported posts. Unlike getAuditList, it always sends a court uuid, with
    // the same empty-value fallback, and sends no audit level.
    public void getReportPostList(final int pageSize, final int currentPage, final boolean isRefresh) {

        ReportPostListRequest request = new ReportPostListRequest();
        request.currentPage = currentPage;
        request.pageSize = pageSize;
        String courtUuid = DefaultDataManager.getsInstance().getCourtUuid();
        if (TextUtils.isEmpty(courtUuid)){
            courtUuid = "00000000000000000000000000000000";
        }
        request.courtUuid = courtUuid;
        // Uses the same observer pattern as getAuditList with ComplainResponse, but failures are
        // forwarded without logging.
        RestfulClient.api().getComplainList(request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<ComplainResponse>() {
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
            protected void onSuccess(ComplainResponse response) {
                if (view != null) {
                    if (response == null || response.result == null) {
                        view.onFailure("response == null");

                        return;
                    }

                    view.onSuccess(response, isRefresh, currentPage);
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (view != null) {
                    view.onFailure(msg);
                }
            }
        });

    }

    // Loads one page of reported users through getComplainantList. The request is built as in
    // getReportPostList, but uses ComplaiantRequest and ComplaiantResponse.
    public void getReportUserList(final int pageSize, final int currentPage, final boolean isRefresh) {

        ComplaiantRequest request = new ComplaiantRequest();
        request.currentPage = currentPage;
        request.pageSize = pageSize;
        String courtUuid = DefaultDataManager.getsInstance().getCourtUuid();
        if (TextUtils.isEmpty(courtUuid)){
            courtUuid = "00000000000000000000000000000000";
        }
        request.courtUuid = courtUuid;
        RestfulClient.api().getComplainantList(request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<ComplaiantResponse>() {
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
            protected void onSuccess(ComplaiantResponse response) {
                if (view != null) {
                    if (response == null || response.result == null) {
                        view.onFailure("response == null");

                        return;
                    }

                    view.onSuccess(response, isRefresh, currentPage);
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (view != null) {
                    view.onFailure(msg);
                }
            }
        });

    }

    // Loads one page of comments awaiting audit at the given level, with auditStatus fixed at 1.
    // The court uuid is passed exactly as DefaultDataManager returns it.
    public void getCommentList(int auditLevel, final int pageSize, final int currentPage, final boolean isRefresh) {
        CommentListRequest request = new CommentListRequest();
        request.auditLevel = auditLevel;
        request.auditStatus = 1;
        request.courtUuid = DefaultDataManager.getsInstance().getCourtUuid();
        request.pageSize = pageSize;
        request.currentPage = currentPage;
        RestfulClient.api().getAuditCommnetList(request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<CommentListResponse>() {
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
            protected void onSuccess(CommentListResponse response) {
                if (view != null) {
                    if (response == null || response.result == null) {
                        view.onFailure("response == null");

                        return;
                    }

                    view.onSuccess(response, isRefresh, currentPage);
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (view != null) {
                    view.onFailure(msg);
                }
            }
        });
    }


    // Sends one audit decision for a comment. Connectivity is checked through the application
    // context instead of networkAccess, so the view need not be a Context and view.timeout is not
    // called.
    public void auditComment(final boolean isPass, String commentUuid, String remark, int remarkType, Integer remarkId) {
        if (!NetWorkUtils.isNetworkConnected(ApplicationProxy.getInstance())) {
            ToastUtils.showShort("网络连接失败");
            return;
        }
        // The status sent is 3 when isPass is true and 2 otherwise. remark, remarkType and
        // remarkId go into the request unchanged.
        AuditCommentRequest request = new AuditCommentRequest(commentUuid, isPass ? 3 : 2, remark, remarkType, remarkId);
        RestfulClient.api().auditComment(request).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<AuditCommentResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                if (view != null) {
                    // Uses the CommitLoading dialog type, while every list load uses
                    // NormalLoading.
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
                // The toast is shown even when no view is attached. checkResult always reports
                // true for success here, together with the comment uuid and the decision.
                ToastUtils.showShort("审核" + (isPass ? "通过" : "不通过"));
                if (view != null) {
                    view.checkResult(commentUuid, true, isPass);
                }
            }

            @Override
            protected void onHttpException(HttpExceptionResponse exceptionResponse) {
                // An HTTP error whose code equals the string "00001" shows the server's message as
                // a toast and stops, skipping super.onHttpException. A null response or any other
                // code falls through to the default handling.
                if (exceptionResponse != null && "00001".equals(exceptionResponse.getCode())) {
                    ToastUtils.showShort(exceptionResponse.getMessage());
                    return;
                }
                super.onHttpException(exceptionResponse);
            }

            // Failures show only a generic toast. The view gets no checkResult call for this
            // comment.
            @Override
            protected void onFailure(String msg) {
                ToastUtils.showShort("审核失败");
            }
        });
    }

    // Fetches the rejection reasons and passes them to the view along with the comment uuid and
    // audit level given here. This way the view can match the list to the comment without keeping
    // its own state.
    public void getRejectReasons(final String commentUUID, final int auditLevel) {
        if (!NetWorkUtils.isNetworkConnected(ApplicationProxy.getInstance())) {
            ToastUtils.showShort("网络连接失败");
            return;
        }
        // The request is sent with no fields set.
        RejectReasonRequest request = new RejectReasonRequest();
        RestfulClient.api().remarkList(request).compose(RxJavaUtils.<List<RejectReasonResponse.Data>>observableSchedulers()).subscribe(new RestfulObserver<List<RejectReasonResponse.Data>>() {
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
            protected void onSuccess(List<RejectReasonResponse.Data> response) {
                // A null list is dropped silently, with no view callback and no toast. An empty
                // list is still passed to the view.
                if (response == null) {
                    return;
                }
                if (view != null) {
                    view.updateRemarkList(response, commentUUID, auditLevel);
                }
            }

            @Override
            protected void onFailure(String msg) {
                // Failure shows only a generic toast, and updateRemarkList is not called.
                ToastUtils.showShort("请求失败");
            }
        });
    }

}
