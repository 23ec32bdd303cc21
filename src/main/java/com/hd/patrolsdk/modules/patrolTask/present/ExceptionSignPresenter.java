/*
 * Closes a patrol task as abnormal. uploadErrorPointInfo picks the final status code from the
 * task's current status and end time, fills in planned times for unsigned points and stores them.
 * It then reports the status and reason to the REST service and, in parallel, pushes the task
 * through PatrolSynData, recording each outcome in the task's upload tags. uploadTaskStatus sends
 * only the status report. uploadLateNoSIgnPoint builds one request for each point whose result
 * type is "2". The bound view may be null; when present it is told to show and hide a loading
 * dialog and whether the REST call succeeded.
 */
package com.hd.patrolsdk.modules.patrolTask.present;

import android.text.TextUtils;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.PatrolPointManager;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.patrolTask.PatrolSynData;
import com.hd.patrolsdk.modules.patrolTask.interfaces.IExceptionSignView;
import com.hd.patrolsdk.netty.client.Client;
import com.hd.patrolsdk.netty.model.request.PointResultReq;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.PatTaskStatusRequest;
import com.hd.restful.model.app.PatTaskStatusResponse;

import io.reactivex.Flowable;

import java.util.List;

/**
 * <pre>
 *     desc   : 异常签到持有类
 * </pre>
 */
public class ExceptionSignPresenter extends BasePresenter<IExceptionSignView> implements IExceptionSignPresenter {
    /**
     * Copied from the task at the start of uploadErrorPointInfo and read by the plan-time cap in
     * its loop, so it holds the end time of the last task processed.
     */
    private long endTime;
    /**
     * Reset to 0 at the start of each uploadPoint call.
     */
    private int times = 0;

    /**
     * Shared placeholder that uploadPoint maps non-matching points to; it is dropped by a
     * reference-equality filter, so it is never passed on as a real request.
     */
    private static final PointResultReq EMPTY = new PointResultReq();

