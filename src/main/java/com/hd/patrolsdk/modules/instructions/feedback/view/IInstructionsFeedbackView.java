/*
 * View callback for feedback submission. It receives the updated bean, or null when the server
 * reports that the task was cancelled.
 */
package com.hd.patrolsdk.modules.instructions.feedback.view;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;

public interface IInstructionsFeedbackView extends IBaseView {
    void finishUpload(TaskDetailBean instructionsDB);
}
