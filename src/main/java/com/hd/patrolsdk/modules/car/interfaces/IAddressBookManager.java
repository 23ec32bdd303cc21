/*
 * Callbacks through which AddressBookPresent reports query outcomes to its view, mostly as pairs
 * of success and failure methods. Most of them carry back a graybedId string, so the receiver can
 * tell which request is being answered.
 */
package com.hd.patrolsdk.modules.car.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.car.model.AddressBook;
import com.hd.patrolsdk.modules.delivery.BaseListBean;
import com.hd.restful.model.app.SearchInfos;
import com.hd.restful.model.app.UserContactResponse;

import java.util.List;

public interface IAddressBookManager extends IBaseView {
    void onSuccess(List<AddressBook> addressBookList, String graybedId);

    void onFailure(String message, String graybedId);

    void onSuccessUser(UserContactResponse userContactResponse);

    void onSuccessSearch(List<SearchInfos> searchInfos);

    void onSearchFailure();

    void onSuccessQueryErpOrgTree(List<AddressBook> addressBookList, String graybedId);

    void onQueryErpOrgTreeFail(String msg, String graybedId);

    void onSuccessQueryPaymentUserFromErp(List<AddressBook> addressBookList, String graybedId);

    void onQueryPaymentUserFromErpFailure(String message, String graybedId);

    /**
     * The second argument holds the organisation id that the car-port page was requested for, not
     * a graybed id.
     */
    void onSuccessGetCarPortByOrgId(BaseListBean<AddressBook> addressBook, String graybedId);

    void onGetCarPortByOrgIdFail(String msg, String graybedId);
}
