/*
 * View callbacks for running a patrol task: refreshed task data, a finish carrying timed and
 * exception flags, the executing state, the exception upload result, local sync status and the
 * current location.
 */
package com.hd.patrolsdk.modules.patrolTask.interfaces;

import com.hd.patrolsdk.base.entity.LocationData;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.model.PatrolTaskDB;

public interface IPatrolTaskView extends IBaseView {
    void updateTaskData(PatrolTaskDB patrolTaskDB);

    void taskFinish(boolean timeTask, boolean hasException, PatrolTaskDB patrolTaskDB);

    void setTaskState(boolean executing, boolean hasException);

    void exceptionDataSuccess(boolean result);

    void setLocalDataSynStatus(int status);

    void setLocation(LocationData locationData);
}
