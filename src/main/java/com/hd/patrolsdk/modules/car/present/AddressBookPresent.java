/*
 * Fetches address-book, user-contact, search, ERP organisation and car-port data through the REST
 * client and hands each outcome to the attached IAddressBookManager view. Every public query first
 * reads the current user and returns quietly, with no view callback, when there is no user or the
 * token is empty. Otherwise the token is sent with the request. Each response callback checks view
 * for null, so an answer that arrives while no view is set is dropped. The address-book list takes
 * an extra step: parseData flattens its nested response tree inside a second Observable before the
 * view sees it.
 */
package com.hd.patrolsdk.modules.car.present;

import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.car.interfaces.IAddressBookManager;
import com.hd.patrolsdk.modules.car.model.AddressBook;
import com.hd.patrolsdk.modules.car.model.ErpOrgTreeRequest;
import com.hd.patrolsdk.modules.car.model.GetCarPortByOrgId;
import com.hd.patrolsdk.modules.car.model.PaymentUserFromErpRequest;
import com.hd.patrolsdk.modules.delivery.BaseListBean;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.AddressBookRequest;
import com.hd.restful.model.app.AddressBookResponse;
import com.hd.restful.model.app.SearchAddressBookRequest;
import com.hd.restful.model.app.SearchInfos;
import com.hd.restful.model.app.UserContactRequest;
import com.hd.restful.model.app.UserContactResponse;
import com.superrtc.ContextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AddressBookPresent extends BasePresenter<IAddressBookManager> {

    private static final String TAG = "AddressBookPresent";

    /**
     * Loads the address-book tree and reports it, flattened, through view.onSuccess, or reports a
     * message through view.onFailure, each tagged with graybedId. The loading dialog opened in
     * onStart is closed by dealServerData on the non-empty path and directly on every other path.
     */
    public void queryAddressBookList(String uuid, String graybedId) {
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null || TextUtils.isEmpty(currentUserDB.getToken())) {
            L.w("currentUserDB is null or token is null");
            return;
        }
        AddressBookRequest addressBookRequest = new AddressBookRequest();
        // The uuid argument goes into the request's orgType and graybedId into its uuid. An empty
        // value leaves that field unset.
        if (!TextUtils.isEmpty(uuid)) {
            addressBookRequest.setOrgType(uuid);
        }
        if (!TextUtils.isEmpty(graybedId)) {
            addressBookRequest.setUuid(graybedId);
        }
        RestfulClient.api().queryAddressBook(currentUserDB.getToken(), addressBookRequest)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<List<AddressBookResponse>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is shown before the request, so every result path below has
                        // to hide it again.
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onSuccess(List<AddressBookResponse> addressBookResponseList) {
                        L.e("onSuccess(): size is  " + (addressBookResponseList == null ? null : "" +
                                addressBookResponseList.size()));
                        // There are three outcomes. A non-empty list is flattened asynchronously.
                        // An empty list and a null body each send a different fixed message to
                        // onFailure.
                        if (addressBookResponseList != null && !addressBookResponseList.isEmpty()) {
                            if (view != null) {
                                // The dialog is not hidden here, because dealServerData hides it
                                // when its own stream completes or fails.
                                dealServerData(addressBookResponseList, graybedId);
                            }
                            Log.e(TAG, "onSuccess: 1");
                        } else if (addressBookResponseList != null) {
                            if (view != null) {
                                view.hideLoadingDialog();
                                view.onFailure("所分配房屋无业主居住", graybedId);
                            }
                            Log.e(TAG, "onSuccess: 2" );
                        } else {
                            if (view != null) {
                                view.hideLoadingDialog();
                                view.onFailure("无数据", graybedId);
                            }
                            Log.e(TAG, "onSuccess: 3" );
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        L.w("onFailure(" + msg + ")");
                        // The view is told of every failure; only the toast below is filtered.
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onFailure(msg, graybedId);
                        }
                        // By operator precedence, the toast is skipped when msg is non-empty and
                        // contains either exception name, or when msg equals the fixed
                        // unbound-account text. For example, "java.net.ConnectException: refused"
                        // shows no toast, while "timeout" is toasted because it contains neither
                        // full exception name.
                        if (!TextUtils.isEmpty(msg) && (msg.contains("ConnectException") || msg.contains("SocketTimeoutException")) || "账号小区未绑定".equals(msg)) {
                            // network errors and an unbound account are not toasted
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }
                });
    }

    /**
     * Runs parseData inside a new Observable composed with the same scheduler transformer as the
     * network call, then sends the flat list to view.onSuccess. It is responsible for closing the
     * loading dialog on the non-empty path: onComplete hides it after onNext, and onError hides it
     * without any result callback. An exception in parseData therefore leaves the view with
     * neither onSuccess nor onFailure.
     */
    private void dealServerData(List<AddressBookResponse> itemList, final String graybedId) {
        Observable.create(new ObservableOnSubscribe<List<AddressBook>>() {

            @Override
            public void subscribe(ObservableEmitter<List<AddressBook>> emitter) throws Exception {
                List<AddressBook> addressBooks = new ArrayList<>();
                parseData(itemList, addressBooks);
                emitter.onNext(addressBooks);
                emitter.onComplete();
            }
        }).compose(RxJavaUtils.observableSchedulers()).subscribe(new Observer<List<AddressBook>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(List<AddressBook> addressBookList) {
                if (view != null) {
                    L.w("onSuccess(): size is  " + (addressBookList == null ? null : "" + addressBookList.size()));
                    view.onSuccess(addressBookList, graybedId);
                }
            }

            @Override
            public void onError(Throwable throwable) {

                if (view != null) {
                    view.hideLoadingDialog();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Flattens the response tree depth-first, appending each node before recursing into its
     * itemList, so a parent always comes before its descendants. For A with children B and C,
     * where B has child D, the result is A, B, D, C. Only uuid, parent uuid, org type, name, user
     * type, user number, address, phone and avatar are copied into each AddressBook. Recursion
     * depth equals tree depth.
     */
    private void parseData(List<AddressBookResponse> itemList, List<AddressBook> addressBooks) {
        int len = itemList.size();
        for (int i = 0; i < len; i++) {
            AddressBookResponse response = itemList.get(i);
            boolean isChild = false;
            AddressBook addressBook = new AddressBook();
            addressBook.uuid = response.uuid;
            addressBook.orgParentUuid = response.orgParentUuid;
            addressBook.orgType = response.orgType;
            addressBook.name = response.name;
            addressBook.userType = response.userType;
            addressBook.userNum = response.userNum;
            addressBook.address = response.address;
            addressBook.phone = response.phone;
            addressBook.avatar = response.avatar;
            List<AddressBookResponse> subItemList = response.itemList;
            // A null or empty itemList ends the recursion for this node and leaves isChildNode
            // false.
            if (subItemList != null && !subItemList.isEmpty()) {
                isChild = true;
                addressBook.isChildNode = true;
            }
            if (!addressBooks.contains(addressBook)) {
                addressBooks.add(addressBook);
            }
            if (isChild) {
                parseData(subItemList, addressBooks);
            }
        }
    }

    /**
     * Fetches contact details for one address-book entry. Its name, user type and uuid become the
     * request's userName, userType and userId, and its parent uuid becomes the orgId. The court
     * uuid comes from DefaultDataManager. A null entry is only logged, with no request and no
     * callback.
     */
    public void queryUserInfo(AddressBook addressBook) {
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null || TextUtils.isEmpty(currentUserDB.getToken())) {
            L.w("currentUserDB is null or token is null");
            return;
        }
        if (addressBook != null) {
            UserContactRequest userContact = new UserContactRequest();
            userContact.userName = addressBook.name;
            userContact.userType = addressBook.userType;
            userContact.userId = addressBook.uuid;
            userContact.orgId = addressBook.orgParentUuid;
            userContact.courtUuid = DefaultDataManager.getsInstance().getCourtUuid();
            RestfulClient.api().queryUserInfos(currentUserDB.getToken(), userContact)
                    .compose(RxJavaUtils.observableSchedulers())
                    .subscribe(new RestfulObserver<UserContactResponse>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            if (view != null) {
                                view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        protected void onSuccess(UserContactResponse UserContactResponse) {
                            L.e("onSuccess(): size is  " + (UserContactResponse == null ? null : "" +
                                    UserContactResponse));
                            // A null body only closes the dialog; the view receives no callback in
                            // that case.
                            if (UserContactResponse != null) {
                                if (view != null) {
                                    view.hideLoadingDialog();
                                    view.onSuccessUser(UserContactResponse);
                                }
                            } else {
                                if (view != null) {
                                    view.hideLoadingDialog();
                                }
                            }
                        }

                        @Override
                        protected void onFailure(String msg) {
                            L.w("onFailure(" + msg + ")");
                            // This query has no view failure callback, so failure is reported only
                            // by a toast. The toast shows the server message when a network
                            // connection is present, and otherwise the not-connected string
                            // resource.
                            if (view != null) {
                                view.hideLoadingDialog();
                            }
                            if (NetWorkUtils.isNetworkConnected(ContextUtils.getApplicationContext())) {
                                ToastUtils.showShort(msg);
                            } else {
                                ToastUtils.showShort(ApplicationProxy.getInstance().getString(R.string.not_connect_network));
                            }

                        }
                    });
        } else {
            L.w("addressBook is null");
        }
    }

    /**
     * Searches the address book by keyword and reports through onSuccessSearch or onSearchFailure,
     * without a loading dialog. An empty or null keyword sends nothing and produces no callback,
     * only a log line.
     */
    public void searchAddressBook(String keyWord) {
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null || TextUtils.isEmpty(currentUserDB.getToken())) {
            L.w("currentUserDB is null or token is null");
            return;
        }
        if (!TextUtils.isEmpty(keyWord)) {
            SearchAddressBookRequest addressBookRequest = new SearchAddressBookRequest();
            addressBookRequest.keyword = keyWord;
            RestfulClient.api().searchAddressBook(currentUserDB.getToken(), addressBookRequest)
                    .compose(RxJavaUtils.observableSchedulers())
                    .subscribe(new RestfulObserver<List<SearchInfos>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        protected void onSuccess(List<SearchInfos> searchInfosList) {
                            L.e("onSuccess(): size is  " + (searchInfosList == null ? null : "" +
                                    searchInfosList.size()));
                            // A null or empty result counts as a failed search, but no toast is
                            // shown for it.
                            if (searchInfosList != null && !searchInfosList.isEmpty()) {
                                if (view != null) {
                                    view.onSuccessSearch(searchInfosList);
                                }
                            } else {
                                if (view != null) {
                                    view.onSearchFailure();
                                }
                            }
                        }

                        @Override
                        protected void onFailure(String msg) {
                            L.w("onFailure(" + msg + ")");
                            if (view != null) {
                                view.onSearchFailure();
                            }
                            // A message naming a connection or socket-timeout exception is
                            // replaced by the no-network tip. Any other message, including an
                            // empty one, is toasted as it is.
                            if (!TextUtils.isEmpty(msg) && (msg.contains("ConnectException") || msg.contains("SocketTimeoutException"))) {
                                ToastUtils.showShort(ApplicationProxy.getInstance().getString(R.string.page_no_network_tips));
                            } else {
                                ToastUtils.showShort(msg);
                            }
                        }
                    });
        } else {
            L.w("addressBook is null");
        }
    }

    /**
     * Queries the ERP organisation tree and delivers only the root's subList to the view, with no
     * loading dialog. Following the constructor order (treeType, orgType, uuid), the argument
     * named uuid becomes the request's orgType and graybedId becomes its uuid. graybedId is also
     * echoed back in both callbacks.
     */
    public void queryErpOrgTree(int treeType, String uuid, final String graybedId) {
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null || TextUtils.isEmpty(currentUserDB.getToken())) {
            L.w("currentUserDB is null or token is null");
            return;
        }
        RestfulClient.api().queryErpOrgTree(currentUserDB.getToken(), new ErpOrgTreeRequest(treeType, uuid, graybedId))
                .compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<AddressBook>() {
            @Override
            protected void onSuccess(AddressBook addressBook) {
                if (view != null) {
                    // A null root, a null subList and an empty subList all go to the failure
                    // callback with a fixed message, so a success callback never receives an empty
                    // list.
                    if (null != addressBook && null != addressBook.subList && addressBook.subList.size() != 0) {
                        view.onSuccessQueryErpOrgTree(addressBook.subList, graybedId);
                    } else {
                        view.onQueryErpOrgTreeFail("暂无业主", graybedId);
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (view != null) {
                    view.onQueryErpOrgTreeFail(msg, graybedId);
                }
            }
        });
    }

    /**
     * 缴费管理-- 责任人
     */
    public void queryPaymentUserFromErp(String houseErpId, String courtUuid, final String graybedId) {
        // Fetches the payment users for a house from ERP. As in queryErpOrgTree, a null or empty
        // list becomes the failure callback with a fixed message, and graybedId is echoed back
        // unchanged.
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null || TextUtils.isEmpty(currentUserDB.getToken())) {
            L.w("currentUserDB is null or token is null");
            return;
        }
        // The method takes houseErpId first, but the constructor takes courtUuid first; the
        // arguments here follow the constructor's order.
        RestfulClient.api().queryPaymentUserFromErp(currentUserDB.getToken(), new PaymentUserFromErpRequest(courtUuid, houseErpId))
                .compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<List<AddressBook>>() {
            @Override
            protected void onSuccess(List<AddressBook> addressBooks) {
                if (view != null) {
                    if (null != addressBooks && addressBooks.size() != 0) {
                        view.onSuccessQueryPaymentUserFromErp(addressBooks, graybedId);
                    } else {
                        view.onQueryPaymentUserFromErpFailure("暂无业主", graybedId);
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (view != null) {
                    view.onQueryPaymentUserFromErpFailure(msg, graybedId);
                }
            }
        });
    }

    /**
     * 根据组织id获取园区车位信息
     *
     * @param orgId
     * @param courtUUID
     */
    public void queryCarPortByOrgId(String orgId, String courtUUID, int page,String carportName) {
        // Requests one page of car ports for an organisation, filtered by carportName when one is
        // given. The whole paged bean goes to the view without any check for emptiness.
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null || TextUtils.isEmpty(currentUserDB.getToken())) {
            L.w("currentUserDB is null or token is null");
            return;
        }

        // The page size is fixed at 25, and page is passed through unchanged as currentPage.
        GetCarPortByOrgId request=new GetCarPortByOrgId(orgId,courtUUID,page,25);
        request.setCarportName(carportName);
        RestfulClient.api().getCarPortByOrgId(currentUserDB.getToken(), request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<BaseListBean<AddressBook>>() {
                    @Override
                    protected void onSuccess(BaseListBean<AddressBook> addressBookBaseListBean) {
                        if (view != null) {
                            // orgId fills the graybedId slot of both callbacks, so the view
                            // receives the organisation id that the page was requested for.
                            view.onSuccessGetCarPortByOrgId(addressBookBaseListBean, orgId);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (view != null) {
                            view.onGetCarPortByOrgIdFail(msg, orgId);
                        }

                    }
                });
    }
}
