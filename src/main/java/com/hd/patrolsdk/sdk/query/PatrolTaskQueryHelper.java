/*
 * Builds a one-line patrol status text from the local task database and delivers it as a
 * QueryPatrolTasks under TYPE_PATROLTASK. query takes the first executing task, or else the first
 * upcoming task, and picks a string resource from the task's status, its end time and its points.
 * For tasks in progress, getCurrentPoint supplies the point to judge. notifyCommonCallBack runs
 * query only when a callback is registered.
 */
package com.hd.patrolsdk.sdk.query;

import android.content.Context;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.List;

public class PatrolTaskQueryHelper extends QueryHelper {

    @Override
    public CommonQueryResult query() {
        // Every text comes from this application context, so it must be non-null before query
        // runs.
        Context context = ApplicationProxy.getInstance();
        PatrolTaskDB task = null;
        // Only the first executing task counts; any further executing tasks are ignored.
        List<PatrolTaskDB> excutingTask = PatrolTaskManager.get().getExcutingPatrolTask();
        if(excutingTask!=null&&!excutingTask.isEmpty()){
            // 有正在进行的任务
            task = excutingTask.get(0);
        }
        // This runs after the executing-task check and is used only when no task is running,
        // so when both lists are non-empty the running task wins over the upcoming one.
        List<PatrolTaskDB> patrolTaskDBList = PatrolTaskManager.get().getWillPatrolTask();
        if(task==null&&patrolTaskDBList!=null&&!patrolTaskDBList.isEmpty()){
            // 第一个任务
            task = patrolTaskDBList.get(0);
        }
        // The dash survives only when the task's status is not "0", "1" or "2", including a null
        // status.
        String desc = "-";
        // A null task, meaning both lists were null or empty, shows the same text as status "0".
        if(task==null||"0".equals(task.getTaskStatus())){
            // 未出勤
            desc = context.getString(R.string.header_location_no_patrol_task);

        }else if("1".equals(task.getTaskStatus())){
            // 待巡检
            if(System.currentTimeMillis() > task.getEndTime()){
                // 过了时间
                desc = context.getString(R.string.header_location_exception_to_upload);
            }else {
                // Otherwise it shows the window as start-end, with both times formatted with
                // DEFAULT_FORMAT3.
                desc = context.getString(R.string.header_location_next_patrol_task,
                        TimeUtils.millis2String(task.getStartTime(),TimeUtils.DEFAULT_FORMAT3)+"-"+TimeUtils.millis2String(task.getEndTime(),TimeUtils.DEFAULT_FORMAT3));
            }
        }else if("2".equals(task.getTaskStatus())){
            // 巡检中
            PatrolPointDB firstPoint = getCurrentPoint(task);
            desc = firstPoint==null? context.getString(R.string.header_location_no_patrol_task) : context.getString(R.string.header_location_patrol_doing);
            // A result other than "0" or "2" can only come from the fallback to the last point,
            // meaning no point was pending; for example results "1","1" show the upload-exception
            // text. getResultType must not be null here, or equals throws.
            if(firstPoint!=null&&!firstPoint.getResultType().equals("0")&&!firstPoint.getResultType().equals("2")){
                // 存在未上传的异常
                desc = context.getString(R.string.header_location_exception_to_upload);
            }
        }
        Log.d("devtag", "patroText:" + desc);

        // The state is always onduty whichever branch ran; only desc reflects the task.
        return new QueryPatrolTasks(true, PatrolState.onduty ,desc);

    }

    @Override
    public void registerCallBack(CommonCallback callback) {
        if (callback == null) {
            return;
        }
        callbackMap.put(CommonQueryType.TYPE_PATROLTASK, callback);
    }

    @Override
    public void notifyCommonCallBack() {
        CommonCallback callback = getCommonCallBack(CommonQueryType.TYPE_PATROLTASK);
        if (callback == null) {
            return;
        }
        QueryPatrolTasks patrolTaskQuery = (QueryPatrolTasks) query();
        if (patrolTaskQuery != null) {

            BHLog.d("PatrolSDK","queryPatrolTasks:"+patrolTaskQuery.desc);
        }
        callback.queryResult(CommonQueryType.TYPE_PATROLTASK, patrolTaskQuery);
    }

    // 当前点位：第一个结果为 "0" 或 "2" 的点位，没有则取最后一个
    private PatrolPointDB getCurrentPoint(PatrolTaskDB taskDB) {

        PatrolPointDB floatLocationBean = null;
        List<PatrolPointDB> patrolPointBeans = taskDB.getPatrolPointList();
        // The scan stops at the first match, so results "2","0","1" pick index 0.
        for (PatrolPointDB bean : patrolPointBeans) {
            if ("0".equals(bean.getResultType()) || "2".equals(bean.getResultType())) {
                floatLocationBean = bean;
                break;
            }
        }
        if (floatLocationBean == null) {
            // An empty point list reaches get(-1) here and throws IndexOutOfBoundsException.
            floatLocationBean = patrolPointBeans.get(patrolPointBeans.size() - 1);
        }
        return floatLocationBean;
    }
}