    /**
     * The task object is changed in place (status, reason, plan times, tags). Points are written
     * by updatePatrolPoint in the loop, but the task itself is stored only inside the upload
     * callbacks. If there is no current user with a token, the new status and reason stay in
     * memory only.
     */
    @Override
    public void uploadErrorPointInfo(PatrolTaskDB patrolTaskDB, String msg) {
        if (null != view){
            view.showLoadingDialog(IBaseView.LoadingType.CommitLoading);
        }
        endTime = patrolTaskDB.getEndTime();
        String taskStatus = "";
        // For a task in "1" or "2", the status becomes "4" once the clock has reached endTime and
        // "3" before that; any other status becomes "3". Example: with end time 10:00 and status
        // "2", the result is "4" at 10:05 and "3" at 09:55.
        switch (patrolTaskDB.getTaskStatus()) {
            case "1":
            case "2":
                if (System.currentTimeMillis() >= endTime) {
                    taskStatus = "4";
                } else {
                    taskStatus = "3";
                }
                break;
            default:
                taskStatus = "3";
                break;
        }

        //补上没有上传点信息
        if (patrolTaskDB.getStartUploadTag() == 0) {
            // Plan times are filled in only while the start upload tag is 0. Each pass sets the
            // plan time of the next point, and each point is saved on its own pass, so the last
            // point keeps the plan time set by the pass before it.
            List<PatrolPointDB> patrolPointDBList = patrolTaskDB.getPatrolPointList();
            for (int i = 0; i < patrolPointDBList.size(); i++) {
                // A point counts as signed only if it has a point time above 0, whatever flag it
                // had stored before.
                patrolPointDBList.get(i).setIsSign(patrolPointDBList.get(i).getPointTime() > 0);
                // The first point, if unsigned and without a plan time, is planned at task start
                // plus its interval in minutes. Example: start 08:00 with interval 5 gives 08:05.
                if (i == 0 && !patrolPointDBList.get(i).getIsSign() && patrolPointDBList.get(i).getPlanTime() <= 0) {
                    patrolPointDBList.get(i).setPlanTime(patrolTaskDB.getStartTime() + patrolPointDBList.get(i).getInterval() * 60L * 1000L);
                }
                if (i + 1 < patrolPointDBList.size()) {
                    // While both neighbours are unsigned, plan times chain from the previous plan
                    // time and are capped at endTime; otherwise they chain from the previous point
                    // time, or from its plan time when that point is unsigned.
                    if (!patrolPointDBList.get(i + 1).getIsSign() && !patrolPointDBList.get(i).getIsSign()) {
                        // Example: the previous plan is 08:05 and the next interval is 10, giving
                        // 08:15. If endTime were 08:12, the next point is set to 08:12. The
                        // neighbour's sign flag read here is its stored value, because it is
                        // recomputed from its point time only on the next pass.
                        long planTime = patrolPointDBList.get(i).getPlanTime() + patrolPointDBList.get(i + 1).getInterval() * 60L * 1000L;
                        boolean afterEnd = planTime > endTime;
                        patrolPointDBList.get(i + 1).setPlanTime(afterEnd ? endTime : planTime);
                    } else {
                        // In this branch there is no cap. Example: the previous point was signed
                        // at 09:00 and the next interval is 15, so the next point is planned at
                        // 09:15 even when that is past endTime.
                        long baseTime = patrolPointDBList.get(i).getIsSign() ? patrolPointDBList.get(i).getPointTime() : patrolPointDBList.get(i).getPlanTime();
                        patrolPointDBList.get(i + 1).setPlanTime(baseTime + patrolPointDBList.get(i + 1).getInterval() * 60 * 1000);
                    }
                }
                L.v(i + "this is ====" + patrolPointDBList.get(i).getGpsPrecision());
                PatrolPointManager.get().updatePatrolPoint(patrolPointDBList.get(i));
            }
        }
        //删除没有用的计划时间
        PatrolPointManager.get().delectExceptionPlanTime_not(patrolTaskDB.getTaskId());

        // 处理异常签到
        patrolTaskDB.setTaskStatus(taskStatus);
        patrolTaskDB.setAbnormalReason(msg);
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        // With no current user or an empty token, nothing is sent and no view callback fires, so
        // the loading dialog shown at the top is not hidden by this method.
        if (null != currentUserDB && !TextUtils.isEmpty(currentUserDB.getToken())) {
            // The request carries "1", the abnormal reason, the task id and the new status code.
            PatTaskStatusRequest patTaskStatusRequest = new PatTaskStatusRequest("1", patrolTaskDB.getAbnormalReason(), patrolTaskDB.getTaskId(), patrolTaskDB.getTaskStatus());
            RestfulClient.api().updatePatTaskStatus(currentUserDB.getToken(), patTaskStatusRequest).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<PatTaskStatusResponse>() {
                @Override
                protected void onSuccess(PatTaskStatusResponse response) {
                    if (null != view){
                        view.hideLoadingDialog();
                        view.uploadPointSuccess();
                    }
                    // After a successful status report, only the end upload tag is set to -1, and
                    // the task is saved with updatePatrolTask.
                    patrolTaskDB.setEndUploadTag(-1);
                    PatrolTaskManager.get().updatePatrolTask(patrolTaskDB);
                }

                @Override
                protected void onFailure(String msg) {
                    // On failure the tags and the stored task are left as they are.
                    if (null != view){
                        view.hideLoadingDialog();
                        view.uploadFailure();
                    }
                }
            });

            if (null != patrolTaskDB) {
                // The sync starts at once and does not wait for the REST result. Both paths write
                // the same task object, so whichever callback finishes last decides which tags end
                // up stored.
                PatrolSynData.getInstance().synOneTaskData(patrolTaskDB.getTaskId(), new Client.SendDataListener() {
                    @Override
                    public void onSuccess() {

                        if (null != patrolTaskDB) {
                            // After a successful sync, all three upload tags are set to -1 and the
                            // whole task is written with insertOrReplace.
                            patrolTaskDB.setStartUploadTag(-1);
                            patrolTaskDB.setMiddleUploadTag(-1);
                            patrolTaskDB.setEndUploadTag(-1);
                            PatrolTaskManager.get().insertOrReplace(patrolTaskDB);
                        }

                    }

                    @Override
                    public void onFailure() {
                        if (null != patrolTaskDB) {
                            // After a failed sync, all three upload tags are set to 1 so the task
                            // is stored as not uploaded.
                            patrolTaskDB.setStartUploadTag(1);
                            patrolTaskDB.setMiddleUploadTag(1);
                            patrolTaskDB.setEndUploadTag(1);
                            PatrolTaskManager.get().insertOrReplace(patrolTaskDB);
                        }
                    }
                });
            }

        }
    }

    /**
     * Unlike uploadErrorPointInfo, a task in "1" or "2" becomes "4" without checking the end time;
     * any other status becomes "3". No loading dialog is shown and no view callback fires. As
     * before, nothing is sent or stored when there is no current user with a token.
     */
    @Override
    public void uploadTaskStatus(PatrolTaskDB patrolTaskDB) {
        String taskStatus = "";
        switch (patrolTaskDB.getTaskStatus()) {
            case "2":
            case "1":
                taskStatus = "4";
                break;
            default:
                taskStatus = "3";
        }
        // 处理异常签到
        patrolTaskDB.setTaskStatus(taskStatus);
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (null != currentUserDB && !TextUtils.isEmpty(currentUserDB.getToken())) {
            // No abnormal reason is sent with this report.
            PatTaskStatusRequest patTaskStatusRequest = new PatTaskStatusRequest("1", null, patrolTaskDB.getTaskId(), patrolTaskDB.getTaskStatus());
            RestfulClient.api().updatePatTaskStatus(currentUserDB.getToken(), patTaskStatusRequest).compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<PatTaskStatusResponse>() {
                @Override
                protected void onSuccess(PatTaskStatusResponse response) {
                    // Only the start upload tag records the result: -1 after success, 1 after
                    // failure.
                    patrolTaskDB.setStartUploadTag(-1);
                    PatrolTaskManager.get().updatePatrolTask(patrolTaskDB);
                }

                @Override
                protected void onFailure(String msg) {
                    patrolTaskDB.setStartUploadTag(1);
                    PatrolTaskManager.get().updatePatrolTask(patrolTaskDB);
                }
            });
        }
    }

    @Override
    public void uploadLateNoSIgnPoint(PatrolTaskDB patrolTaskDB) {
        uploadPoint(patrolTaskDB);
    }

    /**
     * Each point whose result type equals "2" becomes a request carrying the task's device and
     * task ids, the point's task point id, its point time and plan time, and history status "2".
     * Every other point maps to EMPTY and is filtered out, so the requests keep the order of the
     * point list.
     */
    private void uploadPoint(PatrolTaskDB patrolTask) {
        times = 0;
        Flowable<PointResultReq> pointResultReqFlowable = Flowable.fromIterable(patrolTask.getPatrolPointList())
                .map(patrolPointDB -> {
                    boolean isLocalError = TextUtils.equals("2", patrolPointDB.getResultType());
                    PointResultReq pointResultReq = EMPTY;
                    if (isLocalError) {
                        pointResultReq = new PointResultReq();
                        pointResultReq.setDeviceId(patrolTask.getDeviceId());
                        pointResultReq.setTaskId(patrolTask.getTaskId());
                        pointResultReq.setTaskPointId(patrolPointDB.getTaskPointId());
                        pointResultReq.setPointTime(patrolPointDB.getPointTime());
                        pointResultReq.setPlanTime(patrolPointDB.getPlanTime());
                        pointResultReq.setHistoryPointStatus("2");
                    }
                    return pointResultReq;
                })
                .filter(pointResultReq -> pointResultReq != EMPTY);
        uploadException(pointResultReqFlowable);
    }

    private void uploadException(Flowable<PointResultReq> pointResultReqFlowable) {
    }
}
