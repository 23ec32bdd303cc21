/*
 * Loads the current user's instruction and urgent-task messages from the server and passes them to
 * the attached InstructionsView as InsTask records. attachView subscribes to the "moduleTask"
 * TaskDispatcher and detachView unsubscribes, so while a view is attached each task state change
 * calls onChanged, which reruns getInstructionsData. That method checks the network, sends one
 * paged request, and on a non-empty result hands the rows to dealServerData for conversion. The
 * inherited view field is the shared state: the callbacks test it for null because the view may
 * detach before the response arrives.
 */
package com.hd.patrolsdk.modules.instructions.listall.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.InsTask;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.message.TaskDispatcher;
import com.hd.patrolsdk.message.core.SDKPushManager;
import com.hd.patrolsdk.modules.instructions.listall.view.InstructionsView;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.HttpExceptionResponse;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.ResponseCodeEnum;
import com.hd.restful.model.app.ListMessageRequest;
import com.hd.restful.model.app.MyNewsAndUrgentResponse;

import java.util.ArrayList;
import java.util.List;

public class InstructionsPresenter extends BasePresenter<InstructionsView>
        implements IInstructionsPresenter, TaskDispatcher.OnTaskStateChangedListener {

    /**
     * Registers this presenter with the "moduleTask" dispatcher so that task state changes trigger
     * a reload through onChanged. If no such dispatcher exists yet, no listener is added and no
     * automatic reloads happen.
     */
    @Override
    public void attachView(InstructionsView view) {
        super.attachView(view);
        TaskDispatcher taskDispatcher = (TaskDispatcher) SDKPushManager.getInstance().getDispatcher("moduleTask");
        if (taskDispatcher != null) {
            taskDispatcher.addOnTaskStateListener (this);
        }
    }

    /**
     * Removes the listener added in attachView so that a detached presenter no longer reloads on
     * task changes; the two must stay paired.
     */
    @Override
    public void detachView() {
        super.detachView();
        TaskDispatcher taskDispatcher = (TaskDispatcher) SDKPushManager.getInstance().getDispatcher("moduleTask");
        if (taskDispatcher != null) {
            taskDispatcher.removeOnTaskStateListener(this);
        }
    }

    /**
     * 获取指令数据
     */
    @Override
    public void getInstructionsData() {
        // The current user supplies both the userId sent in the request and the token passed to
        // the API call.
        final CurrentUserDB mUser = CurrentUserManager.get().getCurrentUser();
        Context context = (Context) view;
        // Without a network no request is made, and the view is given timeout code 2, distinct
        // from the code 1 used below for an empty result.
        if (NetWorkUtils.isNetworkAvailable(context.getApplicationContext()) == false) {
            if (view != null) {
                view.timeout(2);
            }
            return;
        }

        ListMessageRequest listMessageRequest = new ListMessageRequest();
        listMessageRequest.setUserId(mUser.getUserId());
        // One request for page 1 with a page size of 100, so rows beyond the first 100 are not
        // loaded.
        listMessageRequest.setPageNo(1);
        listMessageRequest.setPageSize(100);
        //指令暂时不分页
        RestfulClient.api().queryMyNewsAndUrgentTask(mUser.getToken(), listMessageRequest)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<MyNewsAndUrgentResponse>(view) {
                    // Shows the loading dialog before the request runs. Each callback re-checks
                    // the presenter's view because it may have been detached while the request was
                    // pending.
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (InstructionsPresenter.this.view != null) {
                            InstructionsPresenter.this.view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onSuccess(MyNewsAndUrgentResponse myNewsAndUrgentResponse) {
                        // The already-queried flag is set on every successful response, including
                        // a null or empty one, before the body is inspected.
                        DefaultDataManager.getsInstance().setInstructionAlreadQueried(true);
                        if (myNewsAndUrgentResponse == null) {
                            if (InstructionsPresenter.this.view != null) {
                                InstructionsPresenter.this.view.hideLoadingDialog();
                            }
                            return;
                        }

                        List<MyNewsAndUrgentResponse.Row> mRows = myNewsAndUrgentResponse.getRows();
                        // Non-empty rows go to dealServerData. A null or empty row list hides the
                        // loader and reports timeout code 1 to the view.
                        if (mRows != null && !mRows.isEmpty()) {
                            dealServerData(mRows);
                        } else {
                            if (InstructionsPresenter.this.view != null) {
                                InstructionsPresenter.this.view.hideLoadingDialog();
                                InstructionsPresenter.this.view.timeout(1);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        L.v("this is failure++++" + errorMessage);
                        if (InstructionsPresenter.this.view != null) {
                            InstructionsPresenter.this.view.hideLoadingDialog();
                        }
                        // Connection failures and socket timeouts are recognised by a substring in
                        // the message and shown as the localized no-network text. Any other
                        // message is shown as it is.
                        if (!TextUtils.isEmpty(errorMessage) &&
                                (errorMessage.contains("ConnectException")
                                        || errorMessage.contains("SocketTimeoutException"))) {
                            ToastUtils.showShort(ApplicationProxy.getInstance().getString(R.string.page_no_network));
                        } else {
                            ToastUtils.showShort(errorMessage);
                        }
                    }

                    // Beyond RestfulObserver's own handling, failures with a response code are
                    // only logged here.
                    @Override
                    protected void onFailure(ResponseCodeEnum responseCodeEnum, String errorMessage) {
                        super.onFailure(responseCodeEnum, errorMessage);
                        L.v("this is onFailure++++" + responseCodeEnum + " ///   " + errorMessage);

                    }

                    // HTTP exceptions are also passed to the superclass first and then only
                    // logged.
                    @Override
                    protected void onHttpException(HttpExceptionResponse errorResponse) {
                        super.onHttpException(errorResponse);
                        L.v("this is failure++++" + errorResponse);
                    }
                });
    }


    /**
     * Builds one InsTask per row, in server order. The first argument is null, and the fields
     * after the finish data and handle detail are fixed to "", "", "0" and 0L. createTime is
     * converted to milliseconds through TimeUtils.string2Millis. The whole list is then passed to
     * the view in a single call.
     */
    private void dealServerData(List<MyNewsAndUrgentResponse.Row> mRows) {
        if (view != null) {
            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
        }

        ArrayList<InsTask> mDatas = new ArrayList<>();
        for (MyNewsAndUrgentResponse.Row row : mRows) {
            InsTask insTask = new InsTask(null, row.getUuid(), row.getContent(), row.getDeviceId(),
                    row.getEventAddr(), row.getEventType(), row.getPicUrl(), row.getVideoUrl(),
                    row.getEventTime(),
                    TimeUtils.string2Millis(row.getCreateTime()), row.getUserId(), row.getEventId(),
                    row.getMsgStatus(),
                    row.getJoinPerson(), row.getAssistPerson(), row.getFinishTime(), row.getFinishPicUrl(),
                    row.getFinishVideoUrl(), row.getHandleDetail(), "", "", "0", 0L,
                    row.getMsgType());
            mDatas.add(insTask);
        }
        if (view != null) {
            view.showInstructionsDetails(mDatas);
        }
    }

    /**
     * Called by the task dispatcher when a task's state changes. It refetches the full list, so
     * each change costs a new network request.
     */
    @Override
    public void onChanged() {
        Log.d("xzw", "InstructionsPresenter:onChanged:323");
        getInstructionsData();
    }
}
