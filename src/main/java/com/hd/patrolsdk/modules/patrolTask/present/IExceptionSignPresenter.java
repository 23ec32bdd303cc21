/*
 * Presenter contract for exception sign-in: report a task as abnormal with a reason, report only
 * its final status, or upload late unsigned points.
 */
package com.hd.patrolsdk.modules.patrolTask.present;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.modules.patrolTask.interfaces.IExceptionSignView;

public interface IExceptionSignPresenter extends IBasePresenter<IExceptionSignView> {
    void uploadErrorPointInfo(PatrolTaskDB patrolTaskDB, String errorMsg);

    void uploadTaskStatus(PatrolTaskDB patrolTaskDB);

    void uploadLateNoSIgnPoint(PatrolTaskDB patrolTaskDB);
}
