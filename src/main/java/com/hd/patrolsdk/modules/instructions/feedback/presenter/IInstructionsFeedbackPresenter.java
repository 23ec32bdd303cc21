/*
 * Presenter contract for instruction feedback, whose one operation submits the completion details
 * held in a TaskDetailBean.
 */
package com.hd.patrolsdk.modules.instructions.feedback.presenter;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.modules.instructions.feedback.view.IInstructionsFeedbackView;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;

public interface IInstructionsFeedbackPresenter extends IBasePresenter<IInstructionsFeedbackView> {

    /**
     * isHasVideo selects whether the video path or the picture path is the file to upload.
     */
    void uploadMessage(TaskDetailBean instructionsDB, boolean isHasVideo);
}
