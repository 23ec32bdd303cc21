/*
 * Presenter contract for task history: load history, with or without a server query, and sync
 * local tasks.
 */
package com.hd.patrolsdk.modules.patrolTask.present;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.modules.patrolTask.interfaces.IHistoryTaskActivity;

public interface IHistoryTaskPresent extends IBasePresenter<IHistoryTaskActivity> {
    void getHistoryTask(boolean isRefresh);

    void synLocalTask();
}
