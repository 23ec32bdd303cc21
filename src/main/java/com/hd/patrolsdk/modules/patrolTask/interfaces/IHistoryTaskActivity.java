/*
 * View callbacks for the task history screen: the date-grouped task list and the progress of local
 * data sync.
 */
package com.hd.patrolsdk.modules.patrolTask.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.patrolTask.model.HistoryTaskBean;

import java.util.List;

public interface IHistoryTaskActivity extends IBaseView {
    void getHistoryTaskBack(List<HistoryTaskBean> dataBeans);

    void setLocalDataSynStatus(int status);

}
