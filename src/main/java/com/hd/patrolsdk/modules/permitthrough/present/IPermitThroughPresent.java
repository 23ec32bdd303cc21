/*
 * Presenter contract bound to IPermitThroughView, covering post address lookup, openOrClose for a
 * house, a call to a person, checkCommer with a guard id, and inserting then uploading a
 * PermitThroughDB record.
 */
package com.hd.patrolsdk.modules.permitthrough.present;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.database.model.PermitThroughDB;
import com.hd.patrolsdk.modules.permitthrough.interfaces.IPermitThroughView;

public interface IPermitThroughPresent extends IBasePresenter<IPermitThroughView> {

    void queryPostAddressList();

    void openOrClose(String houseId, String address, String openType, String houseAddr, String callId);

    void call(String personName, String houseAddress, String phone);

    void checkCommer(String guardId);

    void insertAndUploadPermitThroughDB(PermitThroughDB db);
}
