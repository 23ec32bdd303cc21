/*
 * Presenter contract for the pass history screen, bound to IPermitThroughHistoryView: it fetches
 * recent visitor records and uploads one stored PermitThroughDB record.
 */
package com.hd.patrolsdk.modules.permitthrough.present;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.modules.permitthrough.interfaces.IPermitThroughHistoryView;

public interface IPermitThroughHistoryPresent extends IBasePresenter<IPermitThroughHistoryView> {

    void queryVisitorRecordList();

    void uploadPermitThroughRecord(PermitThroughDB permitThroughDB);
}
