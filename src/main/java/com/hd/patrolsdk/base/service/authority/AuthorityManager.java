/*
 * Fetches the current user's permission list from the REST API, caches it in a process-wide
 * singleton and answers whether any cached entry grants a given AuthorityMap permission.
 * initAuthority must complete successfully before hasAuthority can return true; until then
 * alreadyInit is false and every check fails. A successful load also turns the cached list into
 * the public paidOrder flags. Without one, the flags keep their default false or their values from
 * the last successful load. Results reach the caller through an optional GetAuthorityCallBack.
 */
package com.hd.patrolsdk.base.service.authority;

import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.AuthorityRequest;
import com.hd.restful.model.app.AuthorityResponse;

import java.util.List;

public class AuthorityManager {

    /**
     * Null until the first non-null response arrives; a later null response or a failure keeps the
     * previous list.
     */
    private List<AuthorityResponse.Data> authorityDtos;

    /**
     * Set only by setPaidServiceAuthority, so read these after a successful initAuthority
     * callback.
     */
    public boolean paidOrderCancel = false;
    public boolean paidOrderAccept = false;
    public boolean paidOrderCategoryModify = false;
    public boolean paidOrderResend = false;
    public boolean paidOrderTaking = false;
    public boolean paidOrderCharge = false;
    public boolean paidOrderAddHandler = false;
    public boolean paidOrderApplyMaterial = false;
    public boolean paidOrderFinish = false;
    public boolean paidOrderFeedback = false;
    public boolean paidOrderFeedbackFirst = false;
    public boolean paidOrderFeedbackSecond = false;
    public boolean paidOrderCancelAndRefund = false;



    public interface GetAuthorityCallBack {
        void gettedAuthority(boolean success, String msg, List<AuthorityResponse.Data> data);
    }

    /**
     * volatile makes the double-checked locking in getInstaince publish a fully constructed
     * instance.
     */
    private static volatile AuthorityManager instaince;

    public static AuthorityManager getInstaince() {
        if (instaince == null) {
            synchronized (AuthorityManager.class) {
                if (instaince == null) {
                    instaince = new AuthorityManager();
                }
            }
        }
        return instaince;
    }

    public void initAuthority(GetAuthorityCallBack callBack) {
        CurrentUserDB currentUser = CurrentUserManager.get().getCurrentUser();
        // With no user id, no request is sent and the callback is never invoked, so callers cannot
        // rely on always getting a reply.
        if (currentUser == null || currentUser.getUserId() == null) {
            return;
        }

        AuthorityRequest authorityRequest = new AuthorityRequest();
        authorityRequest.username = currentUser.getUserId();
        RestfulClient.api().queryPatrolaAuthority(authorityRequest)
                .compose(RxJavaUtils.<List<AuthorityResponse.Data>>observableSchedulers())
                .subscribe(new RestfulObserver<List<AuthorityResponse.Data>>() {
                    @Override
                    protected void onSuccess(List<AuthorityResponse.Data> data) {
                        if (data != null) {
                            // Assigned before setPaidServiceAuthority because hasAuthority returns
                            // false while the list is null; reversing the order would leave every
                            // flag false after the first load.
                            authorityDtos = data;
                            setPaidServiceAuthority();
                            checkCallBack(true, null, data);
                        } else {
                            // A null body is reported as a failure and leaves the cached list and
                            // flags unchanged.
                            checkCallBack(false, "获取权限为空", null);
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        checkCallBack(false, errMsg, null);
                    }


                    private void checkCallBack(boolean success, String msg, List<AuthorityResponse.Data> data) {
                        // A null callback is allowed; the cache and flags are still updated before
                        // this point.
                        if (callBack == null) {
                            return;
                        }
                        callBack.gettedAuthority(success, msg, data);
                    }
                });


    }

    public List<AuthorityResponse.Data> getAuthorityDtos() {
        return authorityDtos;
    }

    /**
     * An empty list still counts as initialised, so every check then returns false.
     */
    public boolean alreadyInit() {
        return authorityDtos != null;
    }

    /**
     * 是否有权限
     */
    public boolean hasAuthority( AuthorityMap map) {
        if (!alreadyInit()) {
            return false;
        }
        for (AuthorityResponse.Data d : authorityDtos) {
            // Passes the enum constant's name to each entry, so AuthorityMap.YCWX_SL is looked up
            // as the string YCWX_SL. The first entry that grants it ends the loop with true.
            if (d.hasAuthority(map.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes all thirteen flags from the current list, so a permission removed on the server
     * turns its flag false after the next successful load.
     */
    private void setPaidServiceAuthority() {

        paidOrderCancel = hasAuthority(AuthorityMap.YCWX_QXGD);
        paidOrderAccept = hasAuthority(AuthorityMap.YCWX_SL);
        paidOrderCategoryModify = hasAuthority(AuthorityMap.YCWX_XGLB);
        paidOrderResend = hasAuthority(AuthorityMap.YCWX_CXPD);
        paidOrderTaking = hasAuthority(AuthorityMap.YCWX_JD);
        paidOrderCharge = hasAuthority(AuthorityMap.YCWX_SK);
        paidOrderAddHandler = hasAuthority(AuthorityMap.YCWX_TJCLR);
        paidOrderApplyMaterial = hasAuthority(AuthorityMap.YCWX_LRWL);
        paidOrderFinish = hasAuthority(AuthorityMap.YCWX_QRWC);
        paidOrderFeedback = hasAuthority(AuthorityMap.YCWX_HF);
        paidOrderFeedbackFirst = hasAuthority(AuthorityMap.YCWX_HFSJYI);
        paidOrderFeedbackSecond = hasAuthority(AuthorityMap.YCWX_HFSJER);
        paidOrderCancelAndRefund = hasAuthority(AuthorityMap.YCWX_QXGDTK);

    }
}
