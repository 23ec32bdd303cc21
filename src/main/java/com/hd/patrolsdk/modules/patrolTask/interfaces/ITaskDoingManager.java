/*
 * Callbacks a running patrol task uses to pass on task data updates, completion with its timed and
 * exception flags, exception upload results and location.
 */
package com.hd.patrolsdk.modules.patrolTask.interfaces;

import com.hd.patrolsdk.base.entity.LocationData;
import com.hd.patrolsdk.database.model.PatrolTaskDB;

public interface ITaskDoingManager {
    void updateTaskData(PatrolTaskDB patrolTaskDB);

    /*巡更任务是否完成*/
    void taskFinish(boolean timeTask, boolean hasException, PatrolTaskDB patrolTaskDB);

    /*异常数据上传成功*/
    void exceptionDataSuccess(boolean result);

    void setLocation(LocationData location);
}
