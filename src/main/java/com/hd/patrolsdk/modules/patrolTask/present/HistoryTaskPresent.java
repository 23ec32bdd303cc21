/*
 * Loads a user's patrol task history for display grouped by date. A non-refresh load with a
 * logged-in user asks the REST service for the last seven days and stores any returned tasks and
 * points in the local database before reading it back. A refresh, a missing user, an empty reply
 * or a failed call reads only the local history table. In each case getDataFromDatabase sorts the
 * local tasks newest first, groups them by date string and passes the sections to the view.
 * synLocalTask separately pushes unsynced local tasks through PatrolSynData and reports start,
 * success or failure through setLocalDataSynStatus.
 */
package com.hd.patrolsdk.modules.patrolTask.present;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.PatrolPointManager;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.patrolTask.PatrolSynData;
import com.hd.patrolsdk.modules.patrolTask.interfaces.IHistoryTaskActivity;
import com.hd.patrolsdk.modules.patrolTask.model.HistoryTaskBean;
import com.hd.patrolsdk.netty.model.PatrolHistoryPoint;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.HistoricalTaskRequest;
import com.hd.restful.model.app.HistoricalTaskResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 历史巡更任务presenter持有类
 * </pre>
 */
public class HistoryTaskPresent extends BasePresenter<IHistoryTaskActivity> implements IHistoryTaskPresent {
    /**
     * Created once, then cleared and refilled on every load, so the view receives the same list
     * instance each time.
     */
    private List<HistoryTaskBean> beanList;
    /**
     * Number of sync callbacks received in the current synLocalTask run.
     */
    int taskNum = 0;
    /**
     * Set when any callback in the current sync run reports a non-zero code.
     */
    private boolean synFailed = false;
    /**
     * Status values passed to setLocalDataSynStatus: start, all tasks synced, or at least one
     * failure.
     */
    public static final int SYN_START = 0;
    public static final int SYN_OK = 1;
    public static final int SYN_FAIL = 2;

