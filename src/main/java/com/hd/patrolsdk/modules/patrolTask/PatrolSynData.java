/*
 * Builds a TaskDataSynReq from a locally stored patrol task and its points, sends it through
 * MsgManager and records the result on the task. synAllTaskData fetches every task that
 * PatrolTaskManager lists as needing upload and sends them all at once without waiting. For each
 * answer, it writes the upload tags back to the database and reports to the listener. The public
 * single-task calls look a task up by id and report failure when it is not found; their
 * SendDataListener receives the answer directly, and no tags are written on that path.
 */
package com.hd.patrolsdk.modules.patrolTask;

import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.netty.client.Client;
import com.hd.patrolsdk.netty.manager.MsgManager;
import com.hd.patrolsdk.netty.model.PatrolHistoryPoint;
import com.hd.patrolsdk.netty.model.TaskArray;
import com.hd.patrolsdk.netty.model.request.TaskDataSynReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡更数据同步: uploads the local state of a task and its points to the server.
 */
public class PatrolSynData {

    /**
     * The listener gets one call per task rather than one at the end, so a caller that needs to
     * know when the round is over counts calls until they reach needUpLoadCount.
     */
    public interface OnSynTaskDataListener {
        /**
         * Called once per uploaded task; errorCode 0 is success, needUpLoadCount the number of
         * tasks of this round.
         */
        void onTaskDataSynSuccess(int errorCode, int needUpLoadCount);
    }

    /**
     * The holder class means the instance is created on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final PatrolSynData INSTANCE = new PatrolSynData();
    }

    private PatrolSynData() {
    }

    public static PatrolSynData getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Uploads every task that still owes an upload; with none the listener hears (0, 0) at once.
     */
    public void synAllTaskData(final OnSynTaskDataListener listener) {
        List<PatrolTaskDB> tasks = PatrolTaskManager.get().getNeedUploadTaskList();
        if (tasks == null || tasks.isEmpty()) {
            if (listener != null) {
                listener.onTaskDataSynSuccess(0, 0);
            }
            return;
        }
        // count is fixed before sending, so every callback of this round reports the same total;
        // three tasks give three calls, each carrying 3.
        final int count = tasks.size();
        for (final PatrolTaskDB task : tasks) {
            // task is a PatrolTaskDB, so this calls the private overload and skips the lookup by
            // id.
            synOneTaskData(task, new Client.SendDataListener() {
                @Override
                public void onSuccess() {
                    // Success marks the start, middle and end tags OK and saves the task before
                    // the listener hears errorCode 0.
                    setUploadTags(task, PatrolTaskManager.TASK_UPLOAD_STATUS_OK);
                    if (listener != null) {
                        listener.onTaskDataSynSuccess(0, count);
                    }
                }

                @Override
                public void onFailure() {
                    // Failure saves the FAIL tag and reports errorCode 1.
                    setUploadTags(task, PatrolTaskManager.TASK_UPLOAD_STATUS_FAIL);
                    if (listener != null) {
                        listener.onTaskDataSynSuccess(1, count);
                    }
                }
            });
        }
    }

    public void synOneTaskData(TaskArray taskArray, Client.SendDataListener listener) {
        // A null TaskArray becomes a null id, which the next overload turns into onFailure.
        synOneTaskData(taskArray == null ? null : taskArray.getUuid(), listener);
    }

    public void synOneTaskData(String taskId, Client.SendDataListener listener) {
        // A null id and an unknown task both end in onFailure with nothing sent.
        PatrolTaskDB task = taskId == null ? null : PatrolTaskManager.get().getPatrolTask(taskId);
        if (task == null) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        synOneTaskData(task, listener);
    }

    private void synOneTaskData(PatrolTaskDB task, Client.SendDataListener listener) {
        // The listener is handed to MsgManager as it is, and the answers come from there.
        MsgManager.getInstance().synTaskRequest(buildRequest(task), listener);
    }

    /**
     * task must not be null; the request's point list is never null and is empty when the task has
     * no points.
     */
    static TaskDataSynReq buildRequest(PatrolTaskDB task) {
        TaskDataSynReq req = new TaskDataSynReq();
        req.setUuid(task.getTaskId());
        req.setStopTime(task.getEndTime());
        req.setTaskStatus(task.getTaskStatus());
        // carryStatus is "1" when PatrolTaskManager reports an exception point for the task,
        // otherwise "0".
        req.setCarryStatus(PatrolTaskManager.get().hasExceptionPoint(task) ? "1" : "0");
        req.setAbnormalReason(task.getAbnormalReason());
        List<PatrolHistoryPoint> points = new ArrayList<>();
        List<PatrolPointDB> dbPoints = task.getPatrolPointList();
        if (dbPoints != null) {
            for (PatrolPointDB p : dbPoints) {
                PatrolHistoryPoint h = new PatrolHistoryPoint();
                // uuid and pointId both take the task point id.
                h.setUuid(p.getTaskPointId());
                h.setPointId(p.getTaskPointId());
                h.setTaskId(task.getTaskId());
                h.setPointName(p.getPointName());
                // The casts keep only the low 16 bits, so order numbers and intervals above 32767
                // would arrive changed.
                h.setOrderNo((short) p.getOrderNo());
                h.setInterval((short) p.getInterval());
                h.setCardNumber(p.getCardNumber());
                h.setPlanTime(p.getPlanTime());
                h.setPointTime(p.getPointTime());
                // The point's resultType is sent as its history status.
                h.setHistoryPointStatus(p.getResultType());
                h.setLng(p.getLongitude());
                h.setLat(p.getLatitude());
                h.setGpsPrecision(p.getGpsPrecision());
                points.add(h);
            }
        }
        req.setPatrolHistoryPoints(points);
        return req;
    }

    /**
     * All three tags get the same value, and the task is written back at once, so the result is
     * stored locally.
     */
    private static void setUploadTags(PatrolTaskDB task, int tag) {
        task.setStartUploadTag(tag);
        task.setMiddleUploadTag(tag);
        task.setEndUploadTag(tag);
        PatrolTaskManager.get().insertOrReplace(task);
    }
}
