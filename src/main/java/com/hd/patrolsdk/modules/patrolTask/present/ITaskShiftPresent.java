/*
 * Presenter contract for the task-shift screen, bound to an ITaskShiftActivity, that loads
 * transfer data for a split-transfer id.
 */
package com.hd.patrolsdk.modules.patrolTask.present;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.modules.patrolTask.interfaces.ITaskShiftActivity;

public interface ITaskShiftPresent extends IBasePresenter<ITaskShiftActivity> {


    void getListTransferProperty(String splitTransferId);
}
