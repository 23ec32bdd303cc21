/*
 * View callbacks for the task transfer list: the list of transfer tasks on success, or a failure.
 */
package com.hd.patrolsdk.modules.patrolTask.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.restful.model.app.TransferTaskListResponse;

import java.util.List;

public interface ITaskShiftActivity extends IBaseView {
    void onSuccess(List<TransferTaskListResponse> list);

    void onFailure();
}
