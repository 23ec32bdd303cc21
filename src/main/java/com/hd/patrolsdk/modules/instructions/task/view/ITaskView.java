/*
 * Callback contract a task screen implements so its presenter can report results: task list
 * queries along with the time window they covered, task counts, and event status syncs, each as
 * success or failure.
 */
package com.hd.patrolsdk.modules.instructions.task.view;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskListBean;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskNumberBean;

public interface ITaskView extends IBaseView {

    void queryTaskListFail(String msg);

    void queryTaskListSuccess(TaskListBean taskListBean, final long startTs, final long endTs);

    void queryTaskNumberSuccess(TaskNumberBean taskNumberBean);

    void queryTaskNumberFail(String msg);

    void syncEventStatusSuccess();

    void syncEventStatusFail(String msg);
}
