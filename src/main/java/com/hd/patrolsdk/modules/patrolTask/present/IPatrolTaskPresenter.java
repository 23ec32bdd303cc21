/*
 * Presenter contract for the patrol task screen: load tasks, start a task, check device settings
 * for an activity, and sync local tasks.
 */
package com.hd.patrolsdk.modules.patrolTask.present;

import android.app.Activity;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.modules.patrolTask.interfaces.IPatrolTaskView;

public interface IPatrolTaskPresenter extends IBasePresenter<IPatrolTaskView> {
    void getTaskDatas();

    /*开始任务*/
    void startTask(PatrolTaskDB patrolTaskDB);

    /*检查设置*/
    void checkDeviceSetting(Activity activity);

    void synLocalTask();
}
