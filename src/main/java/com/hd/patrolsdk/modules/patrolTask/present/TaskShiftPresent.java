/*
 * Loads the transfer records for a split-transfer task from the REST API and drives the task-shift
 * view through loading, success and failure. The request carries the current user's token and the
 * given id; the RestfulObserver shows a loading dialog on start, hides it on each result, and
 * hands a non-empty list to view.onSuccess. An empty or null response and a request failure both
 * end in view.onFailure, and failures also toast a message. dealServerData shows loading, passes a
 * list it is given through the same scheduler transformer, and forwards it to the view.
 */
package com.hd.patrolsdk.modules.patrolTask.present;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.patrolTask.interfaces.ITaskShiftActivity;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.TransferTaskListRequest;
import com.hd.restful.model.app.TransferTaskListResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TaskShiftPresent extends BasePresenter<ITaskShiftActivity> implements ITaskShiftPresent {

    @Override
    public void getListTransferProperty(String splitTransferId) {

        // The current user supplies the token sent with the request.
        final CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        TransferTaskListRequest request = new TransferTaskListRequest();
        // The split-transfer id is sent as the request's task id.
        request.setTaskId(splitTransferId);

        L.d("TaskShiftPresent:getListTransferProperty(" + splitTransferId + ")");
        RestfulClient.api().queryListTransferProperty(currentUser.getToken(), request).compose(RxJavaUtils.<List<TransferTaskListResponse>>observableSchedulers()).subscribe(
                new RestfulObserver<List<TransferTaskListResponse>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog is posted to the main looper, so it is shown on the
                        // UI thread whichever thread onStart runs on.
                        if (TaskShiftPresent.this.view != null)
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    TaskShiftPresent.this.view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                                }
                            });
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onSuccess(List<TransferTaskListResponse> historicalTaskResponses) {
                        L.e("onSuccess(): size is  " + (historicalTaskResponses == null ? null : historicalTaskResponses.size() + ""));
                        // A null or empty list counts as a failure: loading is hidden and
                        // view.onFailure called, with no toast.
                        if (historicalTaskResponses == null || historicalTaskResponses.isEmpty()) {
                            if (TaskShiftPresent.this.view != null) {
                                TaskShiftPresent.this.view.hideLoadingDialog();
                                TaskShiftPresent.this.view.onFailure();
                            }
                            return;
                        }

                        if (TaskShiftPresent.this.view != null) {
                            TaskShiftPresent.this.view.hideLoadingDialog();
                            TaskShiftPresent.this.view.onSuccess(historicalTaskResponses);
                        }

                    }

                    @Override
                    protected void onFailure(String error) {
                        L.w("onFailure(" + error + ")");
                        if (TaskShiftPresent.this.view != null) {
                            TaskShiftPresent.this.view.hideLoadingDialog();
                            TaskShiftPresent.this.view.onFailure();
                        }
                        // Connection and socket-timeout errors show the localized no-network text;
                        // any other error text is toasted as received.
                        if (!TextUtils.isEmpty(error) && (error.contains("ConnectException") || error.contains("SocketTimeoutException"))) {
                            ToastUtils.showShort(ApplicationProxy.getInstance().getString(R.string.page_no_network));
                        } else {
                            ToastUtils.showShort(error);
                        }
                    }
                }
        );

    }

    /**
     * Shows the loading dialog, sends the given list through the scheduler transformer and
     * forwards it to view.onSuccess; the dialog is hidden on completion or error.
     */
    private void dealServerData(final List<TransferTaskListResponse> historicalTaskResponses) {
        if (view != null) {
            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
        }

        Observable.create(new ObservableOnSubscribe<List<TransferTaskListResponse>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<TransferTaskListResponse>> e) throws Exception {

                // Emits the list once and completes, so onComplete hides the loading dialog right
                // after onNext.
                e.onNext(historicalTaskResponses);
                e.onComplete();

            }
        }).compose(RxJavaUtils.<List<TransferTaskListResponse>>observableSchedulers()).subscribe(new Observer<List<TransferTaskListResponse>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull List<TransferTaskListResponse> list) {
                if (view != null) {
                    view.onSuccess(list);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (view != null) {
                    view.hideLoadingDialog();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.hideLoadingDialog();
                }
            }
        });

    }

}
