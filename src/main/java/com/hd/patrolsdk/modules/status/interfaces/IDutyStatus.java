/*
 * View callbacks for the keeper info query and the hire date update, each with a success and a
 * failure method.
 */
package com.hd.patrolsdk.modules.status.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.status.bean.ResultKeeperInfo;

public interface IDutyStatus extends IBaseView{
    void queryKeeperInfoSuccess(ResultKeeperInfo info);
    void queryKeeperInfoFailed(String message);
    void onUpdateHireDateSuccess();
    void onUpdateHireDateFailed();
}