    /**
     * 获取巡更任务历史
     */
    @Override
    public void getHistoryTask(boolean isRefresh) {
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        // Without a logged-in user, no request is made and only local data is shown.
        if (currentUserDB == null) {
            getDataFromDatabase(null);
            return;
        }
        // A refresh skips the server and rebuilds the list from the local database.
        if (isRefresh) {
            getDataFromDatabase(new ArrayList<>());
        } else {
            long starTime = System.currentTimeMillis();
            HistoricalTaskRequest historicalTaskRequest = new HistoricalTaskRequest();
            historicalTaskRequest.setUserId(currentUserDB.getUserId());
            // The query window is seven days: 3600 × 24 × 7 × 1000 = 604,800,000 ms before now, up
            // to now. Both ends are formatted by TimeUtils.millis2String.
            historicalTaskRequest.setBeginDate(TimeUtils.millis2String(starTime - 3600 * 24 * 7 * 1000L));
            historicalTaskRequest.setEndDate(TimeUtils.millis2String(starTime));
            L.d("HistoryTaskPresent:getHistoryTask(" + isRefresh + "):67");
            RestfulClient.api().queryHistoricalTask(currentUserDB.getToken(), historicalTaskRequest)
                    .compose(RxJavaUtils.observableSchedulers())
                    .subscribe(new RestfulObserver<List<HistoricalTaskResponse>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            if (null != view) {
                                // Showing the dialog is posted to the main looper, so it runs on
                                // the UI thread whichever thread calls onStart.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                                    }
                                });

                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        protected void onSuccess(List<HistoricalTaskResponse> response) {
                            Log.d("xzw", "null:onSuccess():99");
                            // With a non-empty reply, the loading dialog is hidden by
                            // dealServerData once the records are stored, not here.
                            if (null != response && !response.isEmpty()) {
                                //把服务器的历史记录存入数据库
                                dealServerData(response);
                            } else {
                                getDataFromDatabase(null);
                                if (null != view) {
                                    view.hideLoadingDialog();
                                }
                            }

                        }

                        @Override
                        protected void onFailure(String msg) {
                            Log.d("xzw", "null:onFailure(" + msg + "):113");
                            if (null != view) {
                                view.hideLoadingDialog();
                            }
                            // Connection and timeout errors show the no-network string resource;
                            // any other message is shown as the toast text. The local list is
                            // loaded either way.
                            if (!TextUtils.isEmpty(msg) && (msg.contains("ConnectException") || msg.contains("SocketTimeoutException"))) {
                                ToastUtils.showShort(ApplicationProxy.getInstance().getString(R.string.page_no_network));
                            } else {
                                ToastUtils.showShort(msg);
                            }
                            //调用服务器接口失败，读取本地数据
                            getDataFromDatabase(null);
                        }
                    });

        }
    }

    /**
     * Returns true when no view is bound. Otherwise the view must be a Context, since it is cast
     * to one. With no network it calls view.timeout(2) and returns false.
     */
    private boolean networkAccess() {
        if (null == view) {
            return true;
        } else {
            if (!NetWorkUtils.isNetworkAvailable(((Context) view).getApplicationContext())) {
                view.timeout(2);
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Writes each server task and its points to the local database inside an Observable, then
     * rebuilds the grouped list from the database. Either completion or error hides the loading
     * dialog; on error no list is delivered.
     */
    private void dealServerData(List<HistoricalTaskResponse> historicalTaskResponses) {
        if (null != view) {
            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
        }
        Observable.create(new ObservableOnSubscribe<List<PatrolTaskDB>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PatrolTaskDB>> e) throws Exception {
                List<PatrolTaskDB> taskList = new ArrayList<>();
                for (HistoricalTaskResponse historicalTaskRequest : historicalTaskResponses) {
                    // Each server task is stored with all three upload tags set to -1. Only
                    // non-null records are collected for the emitted list.
                    PatrolTaskDB patrolTaskDB = PatrolTaskManager.get()
                            .insertPatrolTask(historicalTaskRequest.getStartTime()
                                    , historicalTaskRequest.getDeviceId()
                                    , historicalTaskRequest.getUserId()
                                    , historicalTaskRequest.getUuid()
                                    , historicalTaskRequest.getTaskName()
                                    , historicalTaskRequest.getTaskStatus()
                                    , historicalTaskRequest.getStartTime()
                                    , historicalTaskRequest.getEndTime()
                                    , historicalTaskRequest.getAbnormalReason()
                                    , -1
                                    , -1
                                    , -1);
                    // Every history point of the task is inserted or replaced with an upload tag
                    // of -1 and its GPS precision.
                    for (PatrolHistoryPoint patrolHistoryPoint : historicalTaskRequest.getPatrolHistoryPoints()) {
                        PatrolPointManager.get()
                                .insertOrReplacePatrolPoint(patrolHistoryPoint.getTaskId()
                                        , patrolHistoryPoint.getUuid()
                                        , patrolHistoryPoint.getPointName()
                                        , patrolHistoryPoint.getInterval()
                                        , patrolHistoryPoint.getOrderNo()
                                        , patrolHistoryPoint.getLng()
                                        , patrolHistoryPoint.getLat()
                                        , patrolHistoryPoint.getCardNumber()
                                        , patrolHistoryPoint.getHistoryPointStatus()
                                        , patrolHistoryPoint.getPointTime()
                                        , patrolHistoryPoint.getPlanTime()
                                        , -1, patrolHistoryPoint.getGpsPrecision());
                    }
                    if (null != patrolTaskDB) {
                        taskList.add(patrolTaskDB);
                    }
                }
                e.onNext(taskList);
                e.onComplete();
            }
        }).compose(RxJavaUtils.observableSchedulers())
                .subscribe(new Observer<List<PatrolTaskDB>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<PatrolTaskDB> taskList) {
                        // The list is read back from the database after all writes, so it includes
                        // the tasks just stored.
                        getDataFromDatabase(taskList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (null != view) {
                            view.hideLoadingDialog();
                        }
                    }
                });

    }

    /**
     * @description 同步所有未同步的任务到服务器
     */
    @Override
    public void synLocalTask() {

        // The view must be bound here, because it is used without a null check. The counters are
        // reset so results from an earlier run do not carry over.
        view.setLocalDataSynStatus(SYN_START);
        taskNum = 0;
        synFailed = false;
        // Each callback counts one finished task and passes the total as taskNumber. The final
        // status is reported once the count reaches that total. Example: with a total of 3 and
        // codes 0, 1, 0, the third callback reports SYN_FAIL.
        PatrolSynData.getInstance().synAllTaskData((code, taskNumber) -> {
            taskNum++;
            if (code != 0) {
                synFailed = true;
            }
            if (taskNum >= taskNumber) {
                // Any callback with a non-zero code makes the final status SYN_FAIL.
                if (!synFailed) {
                    (view).setLocalDataSynStatus(SYN_OK);
                } else {
                    (view).setLocalDataSynStatus(SYN_FAIL);
                }

            }
        });
    }

    /**
     * Rebuilds beanList from PatrolTaskManager's history list and hands it to the view.
     */
    private void getDataFromDatabase(List<PatrolTaskDB> taskList) {
        //查询本地数据库
        if (null == beanList) {
            beanList = new ArrayList<>();
        } else {
            beanList.clear();
        }
        List<PatrolTaskDB> patrolTaskDBList = PatrolTaskManager.get().getHistoryPatrolTaskList();

        // With no local tasks and a bound view: if the network is down, networkAccess has already
        // called timeout(2), a toast is shown and no list is delivered; otherwise an empty list is
        // delivered.
        if (patrolTaskDBList.isEmpty()) {
            if (null != view) {
                if (!networkAccess()) {
                    ToastUtils.showShort("网络连接失败");
                } else {

                    view.getHistoryTaskBack(beanList);
                }
                return;

            }
        }
        Map<String, List<PatrolTaskDB>> map = new LinkedHashMap<>();

        // Sorts by start time, descending, so the newest task comes first.
        Collections.sort(patrolTaskDBList, (o1, o2) -> {
            long a = o1.getStartTimeMillis();
            long b = o2.getStartTimeMillis();
            return Long.compare(b, a);
        });

        for (PatrolTaskDB patrolTaskDB : patrolTaskDBList) {
            // Tasks are grouped by the string millis2String4 returns for their start time. The
            // LinkedHashMap keeps groups in first-seen order, so both the groups and the tasks
            // inside each group stay newest first.
            String s = TimeUtils.millis2String4(patrolTaskDB.getStartTimeMillis());

            //同一天的数据放在一起
            List<PatrolTaskDB> taskDBList = map.get(s);
            if (null == taskDBList) {
                taskDBList = new ArrayList<>();

            }
            taskDBList.add(patrolTaskDB);
            //然后插入
            map.put(s, taskDBList);
        }


        //数据组装,按时间降序
        for (Map.Entry<String, List<PatrolTaskDB>> m : map.entrySet()) {
            // Example: tasks at 15:00 and 09:00 on day A and 10:00 on the earlier day B become two
            // sections, A with [15:00, 09:00] and then B with [10:00].
            HistoryTaskBean historyTaskBean = new HistoryTaskBean();
            historyTaskBean.setTimeTitle(m.getKey());
            historyTaskBean.setPatrolTaskDBList(m.getValue());
            beanList.add(historyTaskBean);
        }

        // Without a bound view the list is built but not delivered.
        if (null != view) {
            view.getHistoryTaskBack(beanList);
        }

    }

}
