/*
 * Tracks the one patrol task being carried out on the device. A singleton loads a task from the
 * local database and recomputes each point's planned time, late flag and result code, then passes
 * the task to the registered ITaskDoingManager listeners. A point is punched by an NFC card event
 * or by a location fix inside the point's GPS precision. Each punch is saved locally and uploaded
 * over REST, and a failed upload is flagged on the task. A background TaskThread polls shared
 * fields (isStartTask, taskState, planTime, endTime) to play the start tone, record an overdue
 * point and finish the task when its end time passes. A reload runs autoStartPatrol, then
 * beginPoint and upLocalPointStatus, then either updatePatrolTask or uploadPoint; saveTask
 * finishes the task once every point is passed.
 */
package com.hd.patrolsdk.modules.patrolTask;

import android.app.NotificationManager;
import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.alarm.AlarmReceiver;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.bdlocation.HdLocationListener;
import com.hd.patrolsdk.base.bdlocation.LatLng;
import com.hd.patrolsdk.base.bdlocation.LocationUtils;
import com.hd.patrolsdk.base.entity.LocationData;
import com.hd.patrolsdk.base.media.WarnToneUtils;
import com.hd.patrolsdk.database.manager.PatrolPointManager;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.eventbus.NfcEventBus;
import com.hd.patrolsdk.modules.patrolTask.interfaces.ITaskDoingManager;
import com.hd.patrolsdk.netty.event.SendTaskEvent;
import com.hd.patrolsdk.netty.model.PointArray;
import com.hd.patrolsdk.netty.model.TaskArray;
import com.hd.patrolsdk.netty.model.request.GetPatrolTaskReq;
import com.hd.patrolsdk.netty.model.respond.SendTaskRep;
import com.hd.patrolsdk.utils.app.OtherUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.PatTaskStatusRequest;
import com.hd.restful.model.app.PatTaskStatusResponse;
import com.hd.restful.model.app.UploadPatPointRep;
import com.hd.restful.model.app.UploadPatPointRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDoingManager implements HdLocationListener, AlarmReceiver.AlarmManagerTkListener {

    /**
     * Suffix of a preference key; onMoonEvent removes it prefixed with TimeUtils.millis2String4 of
     * the current time, so each formatted date string has its own entry.
     */
    public static final String taskStartKey = "start_task";//记录巡更任务开始时间
    /**
     * Preference key under which upLocalPointStatus stores the index of the next point to punch;
     * it is removed once exception points are uploaded.
     */
    public static final String spSignKey = "current_position_point";//记录签到点

    public static final int NOTIFICATION_ID = 1;
    /**
     * Holds the task that taskFinish just cleared from mPatrolTaskDB, so listeners still receive
     * the finished task after the field is nulled.
     */
    public static PatrolTaskDB mSavePatrolTaskDB;
    NotificationManager manager;
    /**
     * Gate shared with TaskThread: beginPoint clears it so only one recompute runs, and the
     * thread's checks sleep until updatePatrolTask sets it again; volatile because the polling
     * thread reads it.
     */
    private volatile boolean isStartTask = false;
    /**
     * Task being tracked; when it is null, autoStartPatrol only pushes null to listeners, and
     * point matching and finishing have nothing to work on.
     */
    private PatrolTaskDB mPatrolTaskDB;
    /**
     * Copy of the task status taken in autoStartPatrol: "2" enables point matching and overdue
     * checks, "1" enables the start tone, and reInitDatas resets it to "-1".
     */
    private String taskState;
    private long startTime, endTime;
    private TaskThread mTaskThread;
    /**
     * Planned time of the point at currentPosition, set in updatePatrolTask; a value of 0 turns
     * off the overdue check in TaskThread.
     */
    private long planTime;
    private final List<ITaskDoingManager> presentList = new ArrayList<>();
    /**
     * Fair lock taken only by addPresent and removePresent; the loops that notify listeners
     * iterate presentList without it.
     */
    private ReentrantLock presentLock = new ReentrantLock(true);
    /**
     * Set while locCallback handles a GPS hit, so another location callback arriving meanwhile
     * skips matching.
     */
    private boolean isMarking = false;
    /**
     * Parsed once, when the singleton is built, from the stored preference string, which defaults
     * to "20".
     */
    private int limitDistance = Integer.valueOf(String.valueOf(SPUtils.get(ApplicationProxy.getInstance(), "patrol_hit_limit_distance", "20")));

    /**
     * Set when TaskThread records an overdue point and cleared after a punch or a task reload, so
     * the overdue path fires at most once per planned time.
     */
    private boolean isUpload = false;
    /**
     * True once the start tone has played, or when the start time had already passed at load time
     * so the tone is not played late.
     */
    private boolean hasDisplayStart = false;

    /**
     * Index of the next point to punch: one past the last signed point. It is 0 when nothing is
     * signed, equals the list size when all are signed, and is -1 only before the first recompute.
     */
    private int currentPosition = -1;

    /**
     * Holder idiom: the JVM builds Instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final TaskDoingManager Instance = new TaskDoingManager();
    }

    /**
     * Registers for EventBus events, location fixes and alarm callbacks once for the life of the
     * singleton; the shown code never unregisters them.
     */
    private TaskDoingManager() {
        EventBus.getDefault().register(this);
        LocationUtils.addLocationListener(this);
        AlarmReceiver.addAlarmTkListenerList(this);
    }

    public static TaskDoingManager getInstance() {
        return SingletonHolder.Instance;
    }

    public void addPresent(ITaskDoingManager o) {
        presentLock.lock();
        presentList.add(o);
        presentLock.unlock();
    }

    public void removePresent(ITaskDoingManager o) {
        presentLock.lock();
        presentList.remove(o);
        presentLock.unlock();
    }

    //上传任务状态,并根据状态开始或结束任务
    public void startTask(final PatrolTaskDB patrolTaskDB) {
        // A null task or a missing login token returns before both the upload and the local
        // start/finish handling.
        if (patrolTaskDB == null) return;
        CurrentUserDB mCurrentUser = CurrentUserManager.get().getCurrentUser();
        if (mCurrentUser == null || TextUtils.isEmpty(mCurrentUser.getToken())) return;

        final PatTaskStatusRequest patTaskStatusRequest = new PatTaskStatusRequest(null, null, patrolTaskDB.getTaskId(), patrolTaskDB.getTaskStatus());
        // carryStatus "1" is added only when PatrolTaskManager reports an exception point on this
        // task.
        if (PatrolTaskManager.get().hasExceptionPoint(patrolTaskDB)) {
            patTaskStatusRequest.setCarryStatus("1");
        }
        // The upload outcome is stored on the task: startUploadTag -1 on success and 1 on failure,
        // so a failed status upload stays marked in the database.
        RestfulClient.api().updatePatTaskStatus(mCurrentUser.getToken(), patTaskStatusRequest).compose
                (RxJavaUtils.<PatTaskStatusResponse>observableSchedulers()).subscribe(new RestfulObserver<PatTaskStatusResponse>() {

            @Override
            protected void onSuccess(PatTaskStatusResponse data) {
                patrolTaskDB.setStartUploadTag(-1);
                PatrolTaskManager.get().updatePatrolTask(patrolTaskDB);
            }

            @Override
            protected void onFailure(String errorMsg) {
                L.i("login request onFailure");
                patrolTaskDB.setStartUploadTag(1);
                PatrolTaskManager.get().updatePatrolTask(patrolTaskDB);
            }
        });

        // This branch runs at once, without waiting for the response. Status "2" reloads point
        // state from mPatrolTaskDB, not from the argument. Status "3" saves the argument and
        // finishes the current task as a manual, non-interval finish.
        if (TextUtils.equals("2", patrolTaskDB.getTaskStatus())) {
            autoStartPatrol();
        } else if (TextUtils.equals("3", patrolTaskDB.getTaskStatus())) {
            PatrolTaskManager.get().updatePatrolTask(patrolTaskDB);
            taskFinish(false, false);
        }
    }


    /**
     * Stops the polling thread first, so it cannot act on fields that are being reset. It then
     * copies status and times from mPatrolTaskDB, arms isStartTask and calls beginPoint(-1), which
     * recomputes the points and restarts the thread.
     */
    private void autoStartPatrol() {
        L.d(" autoStartPatrol: " + Thread.currentThread().getName() + ": " + Thread.currentThread().getId());
        stopThread();
        //没有任务,更新为null,清理旧数据
        if (mPatrolTaskDB == null) {
            // With no task, listeners get null so they clear old data; the thread stays stopped.
            for (ITaskDoingManager present : presentList) {
                present.updateTaskData(null);
            }
            return;
        }
        try {
            taskState = mPatrolTaskDB.getTaskStatus();
            startTime = mPatrolTaskDB.getStartTime();
            endTime = mPatrolTaskDB.getEndTime();
            isStartTask = true;
            isUpload = false;
            mPatrolTaskDB.setTaskName(OtherUtils.trimTaskName(mPatrolTaskDB.getTaskName()));
            // The start time is floored to whole minutes before comparing. Example: a start of
            // 08:00:45 becomes 08:00:00, so a load at 08:00:10 counts as already started and no
            // start tone plays.
            hasDisplayStart = startTime > 0 && startTime / 60 / 1000 * 60 * 1000 < System.currentTimeMillis();
            beginPoint(-1);//从列表中选择任务后,自动开始,调用-1方法
        } catch (Exception e) {
            L.v("this is exception++++" + e);
        }

        Log.d("TaskDoing", "TaskDoingManager:reInitDatas:980:trace: " + taskState + " \n" + Log.getStackTraceString(new Throwable()));
    }

    /**
     * planTime is read only in status "2". When all points are signed, currentPosition equals the
     * list size, get throws, and planTime falls back to 0, which disables the overdue check.
     */
    private void updatePatrolTask() {
        L.d("updatePatrolTask");
        if (mPatrolTaskDB == null) return;

        try {
            if (TextUtils.equals("2", taskState)) {
                L.v("this is updatePatrolTask++++++" + currentPosition + "###" + mPatrolTaskDB
                        .getTaskStatus() + "###" + planTime + "####" + getSystemTime());
                planTime = mPatrolTaskDB.getPatrolPointList().get(currentPosition).getPlanTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
            planTime = 0;
        }

        // saveTask can finish the task through taskFinishToDo, so mPatrolTaskDB may be null by the
        // time listeners are notified below.
        saveTask();

        for (ITaskDoingManager present : presentList) {
            present.updateTaskData(mPatrolTaskDB);
        }
        isMarking = false;

        //再次保证开启
        isStartTask = true;
        // startThread creates a thread only when none is referenced, so repeated calls do not
        // stack threads.
        startThread();
    }

    /**
     * @param pos 打点的位置, -1 表示只刷新任务状态,不上传点位
     */
    private void beginPoint(int pos) {
        // Returns unless the task is armed. Clearing the flag makes TaskThread idle and blocks
        // another beginPoint until updatePatrolTask re-arms it.
        if (!isStartTask) return;
        isStartTask = false;
        L.v("this is begin++updatePatrolTask+2+++" + currentPosition);
        // Recompute before any upload, so the result code and plan times take in the punch time
        // that matchPointForGpsNfc just set.
        upLocalPointStatus();
        if (pos == -1) {
            L.v("this is begin++updatePatrolTask++++" + currentPosition);
            updatePatrolTask();
            return;
        }
        // uploadPoint also calls updatePatrolTask, so both paths refresh listeners and re-arm the
        // thread.
        uploadPoint(pos);
    }


    /**
     * Runs only for status "2". In one pass it rebuilds each point's sign flag, the chained
     * planned time of the next point, the late flag, the result code and the display name, and it
     * saves each point. It then derives currentPosition.
     */
    private void upLocalPointStatus() {
        currentPosition = -1;
        boolean isNotLate = true;
        if (TextUtils.equals("2", taskState) && mPatrolTaskDB != null) {
            List<PatrolPointDB> list = mPatrolTaskDB.getPatrolPointList();
            for (int i = 0; i < list.size(); i++) {
                PatrolPointDB patrolPointDB = list.get(i);
                //更新签到状态
                patrolPointDB.setIsSign(patrolPointDB.getPointTime() > 0);
                //更新计划打点时间(第一个点未打点且无计划时间时=当前时间+第一个点时间间隔,下一个点=本点计划时间或打点时间+下一个点的时间间隔)
                if (i == 0) {
                    // The first point gets a default plan only when it is unsigned and has none.
                    // Example: interval 10 at 09:00 gives a plan of 09:10.
                    if (!patrolPointDB.getIsSign() && patrolPointDB.getPlanTime() <= 0) {
                        patrolPointDB.setPlanTime(System.currentTimeMillis() + patrolPointDB.getInterval() * 60 * 1000);
                    }
                    if (i + 1 < list.size()) {
                        PatrolPointDB nextPatrolPoint = list.get(i + 1);
                        //本点和下一点都没有打卡
                        if (!nextPatrolPoint.getIsSign() && !patrolPointDB.getIsSign()) {
                            long nextPlanTime = 0;
                            nextPlanTime = patrolPointDB.getPlanTime() + nextPatrolPoint.getInterval() * 60 * 1000;
                            nextPlanTime = nextPlanTime > endTime ? endTime : nextPlanTime;//不超过任务结束时间
                            nextPatrolPoint.setPlanTime(nextPlanTime);
                        } else {
                            // If either point is signed, the base is this point's punch time when
                            // it is signed, else its plan, and no cap applies. Example: a punch at
                            // 09:03 and a next interval of 15 give 09:18.
                            nextPatrolPoint.setPlanTime((patrolPointDB.getIsSign() ? patrolPointDB.getPointTime() : patrolPointDB.getPlanTime()) + nextPatrolPoint.getInterval() * 60 * 1000);
                        }
                    }
                } else {
                    //计划打点时间超过任务结束时间的按照任务结束时间算
                    if (i + 1 < list.size()) {
                        PatrolPointDB nextPatrolPoint = list.get(i + 1);
                        //本点和下一点都没有打卡
                        if (!nextPatrolPoint.getIsSign() && !patrolPointDB.getIsSign()) {
                            long nextPlanTime = 0;
                            nextPlanTime = patrolPointDB.getPlanTime() + nextPatrolPoint.getInterval() * 60 * 1000;
                            nextPlanTime = nextPlanTime > endTime ? endTime : nextPlanTime;//不超过任务结束时间
                            nextPatrolPoint.setPlanTime(nextPlanTime);
                        } else {
                            nextPatrolPoint.setPlanTime((patrolPointDB.getIsSign() ? patrolPointDB.getPointTime() : patrolPointDB.getPlanTime()) + nextPatrolPoint.getInterval() * 60 * 1000);
                        }
                    }
                }
                //更新迟到状态
                boolean lateRefresh = patrolPointDB.getPointTime() <= 0 && getSystemTime() > patrolPointDB.getPlanTime();
                boolean lateAlready = patrolPointDB.getPointTime() > 0 && patrolPointDB.getPointTime() > patrolPointDB.getPlanTime();
                patrolPointDB.setIsBeLate(lateRefresh || lateAlready);
                L.v("this is begin++updatePatrolTask++++" + currentPosition + "*****" + i);
                // Records the last signed index even when earlier points are unsigned, so the next
                // point is always after the furthest punch.
                if (patrolPointDB.getIsSign()) {
                    currentPosition = i;
                }
                L.d("patrol point:" + patrolPointDB.getPointName() + " planTime:" + patrolPointDB.getPlanTime() + " isLate:" + patrolPointDB.getIsBeLate() + " isSign:" + patrolPointDB.getIsSign());

                if (!"5".equals(patrolPointDB.getResultType())) {//"5"不处理,点有跳过,直接记录为跳过,不参与状态刷新
                    //刷新状态
                    if (patrolPointDB.getIsBeLate() && patrolPointDB.getIsSign()) {
                        patrolPointDB.setResultType("3");
                    } else if (!patrolPointDB.getIsBeLate() && patrolPointDB.getIsSign()) {
                        patrolPointDB.setResultType("1");
                    } else if (patrolPointDB.getIsBeLate() && !patrolPointDB.getIsSign() && isNotLate) {
                        isNotLate = false;
                        patrolPointDB.setResultType("2");
                        //只标记第一个超时未打卡的点
                    } else if (!patrolPointDB.getIsBeLate() && !patrolPointDB.getIsSign()) {
                        patrolPointDB.setResultType("0");
                    }
                }
                // The first point gets the start prefix and the last gets the end prefix; a
                // single-point list only gets the start prefix.
                if (i == 0) {
                    patrolPointDB.setPointNameM("起点:" + patrolPointDB.getPointName());
                } else if (i == list.size() - 1) {
                    patrolPointDB.setPointNameM("终点:" + patrolPointDB.getPointName());
                } else {
                    patrolPointDB.setPointNameM(patrolPointDB.getPointName());
                }
                PatrolPointManager.get().updatePatrolPoint(patrolPointDB);
            }
            // Converts the last signed index into the next one to punch. Example: none signed
            // gives -1 + 1 = 0; all 4 of 4 signed gives 4, which is out of range.
            currentPosition = currentPosition + 1;
            SPUtils.put(ApplicationProxy.getInstance(), spSignKey, currentPosition);
            // Listeners on the bus get the next point's name, or an empty name when every point is
            // signed.
            if (mPatrolTaskDB != null && (currentPosition >= 0 && currentPosition < mPatrolTaskDB.getPatrolPointList().size())) {
                EventBus.getDefault().post(new SendTaskEvent("send_task_name",
                        mPatrolTaskDB.getPatrolPointList().get(currentPosition).getPointName()));
            } else {
                EventBus.getDefault().post(new SendTaskEvent("send_task_name", ""));
            }
            L.v("this is begin++updatePatrolPoint343434++++" + currentPosition + "*****");
        }
    }

    /**
     * Uploads the punch at pos. It returns silently when there is no task, no token or pos is out
     * of range, and in that case the local state is not refreshed either.
     */
    private void uploadPoint(final int pos) {
        if (mPatrolTaskDB == null) return;
        CurrentUserDB mCurrentUser = CurrentUserManager.get().getCurrentUser();
        if (mCurrentUser == null || TextUtils.isEmpty(mCurrentUser.getToken())) return;

        List<PatrolPointDB> list = mPatrolTaskDB.getPatrolPointList();
        if (pos < 0 || list == null || pos >= list.size()) return;

        String taskId = mPatrolTaskDB.getTaskId();
        // Captured before updatePatrolTask, because saveTask may finish the task and null
        // mPatrolTaskDB; the failure callback still needs this task.
        final PatrolTaskDB uploadTask = mPatrolTaskDB;
        final PatrolPointDB patrolPointDB = list.get(pos);
        // Saves and notifies first. The request below then carries the plan time and result code
        // that upLocalPointStatus recomputed.
        updatePatrolTask();
        final UploadPatPointRequest request = new UploadPatPointRequest(patrolPointDB.getPlanTime(), patrolPointDB.getResultType(),  patrolPointDB.getTaskPointId(), taskId, patrolPointDB.getPointTime());
        // The late reason depends on the result code: "5" gets the jump text, "2" the not-punched
        // text, and "3" the timeout text.
        if ("5".equals(patrolPointDB.getResultType())) {//跳点
            request.setLateReason(ApplicationProxy.getInstance().getResources().getString(R.string.jump_position));
        } else if ("2".equals(patrolPointDB.getResultType())) {//未打卡
            request.setLateReason("未打点");
        } else if ("3".equals(patrolPointDB.getResultType())) {//迟到
            request.setLateReason("超时");
        }
        RestfulClient.api().uploadPatPoint(mCurrentUser.getToken(), request).compose
                (RxJavaUtils.<UploadPatPointRep>observableSchedulers()).subscribe(new RestfulObserver<UploadPatPointRep>() {

            @Override
            protected void onSuccess(UploadPatPointRep data) {
            }

            @Override
            protected void onFailure(String errorMsg) {
                // On failure the task's middleUploadTag is set to 1 and the whole task is written
                // back, so the failed point upload stays marked.
                if (uploadTask == null) return;
                uploadTask.setMiddleUploadTag(1);
                PatrolTaskManager.get().insertOrReplace(uploadTask);
            }
        });
    }

    /**
     * Runs when saveTask finds every point passed. If no task is tracked, it takes the first
     * executing task from the database. It then finishes locally and sends status "3" through
     * startTask.
     */
    private void taskFinishToDo() {
        stopThread();
        if (mPatrolTaskDB == null) {
            if (PatrolTaskManager.get().getExcutingPatrolTask() != null && PatrolTaskManager.get().getExcutingPatrolTask().size() > 0) {
                mPatrolTaskDB = PatrolTaskManager.get().getExcutingPatrolTask().get(0);
            }
        }
        final PatrolTaskDB finishTask = mPatrolTaskDB;
        List<PatrolPointDB> list = mPatrolTaskDB.getPatrolPointList();
        // If any point is not "1", the task is finished as an automatic finish. finishTask still
        // holds the task after taskFinish nulls the field.
        for (int i = 0; i < list.size(); i++) {
            //保证所有点在正常打卡,巡更结束
            if (!TextUtils.equals("1", list.get(i).getResultType())) {
                if (mPatrolTaskDB == null) return;
                taskFinish(true, false);
                break;
            }
        }
        //处理本地状态和上传给后台状态
        try {
            // startTask then uploads status "3", saves the task and calls taskFinish again as a
            // manual finish.
            finishTask.setTaskStatus("3");
            startTask(finishTask);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Synchronized because it can run on TaskThread as well as on caller threads. It moves the
     * task to mSavePatrolTaskDB, resets the timing fields, stops the thread and tells every
     * listener.
     */
    private synchronized void taskFinish(boolean autoFinish, boolean isIntervalFinish) {
        mSavePatrolTaskDB = mPatrolTaskDB;
        mPatrolTaskDB = null;
        reInitDatas();
        stopThread();
        for (ITaskDoingManager present : presentList) {
            present.taskFinish(autoFinish, isIntervalFinish, mSavePatrolTaskDB);
        }
    }

    /**
     * Loads from the local database first, preferring executing tasks over waiting ones, and then
     * syncs with the server. allTaskSize counts only the local list that was used.
     */
    public void getTaskDatas() {
        L.d("getTaskDatas");
        int allTaskSize = 0;
        //进行中
        List<PatrolTaskDB> patrolTasks = PatrolTaskManager.get().getExcutingPatrolTask();
        if (patrolTasks != null && !patrolTasks.isEmpty()) {
            allTaskSize += patrolTasks.size();
            mPatrolTaskDB = patrolTasks.get(0);
            autoStartPatrol();
        } else { //待巡更
            patrolTasks = PatrolTaskManager.get().getWillPatrolTask();

            if (patrolTasks != null && !patrolTasks.isEmpty()) {
                allTaskSize += patrolTasks.size();
                mPatrolTaskDB = patrolTasks.get(0);
                autoStartPatrol();
            } else {
                // With no local task, listeners get null right away and do not wait for the server
                // reply.
                mPatrolTaskDB = null;
                reInitDatas();
                for (ITaskDoingManager present : presentList) {
                    present.updateTaskData(mPatrolTaskDB);
                }
            }
        }

        CurrentUserDB mCurrentUser = CurrentUserManager.get().getCurrentUser();
        // The local load above runs even without a logged-in user; only the server sync needs one.
        if (mCurrentUser == null) return;
        GetPatrolTaskReq req = new GetPatrolTaskReq();
        final int taskSizeCopy = allTaskSize;
        RestfulClient.api().getPatrolTask(mCurrentUser.getToken(), req).compose
                (RxJavaUtils.<List<TaskArray>>observableSchedulers()).subscribe(new RestfulObserver<List<TaskArray>>
                () {
            private int finalTaskSize = taskSizeCopy;

            @Override
            protected void onSuccess(List<TaskArray> data) {
                // An empty server list means the tracked task was revoked: it is deleted locally,
                // a toast is shown and the count drops by one. Example: 1 local task and an empty
                // reply give 0, so state is cleared.
                if (data != null && !data.isEmpty()) {
                    finalTaskSize += data.size();
                } else { // 后台同步的数据为空,则删除本地任务
                    if (mPatrolTaskDB != null) {
                        PatrolTaskManager.get().deletePatroTask(mPatrolTaskDB.getTaskId());
                        ToastUtils.showShort("巡更任务:" + mPatrolTaskDB.getTaskName() + "已被撤销");
                        finalTaskSize -= 1;
                    }
                }

                // The merge runs only when the server returned tasks. Example: no local task and 2
                // from the server give a count of 2, so onReceiveSendTaskDatasNew runs.
                if (finalTaskSize <= 0 || data == null || data.isEmpty()) { // 本地无任务
                    mPatrolTaskDB = null;
                    reInitDatas();
                    for (ITaskDoingManager present : presentList) {
                        present.updateTaskData(mPatrolTaskDB);
                    }
                } else {
                    onReceiveSendTaskDatasNew(data);
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                // Connection and socket timeout errors show the offline-punch message; any other
                // error text is shown as it is.
                if (!TextUtils.isEmpty(errorMsg) && (errorMsg.contains("ConnectException") || errorMsg.contains
                        ("SocketTimeoutException"))) {
                    ToastUtils.showShort("网络开小差，支持离线打点");
                } else {
                    ToastUtils.showShort(errorMsg);
                }
            }
        });

    }

    /**
     * 异步接收巡更任务事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMoonEvent(SendTaskEvent event) {
        switch (event.getType()) {
            case "request_send_task_success": //后台返回巡更任务数据成功
                ArrayList<SendTaskRep> arrayList = (ArrayList<SendTaskRep>) event.getSendTaskList();
                if (arrayList != null && arrayList.size() > 0) {
                    L.d(event.getType() + "\n" + arrayList.get(0).toString());
                    L.e("onMoonEvent currentThread = " + Thread.currentThread().getName() + ": " + Thread
                        .currentThread().getId());
                    onReceiveSendTaskDatas(arrayList);
                }

                break;
            // After exception points are uploaded, the saved sign index and today's start key are
            // removed, and listeners learn whether unfinished tasks remain.
            case "upload_xungeng_exception_success":
                //异常点上传完成
                SPUtils.remove(ApplicationProxy.getInstance(), spSignKey);
                SPUtils.remove(ApplicationProxy.getInstance(), TimeUtils.millis2String4(System.currentTimeMillis
                        ()) + taskStartKey);
                boolean result = PatrolTaskManager.get()
                        .hasUnfinishedTask();
                for (ITaskDoingManager present : presentList) {
                    present.exceptionDataSuccess(result);
                }
                break;
            default:
                break;
        }
    }


    private void onReceiveSendTaskDatas(List<SendTaskRep> sendTaskRepList) {
        // A pushed task list is ignored while the tracked task is in status "2", so a running
        // patrol is not replaced.
        if(mPatrolTaskDB != null && TextUtils.equals("2",mPatrolTaskDB.getTaskStatus())) return;

        List<TaskArray> taskArrayList = sendTaskRepList.get(0).getData();
        List<TaskArray> newTaskArrayList = new ArrayList<>();
        // Tasks in status "3" or "4" are dropped; only the first remaining task is synced or
        // inserted.
        for (TaskArray taskArray : taskArrayList) {
            if (taskArray != null && !TextUtils.equals("3", taskArray.getTaskStatus()) && !TextUtils.equals("4",
                                                                                                            taskArray
                                                                                                                    .getTaskStatus())) {
                newTaskArrayList.add(taskArray);
            }
        }
        if (newTaskArrayList.size() > 0) {
            L.d("will update local db task data");
            CurrentUserDB mCurrentUser = CurrentUserManager.get().getCurrentUser();
            if (mCurrentUser != null) {
                // 更新本地数据库的数据
                if (PatrolTaskManager.get().isLocalTask(newTaskArrayList.get(0).getUuid())) {
                    PatrolSynData.getInstance().synOneTaskData(newTaskArrayList.get(0).getUuid(), null);
                } else {//本地没有的数据
                    savePatrol(newTaskArrayList.get(0), mCurrentUser.getUserId());
                }

                Log.d("TaskDoing", "TaskDoingManager:onReceiveSendTaskDatas(" + sendTaskRepList + "):679 " +
                        "newTaskArrayList.get(0):" +
                        newTaskArrayList.get(0).getTaskStatus());
                try {
                    // This path prefers the first waiting task over an executing one. An empty
                    // list throws and is caught, so mPatrolTaskDB keeps its previous value.
                    mPatrolTaskDB = PatrolTaskManager.get().getWillPatrolTask().get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mPatrolTaskDB == null) {
                    try {
                        mPatrolTaskDB = PatrolTaskManager.get().getExcutingPatrolTask().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (mPatrolTaskDB != null) {
                    autoStartPatrol();
                }
            }
        }
    }

    /**
     * 处理后台同步返回的任务列表
     */
    private void onReceiveSendTaskDatasNew(List<TaskArray> arrayList) {

        // Same filter as onReceiveSendTaskDatas. Here points are merged by punch time before
        // syncing, and executing tasks take priority over waiting ones.
        List<TaskArray> newTaskArrayList = new ArrayList<>();
        for (TaskArray taskArray : arrayList) {
            if (taskArray != null && !TextUtils.equals("3", taskArray.getTaskStatus()) && !TextUtils.equals("4",
                    taskArray
                            .getTaskStatus())) {
                newTaskArrayList.add(taskArray);
            }
        }
        // 处理离线打点的数据 ,需要对比巡更任务点的打点时间,选择最新的
        if (newTaskArrayList.size() > 0) {
            L.d("will update local db task data");
            CurrentUserDB mCurrentUser = CurrentUserManager.get().getCurrentUser();
            if (mCurrentUser != null) {
                // 更新本地数据库的数据
                PatrolTaskDB patrolTask = PatrolTaskManager.get().getPatrolTask(newTaskArrayList.get(0).getUuid());
                if (patrolTask != null) {
                    // Newer remote punches are written into the local points before the full task
                    // sync runs.
                    compareAndUpdatePatrolPoint(newTaskArrayList.get(0).getPointArray(), patrolTask.getPatrolPointList());
                    PatrolSynData.getInstance().synOneTaskData(newTaskArrayList.get(0),null);
                } else {//本地没有的数据
                    savePatrol(newTaskArrayList.get(0), mCurrentUser.getUserId());
                }

                Log.d("TaskDoing", "TaskDoingManager:onReceiveSendTaskDatas(" + arrayList + "):679 " +
                        "newTaskArrayList.get(0):" +
                        newTaskArrayList.get(0).getTaskStatus());

                PatrolTaskDB newPatrolTask = null;
                try {
                    // get(0) on an empty list throws and is caught, so newPatrolTask stays null
                    // and the waiting list is tried next.
                    newPatrolTask = PatrolTaskManager.get().getExcutingPatrolTask().get(0);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }

                if (newPatrolTask == null) {
                    try {
                        newPatrolTask = PatrolTaskManager.get().getWillPatrolTask().get(0);
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }


                //刷新界面数据
                if (mPatrolTaskDB != null) {//当前执行任务id和后台返回的id
                    if (newPatrolTask != null && TextUtils.equals(mPatrolTaskDB.getTaskId(), newPatrolTask.getTaskId())) {
                        mPatrolTaskDB = newPatrolTask;
                        for (ITaskDoingManager present : presentList) {
                            present.updateTaskData(mPatrolTaskDB);
                        }
                    }
                } else {
                    mPatrolTaskDB = newPatrolTask;
                }

                autoStartPatrol();
            }
        }
    }

    /**
     * For each local point, finds remote points with the same id and copies the remote fields when
     * the remote punch time is strictly newer. Example: local 0 and remote 1000 means the remote
     * point wins; equal times keep the local point.
     */
    private void compareAndUpdatePatrolPoint(List<PointArray> entityPoints, List<PatrolPointDB> dbPoints) {
        if (entityPoints == null || dbPoints == null) return;
        List<PatrolPointDB> latestPoints = new ArrayList<>();
        for (PatrolPointDB dbPoint : dbPoints) {//对db的数据一条条遍历是否在网络返回的数据里面
            for (PointArray entityPoint : entityPoints) {
                if (!TextUtils.equals(entityPoint.getUuid(), dbPoint.getTaskPointId())) continue;
                if (dbPoint.getPointTime() < entityPoint.getPointTime()) { // 取点位上传时间比较新的替换
                    //更新db的数据
                    dbPoint.setPointName(entityPoint.getPointName());
                    dbPoint.setInterval(entityPoint.getInterval());
                    dbPoint.setOrderNo(entityPoint.getOrderNo());
                    dbPoint.setLongitude(entityPoint.getLongitude());
                    dbPoint.setLatitude(entityPoint.getLatitude());
                    dbPoint.setCardNumber(entityPoint.getCardNumber());
                    dbPoint.setResultType(entityPoint.getResultType());
                    dbPoint.setPointTime(entityPoint.getPointTime());
                    dbPoint.setPlanTime(entityPoint.getPlanTime());
                    dbPoint.setGpsPrecision(entityPoint.getGpsPrecision());
                    // The upload tag is reset to 0 because these values came from the server.
                    dbPoint.setUploadStatusTag(0);
                    latestPoints.add(dbPoint);
                }
            }
        }

        if (!latestPoints.isEmpty()) {
            PatrolPointManager.get().insertPatrolPointList(latestPoints);
        }

    }

    /**
     * Punches the point at mCurrentPosition using a GPS fix, an NFC read or a jump. It requires a
     * tracked task, the task's start time reached, this point unpunched and the previous point
     * punched.
     */
    private void matchPointForGpsNfc(int mCurrentPosition, boolean jumpPoint) {
        List<PatrolPointDB> list = mPatrolTaskDB.getPatrolPointList();
        if (mCurrentPosition >= 0 && mCurrentPosition <= list.size() - 1) {
            // Compared with the minute-floored now, so a start of 08:00:30 allows punching from
            // 08:00:00.
            if (getSystemTime() < mPatrolTaskDB
                    .getStartTime()) {//未到任务开始时间不允许打点
                ToastUtils.showShort("还没到打点时间");
                return;
            }
            PatrolPointDB patrolPoint = list.get(mCurrentPosition);
            boolean previousIsNotSign = (mCurrentPosition > 0 && list.get(mCurrentPosition - 1).getPointTime() <= 0);
            //已打点或上一个点未打点时不处理
            if (patrolPoint.getPointTime() > 0 || previousIsNotSign) {
                return;
            }
            // A jump is marked "5" before the punch, so upLocalPointStatus leaves that code alone
            // and uploadPoint sends the jump reason.
            if (jumpPoint) {
                //处理跳点状态
                patrolPoint.setResultType("5");
                ToastUtils.showLong(R.string.patrol_jump_success);
            }
            // Reached only when the point is unpunched and the previous one is punched. The punch
            // time is set before beginPoint so the recompute treats the point as signed.
            if (patrolPoint.getPointTime() <= 0 && !previousIsNotSign) {
                patrolPoint.setPointTime(System.currentTimeMillis());
                beginPoint(mCurrentPosition);
                if (!jumpPoint) {
                    WarnToneUtils.getInstance().toneMediaPlayer(ApplicationProxy.getInstance(), R.raw.task_ok);
                }
                isUpload = false;
            }
        } else {
            // Also shown when every point is done, because currentPosition then equals the list
            // size.
            ToastUtils.showShort("越界了" + mCurrentPosition);
        }
    }

    /**
     * Skips the next point: it is punched now with result "5" and no success tone.
     */
    public void appJumpPosition() {
        matchPointForGpsNfc(currentPosition, true);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNfcEventBusEvent(NfcEventBus nfcEventBus) {
        Log.d("TaskDoing", "TaskDoingManager:onNfcEventBusEvent(" + nfcEventBus + "):661:" + taskState);
        if (!TextUtils.equals("2", taskState)) return;

        try {
            PatrolPointDB patrolPointDB = mPatrolTaskDB.getPatrolPointList().get(currentPosition);
            if (patrolPointDB.getCardNumber() != null && patrolPointDB.getCardNumber().equalsIgnoreCase(nfcEventBus
                    .getId())) {
                patrolPointDB.setIsNFC(true);
                matchPointForGpsNfc(currentPosition, false);
            } else {
                ToastUtils.showShort(R.string.NFC_NP_MAR, nfcEventBus.getId());
                WarnToneUtils.getInstance().toneMediaPlayer(ApplicationProxy.getInstance(), R.raw.task_fail);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void locCallback(LocationData mLocation) {
        try {
            L.i(mLocation.toString());
            //任务进行中时,判断是否到达当前点位
            L.v("this is currentPosition+++" + currentPosition);
            if (!TextUtils.equals("2", taskState)) return;
            if (currentPosition >= mPatrolTaskDB.getPatrolPointList().size()) return;
            PatrolPointDB patrolPointDB = mPatrolTaskDB.getPatrolPointList().get(currentPosition);
            if (patrolPointDB == null) return;
            LatLng pointPlace = new LatLng(patrolPointDB.getLatitude(), patrolPointDB.getLongitude());
            LatLng myPlace = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());

            for (ITaskDoingManager present : presentList) {
                present.setLocation(mLocation);
            }
            //点规定精度
            L.v("hyede" + LocationUtils.isRightDistance(pointPlace, myPlace, patrolPointDB.getGpsPrecision()) + "(" + pointPlace + myPlace + ")" + patrolPointDB.getGpsPrecision());
            // GPS punches only points with no card number, so carded points need an NFC read.
            // isMarking stops a second fix from matching meanwhile.
            if (!LocationUtils.isRightDistance(pointPlace, myPlace, patrolPointDB
                    .getGpsPrecision()) || isMarking || !TextUtils.isEmpty(patrolPointDB.getCardNumber()))
                return;
            isMarking = true;
            patrolPointDB.setIsNFC(false);
            matchPointForGpsNfc(currentPosition, false);
            isMarking = false;
        } catch (Exception e) {
            L.v("====this is locCallback" + e);
        }
    }

    @Override
    public void onTaskListener() {
        L.i("onHDListener");
    }

    //将后台任务及其点位写入本地数据库
    private void savePatrol(TaskArray patrolTaskArray, String userId) {
        PatrolTaskManager.get().insertPatrolTask(patrolTaskArray.getStartTime(), patrolTaskArray
                .getDeviceId(), userId, patrolTaskArray.getUuid(), patrolTaskArray
                .getTaskName(), patrolTaskArray.getTaskStatus(), patrolTaskArray.getStartTime(),
                patrolTaskArray.getEndTime(), patrolTaskArray.getAbnormalReason(), 0, 0, 0);
        List<PointArray> patrolPoints = patrolTaskArray.getPointArray();
        List<PatrolPointDB> patrolPointDBList = new ArrayList<>();
        for (PointArray pointArray : patrolPoints) {
            PatrolPointDB patrolPointDB = new PatrolPointDB();
            patrolPointDB.setTaskId(patrolTaskArray.getUuid());
            patrolPointDB.setTaskPointId(pointArray.getUuid());
            patrolPointDB.setPointName(pointArray.getPointName());
            patrolPointDB.setInterval(pointArray.getInterval());
            patrolPointDB.setOrderNo(pointArray.getOrderNo());
            patrolPointDB.setLongitude(pointArray.getLongitude());
            patrolPointDB.setLatitude(pointArray.getLatitude());
            patrolPointDB.setCardNumber(pointArray.getCardNumber());
            patrolPointDB.setResultType(pointArray.getResultType());
            patrolPointDB.setPointTime(pointArray.getPointTime());
            patrolPointDB.setPlanTime(pointArray.getPlanTime());
            patrolPointDB.setGpsPrecision(pointArray.getGpsPrecision());
            patrolPointDB.setUploadStatusTag(0);
            patrolPointDB.setId(null);
            patrolPointDBList.add(patrolPointDB);
        }

        PatrolPointManager.get().insertPatrolPointList(patrolPointDBList);
    }

    /**
     * When currentPosition equals the point count, every point has been passed. The status becomes
     * "3" if all points are "1" and "2" otherwise, and then taskFinishToDo runs. Otherwise the
     * task is saved only while in status "2".
     */
    private void saveTask() {
        List<PatrolPointDB> patrolPoints = mPatrolTaskDB.getPatrolPointList();
        if (currentPosition == patrolPoints.size()) {//完成了,需要处理任务状态,是否异常
            mPatrolTaskDB.setTaskStatus("3");
            List<PatrolPointDB> list = mPatrolTaskDB.getPatrolPointList();
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.equals("1", list.get(i).getResultType())) {
                    mPatrolTaskDB.setTaskStatus("2");
                    break;
                }
            }
            PatrolTaskManager.get().updatePatrolTask(mPatrolTaskDB);
            taskFinishToDo();
            return;
        }
        if (TextUtils.equals("2", taskState)) {
            PatrolTaskManager.get().updatePatrolTask(mPatrolTaskDB);
            //没有完成,需要更新任务状态
        }
    }

    /**
     * Floors the current time to the whole minute. Example: 125,999 ms becomes 120,000 ms. Plan
     * and end-time checks use this, so they fire at minute boundaries.
     */
    private long getSystemTime() {
        return System.currentTimeMillis() / 1000 / 60 * 60 * 1000;//取整到分钟的当前时间(毫秒)
    }


    /**
     * Resets status and timing fields only; currentPosition, planTime and isUpload are left as
     * they were.
     */
    private void reInitDatas() {

        taskState = "-1";
        startTime = 0;
        endTime = 0;
        isStartTask = false;
        hasDisplayStart = false;

        Log.d("TaskDoing", "TaskDoingManager:reInitDatas:980:trace: " + taskState + " \n");
    }

    /**
     * Keeps at most one referenced polling thread.
     */
    private void startThread() {
        if (mTaskThread == null) {
            mTaskThread = new TaskThread();
            mTaskThread.start();
        }

    }

    /**
     * Stops the thread cooperatively: the flag is seen after the current sleep, so the old thread
     * may still be running briefly while a new one starts.
     */
    public void stopThread() {
        if (mTaskThread != null) {
            mTaskThread.stop = true;
            mTaskThread = null;
        }
    }

    /**
     * Sleeps 50 ms while the task is not armed and 100 ms between checks while it is. Each check
     * reads the manager's fields without locking.
     */
    private class TaskThread extends Thread {
        private volatile boolean stop = false;

        @Override
        public void run() {
            while (!stop) {
                if (!isStartTask) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                } else {
                    //发出声音提醒
                    //时分0秒钟=巡更开始时间
                    if (!hasDisplayStart && TextUtils.equals("1", taskState) && startTime > 0 && startTime / 60 / 1000
                            * 60 * 1000 < System.currentTimeMillis()) {
                        hasDisplayStart = true;
                        for (ITaskDoingManager present : presentList) {
                            present.updateTaskData(mPatrolTaskDB);
                        }
                        WarnToneUtils.getInstance().toneMediaPlayer(ApplicationProxy.getInstance(), R.raw.task_will_start);
                    }
                    //计划打点时间已过,自动打异常点
                    if (TextUtils.equals("2", taskState) && !isUpload && planTime <getSystemTime()&& planTime > 0 && !stop) {
                        L.d("自动打异常点");
                        TaskDoingManager.getInstance().stopThread();
                        isUpload = true;
                        WarnToneUtils.getInstance().toneMediaPlayer(ApplicationProxy.getInstance(), R.raw.task_timeout);
                        beginPoint(currentPosition);
                    }
                    //巡更结束时间到了
                    if (endTime > 0 && endTime < getSystemTime() && mPatrolTaskDB != null && !stop) {
                        boolean result = PatrolTaskManager.get().hasUnfinishedTask();
                        if (!result) return;
                        taskFinish(true, true);
                        return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
