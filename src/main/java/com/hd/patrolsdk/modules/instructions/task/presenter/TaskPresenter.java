/*
 * Issues the task-module REST calls for an attached ITaskView: task lists filtered by time range
 * and status (with a keyword or an account id), a single task's detail, a status sync for one
 * event, and counts of pending tasks. Each public method builds a request and attaches the current
 * user's token. It applies RxJavaUtils schedulers and subscribes a RestfulObserver, which shows
 * the loading dialog on start and hides it before reporting success or failure to the view. The
 * view field from BasePresenter is the only state the methods share, and each callback checks it
 * for null. The methods are independent and may be called in any order.
 */
package com.hd.patrolsdk.modules.instructions.task.presenter;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailRequest;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskListBean;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskListRequest;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskNumberBean;
import com.hd.patrolsdk.modules.instructions.task.view.ITaskView;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.message.SyncTaskRequest;

import java.util.Map;

/**
 * 待办任务列表Presenter
 */
public class TaskPresenter extends BasePresenter<ITaskView> {

    /**
     * 搜索任务列表
     *
     * @param searchStr 关键字
     */
    public void getSearchTaskList(final String searchStr, final long psStartDate, final long psEndDate, final int[] psStatus) {
        // Keyword search hits the same endpoint as getTaskList; the request carries the fixed
        // leading arguments 1 and 1000, then the time range, the status filter and the keyword.
        TaskListRequest request = new TaskListRequest(
                1,
                1000,
                psStartDate, psEndDate, psStatus, searchStr);
        // The token is read from the current user at call time, so each request uses whichever
        // user is signed in when the method runs.
        RestfulClient.api().getTaskList(CurrentUserManager.get().getCurrentUser().getToken(), request)
                .compose(RxJavaUtils.<TaskListBean>observableSchedulers())
                .subscribe(new RestfulObserver<TaskListBean>() {
                    // Calling super first keeps RestfulObserver's own start handling ahead of
                    // showing the dialog.
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The view is null while none is attached; the check skips the dialog
                        // instead of failing.
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(TaskListBean data) {
                        if (view != null) {
                            // The dialog is hidden first on both outcomes so it does not stay up
                            // after the call ends; the requested dates go back with the data so
                            // the view can tie the list to its range.
                            view.hideLoadingDialog();
                            view.queryTaskListSuccess(data, psStartDate, psEndDate);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.queryTaskListFail(message);
                        }
                    }
                });
    }

    /**
     * 查询单个任务详情
     *
     * @param psId 任务id
     */
    public void getTaskDetail(String psId) {
        // The detail comes back as a TaskListBean and is sent down the same success path the list
        // queries use.
        RestfulClient.api().getTaskDetail(CurrentUserManager.get().getCurrentUser().getToken(), new TaskDetailRequest(psId))
                .compose(RxJavaUtils.<TaskListBean>observableSchedulers())
                .subscribe(new RestfulObserver<TaskListBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(TaskListBean data) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // A detail query has no date range, so 0 is passed for both start and
                            // end.
                            view.queryTaskListSuccess(data, 0, 0);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.queryTaskListFail(message);
                        }
                    }
                });
    }

    /**
     * 获取所有的任务
     *
     * @param psStartDate 开始时间
     * @param psEndDate   结束时间
     * @param psStatus    状态
     */
    public void getTaskList(final long psStartDate, final long psEndDate, final int[] psStatus) {
        // An empty string sits where getUserTaskList passes the account id, followed by the same
        // range and status filter.
        TaskListRequest request = new TaskListRequest(
                1,
                1000,
                "", psStartDate, psEndDate, psStatus);
        RestfulClient.api().getTaskList(CurrentUserManager.get().getCurrentUser().getToken(), request)
                .compose(RxJavaUtils.<TaskListBean>observableSchedulers())
                .subscribe(new RestfulObserver<TaskListBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(TaskListBean data) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.queryTaskListSuccess(data, psStartDate, psEndDate);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.queryTaskListFail(message);
                        }
                    }
                });
    }

    /**
     * 获取个人任务
     *
     * @param psStartDate 开始时间
     * @param psEndDate   结束时间
     * @param psStatus    状态
     */
    public void getUserTaskList(final long psStartDate, final long psEndDate, final int[] psStatus) {
        // The account id from DefaultDataManager is sent with the range and status, and the call
        // goes to the separate getUserTaskList endpoint.
        TaskListRequest request = new TaskListRequest(
                1,
                1000,
                DefaultDataManager.getsInstance().accountId, psStartDate, psEndDate, psStatus);
        RestfulClient.api().getUserTaskList(CurrentUserManager.get().getCurrentUser().getToken(), request)
                .compose(RxJavaUtils.<TaskListBean>observableSchedulers())
                .subscribe(new RestfulObserver<TaskListBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(TaskListBean data) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.queryTaskListSuccess(data, psStartDate, psEndDate);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.queryTaskListFail(message);
                        }
                    }
                });
    }

    /**
     * 同步待办事件状态
     *
     * @param msgId  待办事件id
     * @param status 任务状态
     */
    public void syncEventStatus(final String msgId, final int status) {
        // The request carries the event id, the fixed value 3, the new status and the account id.
        SyncTaskRequest request = new SyncTaskRequest(msgId, 3, status, DefaultDataManager.getsInstance().accountId);
        RestfulClient.api().synchEventStatus(CurrentUserManager.get().getCurrentUser().getToken(), request)
                .compose(RxJavaUtils.<String>observableSchedulers())
                .subscribe(new RestfulObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(String data) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The String body is not read; only success or failure reaches the
                            // view.
                            view.syncEventStatusSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.syncEventStatusFail(message);
                        }
                    }
                });
    }

    /**
     * 获取待办任务数量
     */
    public void queryTaskNumber() {
        // The endpoint takes an empty Object body and returns an untyped Object, which onSuccess
        // parses by hand.
        RestfulClient.api().getTaskNumber(CurrentUserManager.get().getCurrentUser().getToken(), new Object())
                .compose(RxJavaUtils.<Object>observableSchedulers())
                .subscribe(new RestfulObserver<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (view != null) {
                            view.hideLoadingDialog();

                            // A null body is passed to the view as null, and the bean cached in
                            // DefaultDataManager is left as it was.
                            if (data == null) {
                                view.queryTaskNumberSuccess(null);
                            } else {
                                // The body is treated as a map keyed by the strings "1", "12",
                                // "13", "2" and "3"; other keys are ignored, and a missing key
                                // leaves that setter uncalled.
                                Map<String, Object> remap = (Map<String, Object>) data;
                                TaskNumberBean bean = new TaskNumberBean();
                                if (remap.get("1") != null) {
                                    // Each count arrives as a Double and is truncated with
                                    // intValue, so 4.0 becomes 4.
                                    bean.set$1(((Double) remap.get("1")).intValue());
                                }
                                if (remap.get("12") != null) {
                                    bean.set$12(((Double) remap.get("12")).intValue());
                                }
                                if (remap.get("13") != null) {
                                    bean.set$13(((Double) remap.get("13")).intValue());
                                }
                                if (remap.get("2") != null) {
                                    bean.set$2(((Double) remap.get("2")).intValue());
                                }
                                if (remap.get("3") != null) {
                                    bean.set$3(((Double) remap.get("3")).intValue());
                                }
                                view.queryTaskNumberSuccess(bean);
                                // The cache is updated only after the view has been told, and only
                                // while a view is attached, since the whole block sits inside the
                                // null check.
                                DefaultDataManager.getsInstance().updateTaskNumberBean(bean);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.queryTaskNumberFail(message);
                        }
                    }
                });
    }
}
